/*
 * Keeps two connection strings captured around one configuration step and, on each call to
 * logConnectionString, writes one info message to the given agent's log naming both, but only when
 * they differ. Both values are fixed at construction.
 */
package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.TruelogScreenshotMode;
import com.borland.silktest.jtf.common.internal.LogLevel;
import com.borland.silktest.jtf.internal.Agent;
import com.borland.util.StringUtils;

class ConnectionStringLogger {
    private final String initialConnectionString;
    private final String connectionStringAfterApplyConfiguration;

    public ConnectionStringLogger(String initialConnectionString, String connectionStringAfterApplyConfiguration) {
        this.initialConnectionString = initialConnectionString;
        this.connectionStringAfterApplyConfiguration = connectionStringAfterApplyConfiguration;
    }

    public void logConnectionString(Agent agent) {
        // Equal strings log nothing; for "a" then "b" the message becomes two lines, each quoting
        // one value in single quotes.
        if (!StringUtils.equals(initialConnectionString, connectionStringAfterApplyConfiguration)) {
            StringBuilder message = new StringBuilder();
            message.append("connection string from base state was: '" + initialConnectionString + "'");
            message.append("\nconnection string after apply configuration was: '" +
                    connectionStringAfterApplyConfiguration + "'");
            agent.logMessage(false, LogLevel.Info, message.toString(), TruelogScreenshotMode.None);
        }
    }

}
