package com.borland.util;

import java.net.URI;

/**
 * The host of a connection string, given as a name or as a URL such as "http://hub:4444/wd/hub".
 */
public class MachineInfo {

    private final String address;

    public MachineInfo(String address) {
        // Null becomes empty, so no other method sees null.
        this.address = address != null ? address : "";
    }

    public boolean isEmpty() {
        return address.isEmpty();
    }

    /**
     * The host name of a URL address; any other address as it is.
     */
    public String getHost() {
        try {
            // "hub:4444" parses with scheme "hub" and no host, so it is returned whole, port
            // included.
            String host = new URI(address).getHost();
            if (host != null) {
                return host;
            }
        }
        catch (Exception e) {
            // not a URL
        }
        return address;
    }

    @Override
    public String toString() {
        return address;
    }
}
