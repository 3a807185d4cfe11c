package com.borland.silktest.jtf.dll;

/**
 * Calling convention of a DLL function.
 */
public enum CallingConvention {
	/**
	 * StdCall is used when a method has no FunctionOptions and is the annotation's default.
	 */
	StdCall,
	Cdecl
}
