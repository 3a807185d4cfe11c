/*
 * Stand-in for the port-registry client library's logger (small working replacement written for
 * this project): prints the client's requests to stderr until logging is disabled.
 */
package com.norberen.silktest.infoservice.client;

public class ConditionalLogger
{
    private static volatile boolean enabled = true;

    private ConditionalLogger()
    {
    }

    public static void disableLogging()
    {
        enabled = false;
    }

    static void log(String message)
    {
        if (enabled)
        {
            System.err.println("[infoservice] " + message);
        }
    }
}
