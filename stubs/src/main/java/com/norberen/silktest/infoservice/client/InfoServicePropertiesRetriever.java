/*
 * Stand-in for the port-registry client library (small working replacement written for this
 * project): tells on which port the port registry of this machine listens.
 */
package com.norberen.silktest.infoservice.client;

public class InfoServicePropertiesRetriever
{
    /** The system property that names the port; without it the default port is used. */
    public static final String PORT_PROPERTY = "silktest.infoservice.port";

    public static final int DEFAULT_PORT = 22901;

    public int getInfoServicePort()
    {
        return Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
    }
}
