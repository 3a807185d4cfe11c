package com.borland.silktest.jtf.internal;

import org.junit.runner.Description;

/**
 * Package-private, and used by TrueLogRunListener for test start and ignore records.
 */
class JunitUtil {

	/**
	 * @return the name of the test class a description stands for; for a suite it is the suite
	 *         class, for a test method the class holding the method.
	 */
	public static String getClassName(Description description) {
		return description.getClassName();
	}
}
