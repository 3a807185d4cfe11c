package com.borland.util;

/**
 * File name helpers.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Returns the part after the last slash or backslash, so both path styles give the file name.
     */
    public static String getName(String path) {
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(index + 1);
    }
}
