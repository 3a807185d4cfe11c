package com.norberen.silktest.jtf.mobile.common.types;

/**
 * Orientation of a mobile device's display.
 */
public enum DisplayOrientation {
    /**
     * Reordering these constants changes ordinal() and compareTo for every constant after the
     * change.
     */
    Natural,
    Left,
    Right,
    UpsideDown
}
