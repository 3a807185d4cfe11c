/*
 * Collects TestResult objects in the order they are added and answers questions about failures. A
 * fresh failed list is rebuilt from that order on every query, so results added later are always
 * taken into account.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.exceptions.LowLevelKeywordException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RunResult {

	private final List<TestResult> testResults = new ArrayList<TestResult>();

	public void addTestResult(TestResult testResult) {
		testResults.add(testResult);
	}

	/**
	 * An empty result, with no tests added, counts as all passed.
	 */
	public boolean didAllTestPass() {
		return getFailedTests().isEmpty();
	}

	/**
	 * Does nothing when no test failed. Otherwise it throws the exception of the earliest-added
	 * failed test. A LowLevelKeywordException is unwrapped to its target exception when that
	 * target is non-null.
	 */
	public void throwExceptionForFirstFailedTest() throws Throwable {
		List<TestResult> failedTests = getFailedTests();
		if (!failedTests.isEmpty()) {
			Throwable throwable = failedTests.get(0).getException();
			// rethrow the wrapped target exception of a low level keyword, if there is one
			if (throwable instanceof LowLevelKeywordException) {
				Throwable targetException = ((LowLevelKeywordException) throwable).getTargetException();
				if (targetException != null) {
					throw targetException;
				}
				throw throwable;
			}
			throw throwable;
		}
	}

	private List<TestResult> getFailedTests() {
		List<TestResult> failed = new ArrayList<TestResult>();
		for (TestResult testResult : testResults) {
			if (!testResult.isPassed()) {
				failed.add(testResult);
			}
		}
		return failed;
	}

	/**
	 * The returned view cannot be modified, but it still shows results added after the call.
	 */
	public List<TestResult> getTestResults() {
		return Collections.unmodifiableList(testResults);
	}

	@Override
	public String toString() {
		return "testResults=" + testResults;
	}
}
