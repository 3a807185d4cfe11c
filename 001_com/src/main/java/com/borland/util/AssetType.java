package com.borland.util;

/**
 * The kinds of asset files found on the class path, told apart by their file name suffix.
 */
public enum AssetType {
    ObjectMap(".objectmap"),
    Image(".imageasset"),
    Verification(".verification");

    private final String extension;

    AssetType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
