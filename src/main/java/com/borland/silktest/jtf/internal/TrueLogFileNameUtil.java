package com.borland.silktest.jtf.internal;

import com.borland.silktest.jtf.Messages;

import java.io.File;
import java.text.MessageFormat;

import org.junit.runner.Description;

class TrueLogFileNameUtil {

	private static final String PROPERY_TRUE_LOG_DIRECTORY = "silktest.trueLogDirectory";
	public static final String PROPERY_SCTM_RESULTS_DIR = "#sctm_test_results_dir"; 
	private final static String PACKAGE_SEPARATOR_CHAR = "."; 
	private final static String INNER_CLASS_SEPARATOR_CHAR = "$"; 
	
	public static String getTrueLogFileName(Description testSuiteDescription) { 
		String className = JunitUtil.getClassName(testSuiteDescription);
		String shortClassName = getShortClassName(className);
		// For "com.example.FooTest$Inner" in directory "/res" this gives "/res/FooTest.Inner.xlg".
		String result = new File(getTrueLogDirectory(), shortClassName + ".xlg").getAbsolutePath();
		validate(result);
		return result;
	}

	private static void validate(String trueLogFileName) {
		// Only reachable if the path itself is empty; an empty class name still yields ".xlg"
		// inside the directory.
		if (trueLogFileName.isEmpty()) {
			throw new IllegalArgumentException(Messages.TrueLogFileIsEmptyError);
		}
		// Case-insensitive, so ".XLG" passes too.
		if (!trueLogFileName.toLowerCase().endsWith(".xlg")) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.TrueLogFileExtensionError, trueLogFileName));
		}
	}

	/**
	 * Get the path where to save the TrueLog. In the following order:
	 * <ol>
	 * <li> From the property "silktest.trueLogDirectory",</li>
	 * <li> From the property "#sctm_test_results_dir", if it is set,</li>
	 * <li>From the current directory.</li>
	 * </ol>
	 * 
	 * @return the directory for the TrueLog file
	 */
	private static String getTrueLogDirectory() {
		String trueLogDirectory;
		// First see if the user has specified a preference.
		trueLogDirectory = System.getProperty(PROPERY_TRUE_LOG_DIRECTORY);
		if (trueLogDirectory != null) {
			return trueLogDirectory;
		}
		// Then see if a results directory is specified.
		trueLogDirectory = System.getProperty(PROPERY_SCTM_RESULTS_DIR);
		if (trueLogDirectory != null) {
			return trueLogDirectory;
		}
		// Then just put it in the current working directory.
		return System.getProperty("user.dir");
	}

	/**
	 * Converts a fully qualified class name to a short one. E.g. for
	 * "com.example.ExampleTest" this method would return "ExampleTest".
	 * 
	 * @param className
	 *            the fully qualified class name. May contain a '$'
	 *            character to denote an inner class.
	 * @return A short class name, which does not contain a package part.
	 *         Inner classes are represented by a '.' character, not a
	 *         $, e.g. the return value may be
	 *         "Example.Inner", not "Example$Inner".
	 */
	private static String getShortClassName(String className) {
		if (className == null)
			return "";
		if (className.length() == 0)
			return "";
		int lastDotIdx = className.lastIndexOf(PACKAGE_SEPARATOR_CHAR);
		// The search starts after the last dot, so a '$' in a package part is ignored; with no dot
		// it starts at index 0.
		int innerIdx = className.indexOf(INNER_CLASS_SEPARATOR_CHAR, lastDotIdx == -1 ? 0 : lastDotIdx + 1);
		// With no dot lastDotIdx is -1, so the whole name is kept.
		String out = className.substring(lastDotIdx + 1);
		if (innerIdx != -1)
			out = out.replace(INNER_CLASS_SEPARATOR_CHAR, PACKAGE_SEPARATOR_CHAR);
		return out;
	}
}
