package com.borland.silk.keyworddriven.runner.dotnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.silk.keyworddriven.engine.Engine;
import com.borland.silk.keyworddriven.engine.TestResult;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Engine runs of the .NET examples against the stand-in native invoker: "Visit" passes an out
 * value on to the next keyword, "Purchase" calls a keyword the stand-in is told to fail.
 */
public class DotNetRunnerTest {
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void runsFolderLibrary() {
		runVisitAndPurchase("examples/dotnet/folder/tests", "DotNet:examples/dotnet/folder/library");
	}

	@Test
	public void runsAssemblyLibrary() {
		// Tests, sequence and the amount come from beside the assembly, the customer from the suite.
		runVisitAndPurchase("examples/dotnet/assembly/suite", "DotNetAssembly:examples/dotnet/assembly/bin/Shop.dll");
	}

	private static void runVisitAndPurchase(String suite, String library) {
		// The runner prints its invoke calls to System.out, so output is captured here. The
		// finally block puts the old stream back even if the run throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		List<TestResult> results;
		System.setOut(new PrintStream(printed, true));
		try {
			// The arguments are the suite folder, then kind:library, then the test names. Results
			// come back in the order of the names, Visit first.
			results = Engine.run(new String[] { suite, library, "Visit", "Purchase" }).getTestResults();
		} finally {
			System.setOut(out);
		}
		assertTrue(results.get(0).isPassed());
		assertTrue(printed.toString().contains("invoke(Shop.Say, [Hello, Ann!])"));
		assertFalse(results.get(1).isPassed());
		Throwable failure = results.get(1).getException();
		assertEquals(KeywordExecutionException.class, failure.getClass());
		assertEquals("Card declined for 12.50", failure.getMessage());
	}
}
