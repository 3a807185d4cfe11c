package com.norberen.silktest.jtf.swing;

import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.GuiTestObject;
import com.borland.silktest.jtf.common.JtfObjectHandle;

/**
 * Base of the Swing controls.
 */
public class JComponent extends GuiTestObject {

    /**
     * Because this is protected, only subclasses and this package create instances, each from a
     * handle and a desktop.
     */
    protected JComponent(JtfObjectHandle handle, Desktop desktop) {
        super(handle, desktop);
    }
}
