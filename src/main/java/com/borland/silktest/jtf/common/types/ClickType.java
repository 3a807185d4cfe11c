package com.borland.silktest.jtf.common.types;

/**
 * The kind of click of an image click.
 */
public enum ClickType
{
    Left,
    Right,
    Middle,
    /**
     * Double is a double click, not a fourth mouse button.
     */
    Double
}
