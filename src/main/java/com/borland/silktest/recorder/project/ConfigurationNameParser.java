/*
 * Turns a configuration display name into a Configuration that holds a browser type, a connection
 * string, or both. The name is read from the right. The text after the last " - " is tried as a
 * browser. Then the text after the next " - " to its left is tried as an operating system and
 * dropped if it matches. Whatever remains becomes the connection string. Browser and OS matching
 * are case-insensitive substring tests against enum values.
 */
package com.borland.silktest.recorder.project;

import com.borland.util.OperatingSystem;

public class ConfigurationNameParser {
	
    public static final String SEPARATOR = " - ";

    /**
     * Take a name shaped like "k=v - X - Y", where Y contains a browser name and X contains an OS
     * name. The browser comes from Y, nameWithoutBrowser is "k=v - X", X is dropped, and the
     * connection string is "k=v". If X matches no OS, the connection string is "k=v - X".
     */
    public static Configuration parseFromConfigurationName(String configurationName) {
        Configuration configuration = new Configuration();
		int separatorPos = configurationName.lastIndexOf(SEPARATOR);
		// Without any separator, the whole name must be either a browser or a connection string.
		// The browser test runs first, so a name containing both "=" and a browser name becomes a
		// browser type.
		if ( separatorPos == -1 ) {
			if ( isBrowserType(configurationName) ) {
				configuration.setBrowserType(parseBrowserType(configurationName));
			} else if ( isConnectionString(configurationName) ) {
                configuration.setConnectionString(configurationName);
            } else {
				throw new InvalidBrowserNameException(configurationName);
			}
		} else {
			String rightPart = configurationName.substring(separatorPos + SEPARATOR.length());
			String nameWithoutBrowser;
			if ( isBrowserType(rightPart) ) {
                configuration.setBrowserType(parseBrowserType(rightPart));
                nameWithoutBrowser = configurationName.substring(0, separatorPos);
            } else {
                // If the last segment is not a browser, the browser type stays unset and the full
                // name, separators included, is the starting point for the connection string.
                nameWithoutBrowser = configurationName;
            }
            String connectionString;
            separatorPos = nameWithoutBrowser.lastIndexOf(SEPARATOR);
            if (separatorPos!=-1) {
                rightPart = nameWithoutBrowser.substring(separatorPos + SEPARATOR.length());
                if(isOperatingSystem(rightPart)) {
                    // separatorPos was found in nameWithoutBrowser, which is a prefix of
                    // configurationName, so cutting configurationName at it yields the same text
                    // as cutting nameWithoutBrowser.
                    connectionString = configurationName.substring(0, separatorPos);
                } else {
                    connectionString = nameWithoutBrowser;
                }
            } else {
                connectionString = nameWithoutBrowser;
            }
            configuration.setConnectionString(connectionString);
        }

        return configuration;
    }
    
    /**
     * Any text containing "=" counts as a connection string; no further syntax is checked.
     */
    private static boolean isConnectionString(String configurationName) {
        return configurationName.contains("=");
    }

    /**
     * Returns the first constant, in declaration order, whose display name or constant name occurs
     * anywhere in the lowercased input, or null when none does. Because this is a substring test,
     * extra words around a browser name still match.
     */
    private static RecorderBrowserType parseBrowserType(String browserDisplayName) {
		browserDisplayName = browserDisplayName.trim();
		for (RecorderBrowserType browserType : RecorderBrowserType.values()) {
		    if (browserDisplayName.toLowerCase().contains(browserType.getDisplayName().toLowerCase())) {
		        return browserType;
		    }

		    if (browserDisplayName.toLowerCase().contains(browserType.name().toLowerCase())) {
		        return browserType;
		    }
		}
		return null;
    }

	private static boolean isBrowserType(String str) {
		return parseBrowserType(str) != null;
	}
    
    /**
     * True when any OperatingSystem constant name occurs, case-insensitively, anywhere in the
     * text.
     */
    private static boolean isOperatingSystem(String str) {
        for (OperatingSystem os : OperatingSystem.values()) {
            if(str.toLowerCase().contains(os.name().toLowerCase())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Unchecked exception thrown when a separator-free name is neither a browser nor a connection
     * string; the message quotes the name.
     */
    public static class InvalidBrowserNameException extends RuntimeException {
		public InvalidBrowserNameException(String browserName) {
			super(new StringBuilder("Cannot find a browser type for '").append(browserName).append("'").toString());
		}
	}
	
}
