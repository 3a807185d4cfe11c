package com.borland.silktest.jtf.common.internal;

/**
 * Thrown by the agent when it cannot write the result log file it was asked to start.
 */
public class CannotWriteTrueLogFileException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so it passes through callers that do not declare it.
     */
    public CannotWriteTrueLogFileException(String message) {
        super(message);
    }
}
