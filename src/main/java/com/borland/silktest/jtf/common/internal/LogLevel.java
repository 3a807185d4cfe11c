package com.borland.silktest.jtf.common.internal;

/**
 * Severity of a message sent to the agent's log.
 */
public enum LogLevel {
    /**
     * Ordered from least to most severe, so ordinal() follows severity.
     */
    Info,
    Warning,
    Error
}
