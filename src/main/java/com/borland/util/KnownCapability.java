package com.borland.util;

/**
 * Capabilities of a remote device connection string that the program reads itself; any other key is
 * a custom capability.
 */
public enum KnownCapability {
    UDID("udid"),
    IS_SIMULATOR("isSimulator"),
    DEVICE_NAME("deviceName"),
    PLATFORM_VERSION("platformVersion"),
    HOST("host"),
    APP("app"),
    PLATFORM_NAME("platformName");

    private final String capabilityName;

    private KnownCapability(String capabilityName) {
        this.capabilityName = capabilityName;
    }

    /**
     * The key as it stands in the connection string.
     */
    public String getCapabilityName() {
        return capabilityName;
    }

    /**
     * True for the key that names the application under test.
     */
    public static boolean identifiesApplication(String capabilityName) {
        // Exact, case-sensitive match. Null gives false.
        return APP.getCapabilityName().equals(capabilityName);
    }

    /**
     * Names are compared case-sensitively, so "UDID" counts as custom while "udid" does not. A
     * null name is custom too.
     */
    public static boolean isCustomCapability(String capabilityName) {
        for (KnownCapability capability : values()) {
            if (capability.getCapabilityName().equals(capabilityName)) {
                return false;
            }
        }
        return true;
    }
}
