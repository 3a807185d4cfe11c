/*
 * Holds the immutable outcome of one named test. It is built only through the passed and failed
 * factories, and a passed result always carries a null exception.
 */
package com.borland.silk.keyworddriven.engine;

public class TestResult {

	private final String testName;
	private final boolean passed;
	private final Throwable exception;

	public static TestResult passed(String testName) {
		return new TestResult(testName, true, null);
	}

	public static TestResult failed(String testName, Throwable exception) {
		return new TestResult(testName, false, exception);
	}

	private TestResult(String testName, boolean passed, Throwable exception) {
		this.testName = testName;
		this.passed = passed;
		this.exception = exception;
	}

	public String getTestName() {
		return testName;
	}

	public Throwable getException() {
		return exception;
	}

	public boolean isPassed() {
		return passed;
	}

	/**
	 * The exception part is appended only when an exception exists, so a passed result prints as
	 * just its name and status.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("TestResult [testName=" + testName + ", passed=" + passed);

		if (exception != null) {
			result.append(", exception=" + exception);
		}
		
		result.append("]");
		return result.toString();
	}
}
