package com.borland.silktest.jtf.common;

import java.io.Serializable;

/**
 * A browser kind that a browser base state can start; it is sent to the agent as it is.
 */
public interface IBrowserType extends Serializable {

    /**
     * Returns the locator of the browser application.
     */
    String getLocator();

    /**
     * Returns the user friendly name of the browser.
     */
    String getDisplayName();

    /**
     * Returns the constant name of the browser type.
     */
    String name();
}
