package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.JtfObjectHandle;

/**
 * A top-level window of an application under test.
 */
public class Window extends GuiTestObject
{
	/**
	 * Created by the framework from the handle the agent gave back.
	 */
	protected Window(JtfObjectHandle handle, Desktop desktop)
	{
		// Adds nothing to GuiTestObject beyond the type itself.
		super(handle, desktop);
	}
}
