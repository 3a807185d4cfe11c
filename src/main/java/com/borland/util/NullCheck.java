package com.borland.util;

/**
 * Argument check that fails at once on null.
 */
public class NullCheck {

    private NullCheck() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            // The exception has no message. Returning the value allows the check inline in
            // assignments.
            throw new NullPointerException();
        }
        return value;
    }
}
