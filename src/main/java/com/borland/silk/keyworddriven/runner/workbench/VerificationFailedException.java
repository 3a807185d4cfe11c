package com.borland.silk.keyworddriven.runner.workbench;

import java.util.List;

/**
 * Turns a passed test into a failed one when the workbench reported failed verifications.
 */
public class VerificationFailedException extends RuntimeException
{
    public VerificationFailedException(List<String> failedVerificationInfo)
    {
        // Each failed verification becomes one line of the message, joined with the platform line
        // separator.
        super(String.format(Messages.KeywordEngine_VerificationFailedException, String.join(System.lineSeparator(), failedVerificationInfo)));
    }
}
