package com.borland.silktest.jtf.common;

/**
 * Thrown by the agent's find when no object matches the locator and the find options ask for an
 * exception (the default, see FindOptions).
 */
public class ObjectNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Only a message form exists, so no cause is ever attached.
     */
    public ObjectNotFoundException(String message) {
        super(message);
    }
}
