/*
 * Declares keyboard input on a test object: pressing, releasing and typing key strings. The
 * overloads add a typing delay and the ensureFocus flag.
 */
package com.borland.silktest.jtf;

/**
 * Keyboard actions; omitted arguments take the agent's defaults.
 */
public interface IKeyable
{
	void pressKeys(String keys);

	void pressKeys(String keys, boolean ensureFocus);

	void releaseKeys(String keys);

	void releaseKeys(String keys, boolean ensureFocus);

	void typeKeys(String keys);

	void typeKeys(String keys, int delay);

	void typeKeys(String keys, int delay, boolean ensureFocus);

	/**
	 * typePasswordKeys takes the same argument sets as typeKeys.
	 */
	void typePasswordKeys(String keys);

	void typePasswordKeys(String keys, int delay);

	void typePasswordKeys(String keys, int delay, boolean ensureFocus);
}
