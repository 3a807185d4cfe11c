package com.borland.silktest.jtf.dll;

/**
 * Character set of the strings a DLL function takes.
 */
public enum DllCharacterSet {
	/**
	 * Unicode is the default; only Ansi makes the call ANSI.
	 */
	Unicode,
	Ansi
}
