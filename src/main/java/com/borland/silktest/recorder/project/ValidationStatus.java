package com.borland.silktest.recorder.project;

/**
 * Whether an action's locator still finds its object; stored in the project file by name.
 */
public enum ValidationStatus {
	/**
	 * XmlActionWriter leaves out Ok as the default and writes only other values.
	 */
	Ok,
	Invalid
}
