package com.norberen.silktest.jtf.mobile.common.types;

/**
 * Operating system of a mobile device.
 */
public enum MobileOperatingSystem {
    /**
     * Enum.valueOf is case-sensitive, so the text must be exactly iOS.
     */
    Android,
    iOS
}
