package com.borland.silktest.jtf.common.internal;

import java.io.Serializable;

/**
 * An image sent to the agent for image actions: by name only, with the XML of an image asset, or
 * with the raw bytes of an image file.
 */
public class JtfImage implements Serializable {

    /** Default serial version UID. */
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String assetXml;
    private final byte[] imageData;

    public JtfImage(String name) {
        this(name, null, null);
    }

    public JtfImage(String name, String assetXml) {
        this(name, assetXml, null);
    }

    public JtfImage(String name, byte[] imageData) {
        this(name, null, imageData);
    }

    /**
     * Each public constructor passes at least one null, so assetXml and imageData are never both
     * set.
     */
    private JtfImage(String name, String assetXml, byte[] imageData) {
        this.name = name;
        this.assetXml = assetXml;
        this.imageData = imageData;
    }

    public String getName() {
        return name;
    }

    public String getAssetXml() {
        return assetXml;
    }

    /**
     * Returns the stored array itself, so a caller's changes show up here.
     */
    public byte[] getImageData() {
        return imageData;
    }
}
