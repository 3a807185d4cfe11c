package com.borland.silktest.jtf.common;

/**
 * Thrown when a verification asset does not match; it carries the actual state the agent captured.
 */
public class VerificationFailedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String actualPath;
    private final String actualContent;

    /**
     * The message describes the mismatch; actualPath and actualContent hold what the agent
     * captured.
     */
    public VerificationFailedException(String message, String actualPath, String actualContent) {
        super(message);
        this.actualPath = actualPath;
        this.actualContent = actualContent;
    }
}
