package com.borland.util;

/**
 * Operating systems a connection string or configuration name can name.
 */
public enum OperatingSystem {
    Windows,
    MacOS,
    Linux,
    Android,
    iOS;

    /**
     * The constant whose name equals the value ignoring case, e.g. "android" or "IOS"; null when
     * none does.
     */
    public static OperatingSystem caseInsensitiveValueOf(String value) {
        // A null value matches no constant and returns null rather than throwing.
        for (OperatingSystem os : values()) {
            if (os.name().equalsIgnoreCase(value)) {
                return os;
            }
        }
        return null;
    }
}
