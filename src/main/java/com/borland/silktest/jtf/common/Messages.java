/*
 * Holds this package's localized texts in public static fields, which the static block fills
 * through NLS from the named bundle when the class first loads.
 */
package com.borland.silktest.jtf.common;

import com.borland.util.NLS;

/**
 * Externalized access to the messages of this package.
 */
public class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.borland.silktest.jtf.common.messages"; //$NON-NLS-1$

    public static String ConvertItemPath_InputNotNull;
    public static String ConvertItemPath_InputNotEmpty;
    public static String ConvertItemPath_InvalidDoubleSlash;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * A private constructor, because the class only holds static fields.
     */
    private Messages() {
    }
}
