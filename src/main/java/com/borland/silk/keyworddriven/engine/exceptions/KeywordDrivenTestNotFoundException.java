package com.borland.silk.keyworddriven.engine.exceptions;

import com.borland.silk.keyworddriven.engine.Messages;

/**
 * Exception thrown if the provided keyword driven test file can not be found.
 */
public class KeywordDrivenTestNotFoundException extends RuntimeException
{
    public KeywordDrivenTestNotFoundException(final String keywordDrivenTest)
    {
        // The test name is put into the localized message and is not kept as a field.
        super(String.format(Messages.KeywordEngine_KeywordDrivenTestNotFoundException, keywordDrivenTest));
    }
}
