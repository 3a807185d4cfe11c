package com.borland.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Class representation of Remote Connection String.
 *
 */
public class ConnectionString implements Serializable {

    /** Represent the empty connection string. Using this instead of the 'null' value. */
    public static ConnectionString EMPTY = new ConnectionString(null);

    private final String rawConnectionString;


    /**
     * Creates a connection string.
     *
     * @param rawConnectionString The connection string in raw format.
     */
    public ConnectionString(String rawConnectionString) {
        // Null is accepted. Every getter below re-parses this raw value on each call.
        this.rawConnectionString = rawConnectionString;
    }

    /**
     * Tells whether or not this connection string is empty or {@code null}.
     *
     * @return true if this connection string is either null or the empty string, otherwise false
     */
    public boolean isEmpty() {
        return StringUtils.isNullOrEmpty(rawConnectionString);
    }

    /**
     * Gets the raw string representation of this connection string.
     *
     * @return the raw string representation of the connection string or null if empty.
     */
    public String getRawConnectionString() {
        return rawConnectionString;
    }

    /**
     * Creates a copy of this connection string with {@code newApp} as the new application location.
     *
     * @param newApp The new application archive/package target location.
     * @return a new instance of ConnectionString with {@code newApp} as value for the application location. This method
     *         does not return {@code null}.
     */
    public ConnectionString withApp(String newApp) {
        // The parser is a fresh copy, so changing it leaves this instance untouched. A new
        // ConnectionString carries the change.
        RemoteDeviceConnectionStringParser parser = getParser();
        parser.setApp(newApp);
        return new ConnectionString(parser.getConnectionString());
    }

    /**
     * Adapts the application type to the operating system of this connection string.
     *
     * @return a connection string with adapted application location
     */
    public ConnectionString adaptAppTypeIfNecessary() {
        return new AppType().adaptAppTypeIfNecessary(this);
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Equality and hashing use only the raw string. A null and an empty raw string are both
        // isEmpty, yet they are not equal.
        result = prime * result + ((rawConnectionString == null) ? 0 : rawConnectionString.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // ConnectionString.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ConnectionString other = (ConnectionString) obj;
        if (rawConnectionString == null) {
            if (other.rawConnectionString != null) {
                return false;
            }
        } else if (!rawConnectionString.equals(other.rawConnectionString)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return isEmpty() ? "<empty>" : rawConnectionString;
    }

    /**
     * Returns string that can be displayed in UI.
     *
     * @return string that can be displayed in UI.
     */
    public String toDisplayString() {
        // Rules are checked in order: empty, legacy, device name, host of a non-mobile target,
        // then the raw string as fallback.
        if (isEmpty()) { // "nothing selected"
            return "";
        } else if (isLegacy()) {
            return rawConnectionString;
        } else {
            if (!StringUtils.isNullOrEmpty(getDeviceName())) {
                // Mobile, have device name. Show device name (simulator)
                String deviceName = getDeviceName();
                // The result is the device name, then " Simulator" for simulators, then the host
                // in parentheses when the host is not empty.
                if (isSimulator()) {
                    deviceName += " Simulator";
                }
                if (!getHost().isEmpty()) {
                    deviceName += " (" + getHost() + ")";
                }
                return deviceName;
            } else if (!getHost().isEmpty() && !isMobile()) {
                // Non mobile, show host name
                return getHost().getHost();
            } else {
                // no device name and no usable host. Show the raw connection string.
                return rawConnectionString;
            }
        }
    }

    /**
     * Gets the connection String parser.
     *
     * @return a new ConnectionStringParser This method does not return {@code null}.
     */
    protected RemoteDeviceConnectionStringParser getParser() {
    	// A new parser is built on every call, so each getter parses the raw string again.
    	return new RemoteDeviceConnectionStringParser(this);
    }

    /**
     * Gets the device Id.
     *
     * @return the device Id.
     */
    public String getDeviceId() {
        return getParser().getDeviceId();
    }

    /**
     * Gets the app value.
     *
     * @return the app value.
     */
    public String getApp() {
        return getParser().getApp();
    }

    /**
     * Gets the simulator flag. When true, indicates the iOS simulator should be used.
     *
     * @return the simulator flag. this method may return TRUE or FALSE. This method does not return {@code null}.
     */
    public boolean isSimulator() {
        return getParser().isSimulator();
    }

    /**
     * Gets the host.
     *
     * @return the host.
     */
    public MachineInfo getHost() {
        return new MachineInfo(getParser().getHost());
    }

    /**
     * Get operating system version.
     *
     * @return operating system version.
     */
    public String getOperatingSystemVersion() {
        return getParser().getOperatingSystemVersion();
    }

    /**
     * Returns the device name.
     *
     * @return the device name.
     */
    public String getDeviceName() {
        return getParser().getDeviceName();
    }

    /**
     * Get legacy.
     *
     * @return legacy.
     */
    public boolean isLegacy() {
        return getParser().isLegacy();
    }

    /**
     * Get a new instance of the current remote connection string with a new Host URL.
     *
     * @param newHostAddress the new host address to set into the connection string.
     * @return a new instance of the current remote connection string with a new Host URL. This method does not return
     *         {@code null}.
     */
    public ConnectionString withHostUrl(String newHostAddress) {
        RemoteDeviceConnectionStringParser parser = getParser();
        parser.setHostUrl(newHostAddress);
        return new ConnectionString(parser.getConnectionString());
    }

    /**
     * Method to determine if connection string is to Mobile system.
     *
     * @return TRUE if connection string is to mobile system, and FALSE otherwise. This method may return TRUE or FALSE.
     *         This method does not return {@code null}.
     */
    public boolean isMobile() {
        // A legacy string always counts as mobile. Otherwise it is mobile when either the device
        // id or the device name is non-empty.
        if (isLegacy()) {
            return true;
        }

        if (!StringUtils.isNotEmpty(getDeviceId()) && !StringUtils.isNotEmpty(getDeviceName())) {
            return false;
        }
        return true;
    }

    /**
     * Returns a map containing the capabilities represented by this connection string.
     *
     * @return a map whose keys represent capabilities and whose values represent the corresponding values.
     */
    public Map<String, String> getCapabilities() {
        return getParser().getCapabilities();
    }

    /**
     * Get operating system.
     *
     * @return operating system or null if it can not be determined.
     */
    public OperatingSystem getOperatingSystemOrNull() {
        return getParser().getOperatingSystemOrNull();
    }

    /**
     * Returns a map containing the application capabilities represented by this connection string.
     *
     * @return a map whose keys represent application capabilities and whose values represent the corresponding
     *         values.
     */
    public Map<String, String> getAppCapabilities() {
        return getParser().getAppCapabilities();
    }

}
