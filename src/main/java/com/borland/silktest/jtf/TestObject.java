package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.JtfObjectHandle;

/**
 * A test object of any class; the agent's objects whose class has no Java counterpart are created
 * as this class.
 */
public class TestObject extends AbstractTestObject
{
	/**
	 * Created by the framework from the handle the agent gave back.
	 */
	protected TestObject(JtfObjectHandle handle, Desktop desktop)
	{
		// Adds no state of its own; all behaviour comes from AbstractTestObject.
		super(handle, desktop);
	}
}
