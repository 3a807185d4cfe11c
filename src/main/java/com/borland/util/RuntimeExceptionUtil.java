package com.borland.util;

/**
 * Rethrows a throwable without declaring it: unchecked ones as they are, checked ones wrapped.
 */
public class RuntimeExceptionUtil {

    private RuntimeExceptionUtil() {
    }

    /**
     * Declared void but always throws, so callers still need their own return or throw after the
     * call.
     */
    public static void throwRuntimeException(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new RuntimeException(throwable);
    }
}
