package com.borland.silktest.jtf.common.internal;

import java.io.Serializable;

/**
 * The agent's answer to a verification asset: success, or the error and the actual state it saw.
 */
public class JtfImageVerificationResult implements Serializable {

    /** Default serial version UID. */
    private static final long serialVersionUID = 1L;

    private final boolean success;
    private final JtfAssetFile actualVerification;
    private final String errorMessage;

    /**
     * Check isSuccess first; actualVerification and errorMessage describe what the agent saw when
     * the match failed.
     */
    public JtfImageVerificationResult(boolean success, JtfAssetFile actualVerification, String errorMessage) {
        this.success = success;
        this.actualVerification = actualVerification;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public JtfAssetFile getActualVerification() {
        return actualVerification;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
