package com.borland.util;

import java.util.Map;

/**
 * Class that can merge two connection strings, preserving app capabilities and custom capabilities from the initial
 * connection string.
 *
 */
public class ConnectionStringMerger {

    /**
     * Creates a new connection string from two of them. A legacy connection string to apply is returned unchanged.
     * Otherwise the app capabilities of the initial connection string are used if the one to apply has none, and the
     * custom capabilities of the initial connection string are added.
     *
     * @param initialConnectionString initial connection string.
     * @param connectionStringToApply connection string that must be applied.
     *
     * @return new connection string with merged attributes.
     */
    public ConnectionString mergeConnectionStrings(ConnectionString initialConnectionString,
        ConnectionString connectionStringToApply) {

        RemoteDeviceConnectionStringParser initialConnectionStringParser =
            new RemoteDeviceConnectionStringParser(initialConnectionString);
        RemoteDeviceConnectionStringParser connectionStringToApplyParser =
            new RemoteDeviceConnectionStringParser(connectionStringToApply);

        // A legacy string to apply is returned as is, and nothing from the initial string is
        // carried over.
        if (connectionStringToApplyParser.isLegacy()) {
        	return connectionStringToApply;
        }

        // App capabilities are handled first, then custom ones. Only the parser of the string to
        // apply is modified; the initial string never changes.
        copyApplicationCapabilities(initialConnectionStringParser, connectionStringToApplyParser);

        copyCustomCapabilities(initialConnectionStringParser, connectionStringToApplyParser);

        return new ConnectionString(connectionStringToApplyParser.getConnectionString());
    }

    private void copyApplicationCapabilities(RemoteDeviceConnectionStringParser source, RemoteDeviceConnectionStringParser target) {
        // This is all or nothing: if the target has any app capability, none are copied from the
        // source.
        if (!target.getAppCapabilities().isEmpty()) {
            // there are some application capabilities for the target. Let's use them.
            return;
        }

        for (Map.Entry<String, String> applicationCapability : source.getAppCapabilities().entrySet()) {
            target.setCapability(applicationCapability.getKey(), applicationCapability.getValue());
        }
    }

    private void copyCustomCapabilities(RemoteDeviceConnectionStringParser source, RemoteDeviceConnectionStringParser target) {
        for (Map.Entry<String, String> entry : source.getCapabilities().entrySet()) {
            // Every custom capability of the initial string is set on the target, whether or not
            // the target already has that key.
            if (KnownCapability.isCustomCapability(entry.getKey())) {
                target.setCapability(entry.getKey(), entry.getValue());
            }
        }
    }

}
