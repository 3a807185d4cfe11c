package com.borland.silktest.jtf.keyworddriven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

	@Test
	public void runsEachNamedTestAndReportsFailures()
	{
		Result result = JUnitCore.runClasses(SampleSuite.class);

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
