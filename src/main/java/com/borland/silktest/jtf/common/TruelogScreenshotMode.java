package com.borland.silktest.jtf.common;

/**
 * Tells the agent which screenshot goes with a message written to the result log.
 */
public enum TruelogScreenshotMode {
    /**
     * None writes the message with no screenshot attached.
     */
    None,
    Desktop
}
