/*
 * Runs SampleSuite through JUnitCore with KeywordTestSuite as its runner, so each name in
 * @KeywordTests is run as one test: one passes, one fails with the exception of a keyword, and one
 * is reported as a failure whose message names it. The hooks set the port-registry property before
 * each test and clear it afterwards, so the property does not carry over into other tests of the
 * same run.
 */
package com.borland.silktest.jtf.keyworddriven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.util.ConnectionUtil;
import com.norberen.silktest.infoservice.client.InfoServicePropertiesRetriever;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

public class KeywordTestSuiteTest
{
	@RunWith(KeywordTestSuite.class)
	@KeywordTests({ "SuiteCheckPasses", "SuiteCheckFails", "NoSuchKeywordTest" })
	public static class SampleSuite
	{
	}

	/**
	 * The suite's result log asks for an agent at its end; a port-registry port with nothing
	 * behind it keeps that from reaching a registry or agent running on this machine.
	 */
	@Before
	public void pointAtAFreePortRegistryPort()
	{
		System.setProperty(InfoServicePropertiesRetriever.PORT_PROPERTY, String.valueOf(ConnectionUtil.getAvailablePort()));
	}

	@After
	public void clearPortRegistryPort()
	{
		System.clearProperty(InfoServicePropertiesRetriever.PORT_PROPERTY);
	}

	@Test(timeout = 30000)
	public void runsEachNamedTestAndReportsFailures()
	{
		Result result = JUnitCore.runClasses(SampleSuite.class);

		// The failure list holds only the two failing names, and the test relies on them coming in
		// declaration order; the first message is exactly what SuiteKeywords.check throws for the
		// value "broken".
		assertEquals(3, result.getRunCount());
		assertEquals(2, result.getFailureCount());
		Failure checkFailure = result.getFailures().get(0);
		assertEquals("SuiteCheckFails", checkFailure.getDescription().getMethodName());
		assertEquals("Value was broken", checkFailure.getMessage());
		Failure missing = result.getFailures().get(1);
		assertEquals("NoSuchKeywordTest", missing.getDescription().getMethodName());
		assertTrue(missing.getMessage(), missing.getMessage().contains("NoSuchKeywordTest"));
	}
}
