package com.borland.silktest.jtf;

/**
 * Brings the application under test into a known state and gives back its main test object.
 */
public interface IBaseState
{
	<T extends TestObject> T execute(Desktop desktop);
}
