/*
 * Holds the message texts that StartService, RmiUtil and StartupException report; the static block
 * passes the bundle name and this class to NLS.initializeMessages, which is expected to fill the
 * public String fields.
 */
package com.borland.silktest.startservice;

import com.borland.util.NLS;

/**
 * Load the messages for this plugin.
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.borland.silktest.startservice.messages";

    public static String RmiUtil_AgentNotRunning;
    public static String RmiUtil_VersionMismatch;
    public static String StartService_Aborted;
    public static String StartService_EnvNotSet;
    public static String StartService_ExeNotFound;
    public static String StartService_Interrupted;
    public static String StartService_IoError;
    public static String StartService_Timeout;
    public static String StartupException_ExeNotStarted;
    public static String StartupException_AppNotStarted;

    static
    {
        // Runs once on first use of the class, before any caller passes these strings to
        // MessageFormat.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /** Hidden Ctor */
    private Messages()
    {
    }
}
