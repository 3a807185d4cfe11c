package com.borland.silktest.jtf;

/**
 * Objects backed by a native window of the operating system.
 */
public interface INativeWindow
{
	/**
	 * Returned as an int, so the handle is limited to 32 bits.
	 */
	int getNativeHandle();
}
