package com.borland.silktest.recorder.project;

/**
 * Replay speed of a project; stored in the project file by name.
 */
public enum ReplaySpeed {
	/**
	 * Constants are stored by name, so renaming one stops older project files from matching it.
	 */
	Slow,
	Normal,
	Fast
}
