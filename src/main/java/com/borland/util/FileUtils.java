package com.borland.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Environment variable naming the directory the automation agent is installed in.
     */
    public static final String OPEN_AGENT_HOME = "OPEN_AGENT_HOME";

    /**
     * @return the agent home directory, or null when it is not set or is no directory
     */
    public static String getOpenAgentHome() {
        return getOpenAgentHome(true);
    }

    /**
     * @param mustExist when false the variable is returned even if it names no directory
     * @return the agent home directory, or null when it is not set
     */
    public static String getOpenAgentHome(boolean mustExist) {
        String home = System.getenv(OPEN_AGENT_HOME);
        // An empty variable counts as unset. The directory check runs only when mustExist is true.
        if (StringUtils.isNullOrEmpty(home) || (mustExist && !new File(home).isDirectory())) {
            return null;
        }
        return home;
    }

    /**
     * Returns the part after the last slash or backslash, so both path styles give the file name.
     */
    public static String getName(String path) {
        // With no separator both indexes are -1 and the whole path is returned. "a/b/" gives "".
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(index + 1);
    }

    private FileUtils() {
    }
}
