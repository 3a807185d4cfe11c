package com.borland.silktest.jtf.internal;

import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * The JUnit listener of a suite run: it starts the result log named after the suite, writes each
 * test's start, end, failure or skip to it, and stops it. Like the keyword runner's result log, it
 * never fails the run: a log that cannot be started or stopped (no agent) is left out.
 */
public class TrueLogRunListener extends RunListener {

	/**
	 * The proxy is process-wide, so every listener instance shares one TrueLog state.
	 */
	private final TrueLogProxy trueLogProxy = TrueLogProxy.getInstance();
	private final TrueLogErrorReporter errorReporter = new TrueLogErrorReporter(trueLogProxy);

	/**
	 * @return false if no result log is started here: one is running already, which is then left
	 *         to whoever started it, or the agent connected before no longer answers
	 */
	public boolean startTrueLog(Description suiteDescription) {
		if (trueLogProxy.isTruelogStarted()) {
			return false;
		}
		try {
			// The proxy marks the log as started before anything can throw. After a failure here,
			// later calls also return false until stopTrueLog runs.
			trueLogProxy.startTrueLog(TrueLogFileNameUtil.getTrueLogFileName(suiteDescription));
		} catch (RuntimeException e) {
			return false;
		}
		return true;
	}

	public void stopTrueLog() {
		try {
			trueLogProxy.stopTrueLog();
		} catch (RuntimeException e) {
			// no agent to write the result log
		}
	}

	@Override
	public void testStarted(Description description) {
		// When no agent is connected the proxy caches this record, so tests that run before a
		// connection are still logged.
		trueLogProxy.testCaseStart(JunitUtil.getClassName(description), description.getMethodName());
	}

	@Override
	public void testFinished(Description description) {
		// The end record does not tell a pass from a fail. JUnit calls testFailure before
		// testFinished for a failing test.
		trueLogProxy.testCaseEnd();
	}

	@Override
	public void testFailure(Failure failure) {
		errorReporter.reportError(failure);
	}

	@Override
	public void testIgnored(Description description) {
		trueLogProxy.testIgnored(JunitUtil.getClassName(description), description.getMethodName());
	}
}
