package com.borland.silktest.jtf.common;

/**
 * Thrown when the agent cannot be reached or no longer answers.
 */
public class AgentConnectionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AgentConnectionException() {
        super();
    }

    public AgentConnectionException(String message) {
        super(message);
    }

    /**
     * Use this form to keep the underlying failure as the cause.
     */
    public AgentConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
