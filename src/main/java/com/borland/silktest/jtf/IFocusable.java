package com.borland.silktest.jtf;

/**
 * Objects that can take the keyboard focus.
 */
public interface IFocusable
{
	/**
	 * Reports focus only; setFocus is what moves the keyboard focus.
	 */
	boolean isFocused();

	void setFocus();
}
