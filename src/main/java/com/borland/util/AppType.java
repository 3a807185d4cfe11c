/*
 * Rewrites the extension of a connection string's app entry to suit its platform: .apk for
 * Android, .ipa for real iOS devices, and .zip for the iOS simulator unless the app is already an
 * .app bundle. Only apps ending in one of the four known extensions change; an empty app or
 * another platform returns the input unchanged.
 */
package com.borland.util;

public class AppType {
    private static String APK_TYPE = ".apk";
    private static String IPA_TYPE = ".ipa";
    private static String ZIP_TYPE = ".zip";
    private static String APP_TYPE = ".app";

    private ConnectionString withUpdatedAppTypeIfKnown(ConnectionString connectionString, String appType) {
        String app = connectionString.getApp();
        if (app.endsWith(APK_TYPE)
            || app.endsWith(IPA_TYPE)
            || app.endsWith(ZIP_TYPE)
            || app.endsWith(APP_TYPE)) {

            StringBuilder builder = new StringBuilder(app);
            // Replaces from the last dot to the end, so my.app.zip becomes my.app.ipa, and a new
            // connection string is returned.
            builder.replace(app.lastIndexOf("."), builder.length(), appType);

            return connectionString.withApp(builder.toString());
        }
        return connectionString;
    }

    public ConnectionString adaptAppTypeIfNecessary(ConnectionString connectionString) {
        String app = connectionString.getApp();
        if (StringUtils.isNullOrEmpty(app)) {
            return connectionString;
        }

        // A null operating system matches neither branch and falls through to the unchanged
        // return.
        if (connectionString.getOperatingSystemOrNull() == OperatingSystem.Android) {
            return withUpdatedAppTypeIfKnown(connectionString, APK_TYPE);
        } else if (connectionString.getOperatingSystemOrNull() == OperatingSystem.iOS) {
            if (connectionString.isSimulator()) {
                if (app.endsWith(APP_TYPE)) {
                    return connectionString;
                }
                return withUpdatedAppTypeIfKnown(connectionString, ZIP_TYPE);
            } else {
                // real iOS devices use an ipa package
                return withUpdatedAppTypeIfKnown(connectionString, IPA_TYPE);
            }
        }
        return connectionString;
    }
}
