package com.borland.util;

import java.io.File;
import java.util.prefs.Preferences;

/**
 * Utility class to provide SilkTest configuration data locations
 */
public class ConfigLocationUtil {

    /**
     * This is relative to a base directory, e.g. \Silk\SilkTest\conf on Windows. Both public
     * getters resolve it against their own base.
     */
    private static final String SILKTEST_CONFIG_PATH = new File(AppData.getSilkTestSubPath(), "conf").toString();

    // path to the SilkTest Preferences Registry Entries
    private static final String SILKTEST_PREFERENCES_REGISTRY_PATH = "silktest";

    private static final String SILKTEST_APPLICATION_DIRECTORY_ON_OSX = "/Applications";

    /**
     * Gets the current user settings configuration directory.
     *
     * @return Current user settings configuration directory.
     */
    public static String getCurrentUserConfigDirectory() {
        // The trailing separator lets callers append file names directly. If APPDATA is unset, the
        // File constructor uses the child path alone.
        return new File(AppData.getPath(), SILKTEST_CONFIG_PATH).toString() + File.separatorChar;
    }

    /**
     * Gets the all users settings configuration directory.
     *
     * @return All user settings configuration directory.
     */
    public static String getAllUsersConfigDirectory() {
        return new File(getCommonApplicationDataDirectory(), SILKTEST_CONFIG_PATH).toString() + File.separatorChar;
    }

    /**
     * Gets common application data path using the system preferences, or determining by the operating system type.
     *
     * @return Common application data path.
     */
    private static String getCommonApplicationDataDirectory() {
        // A system preference overrides the per-OS default, but only if it names an existing
        // directory. The "" default always fails that check.
        String commonApplicationDataDir = getSilkTestPreferences().get("common.application.data.path", "");

        if (isValidPath(commonApplicationDataDir)) {
            return commonApplicationDataDir;
        }

        // Only macOS and Windows are supported; every other system throws.
        if (SystemUtil.isMacOs()) {
            return SILKTEST_APPLICATION_DIRECTORY_ON_OSX;
        }
        else if (SystemUtil.isWindows()) {
            // "Application Data" is appended under ALLUSERSPROFILE only when APPDATA is unset or
            // empty.
            return new File(System.getenv("ALLUSERSPROFILE"), getApplicationDataName()).toString();
        }
        else {
            throw new UnsupportedOperatingSystemException();
        }
    }

    /**
     * Retrieves SilkTest preferences for the current system.
     *
     * @return SilkTest preferences.
     */
    private static Preferences getSilkTestPreferences() {
        return Preferences.systemRoot().node(SILKTEST_PREFERENCES_REGISTRY_PATH);
    }

    /**
     * Checks if common application data path is valid.
     *
     * @param commonApplicationDataDir Common application data path.
     * @return true if data path is valid, false otherwise.
     */
    private static boolean isValidPath(String commonApplicationDataDir) {
        // An empty string is rejected before the file system is consulted.
        if (commonApplicationDataDir.length() > 0) {
            File commonAppData = new File(commonApplicationDataDir);
            if (commonAppData.exists() && commonAppData.isDirectory()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns 'Application Data' if the APPDATA environment variable is not set or empty, returns empty string
     * otherwise.
     *
     * @return Application data name or empty string.
     */
    private static String getApplicationDataName() {
        String userApplicationDataDir = AppData.getPath();
        if (userApplicationDataDir == null || userApplicationDataDir.length() == 0) {
            return "Application Data";
        }

        return "";
    }

    /**
     * Hide the utility constructor.
     */
    private ConfigLocationUtil() {
    }
}
