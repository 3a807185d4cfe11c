package com.borland.silktest.jtf.common.types;

import java.io.Serializable;

/**
 * A color of a control, given by its red, green and blue parts (0-255).
 */
public class Color implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int mRed;
    private final int mGreen;
    private final int mBlue;

    /**
     * Values are stored as given, with no check against the 0-255 range.
     */
    public Color(int red, int green, int blue)
    {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }

    @Override
    public String toString()
    {
        // Example: new Color(255, 0, 16) prints "(r: 255, g: 0, b: 16)".
        return String.format("(r: %s, g: %s, b: %s)", mRed, mGreen, mBlue);
    }
}
