package com.borland.silktest.jtf.xbrowser;

import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.GuiTestObject;
import com.borland.silktest.jtf.common.JtfObjectHandle;

/**
 * Base of the objects inside a browser: windows and elements of a page.
 */
public class BrowserObject extends GuiTestObject
{
    /**
     * Created by the framework from an object handle.
     */
    protected BrowserObject(JtfObjectHandle handle, Desktop desktop)
    {
        super(handle, desktop);
    }

    /**
     * Retrieves the text of the object.
     */
    public String getText()
    {
        // Reads the Text property through getProperty; DomElement overrides this to use the
        // GetText command instead.
        return (String) getProperty("Text");
    }
}
