package com.borland.silktest.recorder.project;

/**
 * The kind of application a base state starts.
 */
public enum RecorderBaseStateType {
	/**
	 * Matches what getType returns on RecorderBaseStateInfo and on its browser and mobile
	 * subclasses.
	 */
	Windows,
	Browser,
	Mobile
}
