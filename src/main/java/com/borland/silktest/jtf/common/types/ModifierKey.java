package com.borland.silktest.jtf.common.types;

/**
 * The modifier keys held down during a mouse action.
 */
public enum ModifierKey
{
    /**
     * None means no modifier key is held; it is not a key of its own.
     */
    None,
    Shift,
    Control,
    Alt
}
