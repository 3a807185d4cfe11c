/*
 * Builds SilkTest data directory paths from the APPDATA and LOCALAPPDATA environment variables,
 * using APPDATA for local paths when LOCALAPPDATA is unset.
 */
package com.borland.util;

import java.io.File;

public class AppData {
    private static final String APPDATA = "APPDATA";
    private static final String LOCALAPPDATA = "LOCALAPPDATA";

    /**
     * Chosen once when the class loads, so a later change to LOCALAPPDATA is not seen by the local
     * path methods.
     */
    private static final String CORRECTED_LOCAL_APP_DATA = (System.getenv(LOCALAPPDATA) != null) ? LOCALAPPDATA
        : APPDATA;

    private AppData() {
    }

    private static final String SILKTEST_APPDATA_SUBDIRECTORY = File.separator + "Silk" + File.separator + "SilkTest" + File.separator;

    public static String getPath() {
        return System.getenv(APPDATA);
    }

    public static String getLocalPath() {
        return System.getenv(CORRECTED_LOCAL_APP_DATA);
    }

    public static String getLocalSilkTestPath() {
        // An unset variable gives a path starting with the text null, because string concatenation
        // turns null into that text.
        return "" + System.getenv(CORRECTED_LOCAL_APP_DATA) + SILKTEST_APPDATA_SUBDIRECTORY;
    }

    public static String getSilkTestPath() {
        return "" + System.getenv(APPDATA) + SILKTEST_APPDATA_SUBDIRECTORY;
    }

    public static String getSilkTestSubPath() {
        return SILKTEST_APPDATA_SUBDIRECTORY;
    }

}
