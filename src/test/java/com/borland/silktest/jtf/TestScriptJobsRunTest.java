package com.borland.silktest.jtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.silktest.statusport.standin.StatusPortListener;
import com.norberen.silktest.infoservice.client.InfoServicePropertiesRetriever;
import com.norberen.silktest.infoservice.server.InfoServiceServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of part 2 run as a user runs them, each in its own JVM, against the port registry, the
 * status listener and the agent stand-in on free loopback ports: a keyword run and a JUnit suite
 * write their result logs, then the example script runs base states, a DLL call, image and
 * verification assets and a timer.
 */
public class TestScriptJobsRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private InfoServiceServer portRegistry;
	private StatusPortListener statusListener;
	private final ByteArrayOutputStream statusMessages = new ByteArrayOutputStream();
	private File agentHome;
	private File agentLog;

	@Before
	public void startHostsAndWriteLauncher() throws IOException {
		// Port 0 picks a free port; the actual port is read with getPort afterwards.
		portRegistry = new InfoServiceServer(0);
		statusListener = new StatusPortListener(0, new PrintStream(statusMessages, true, "UTF-8"));
		agentHome = folder.newFolder("agenthome");
		File agentDir = new File(agentHome, "Agent");
		agentDir.mkdirs();
		agentLog = new File(folder.getRoot(), "agent.log");
		// Absolute paths are used so that the launcher finds the table and log whatever its
		// working folder is.
		AgentStandInLauncher.write(agentDir, portRegistry.getPort(), new File("examples/jtf/agenthome/Agent/testobjects.txt").getAbsoluteFile(), agentLog);
	}

	@After
	public void stopHosts() throws Exception {
		try {
			// Shuts down any agent a failed run left registered. The registry and listener are
			// closed in finally even if that shutdown throws.
			AgentStandInLauncher.shutDownRegisteredAgent(portRegistry.getPort());
		} finally {
			portRegistry.close();
			statusListener.close();
		}
	}

	/**
	 * Runs java with the test class path (plus the given entries) in the project folder.
	 */
	private String run(int expectedExitCode, String classPath, List<String> arguments) throws Exception {
		// classPath is appended as it stands, so callers pass "" or text that begins with
		// File.pathSeparator.
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path") + classPath,
				"-D" + InfoServicePropertiesRetriever.PORT_PROPERTY + "=" + portRegistry.getPort(),
				"-Dcom.borland.silktest.StartService.launchtimeout=30"));
		command.addAll(arguments);
		File output = new File(folder.getRoot(), "output.txt");
		// stderr is merged into the file. Redirecting to a file truncates it, so each run reads
		// only its own output.
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output);
		Map<String, String> environment = builder.environment();
		environment.put("OPEN_AGENT_HOME", agentHome.getPath());
		environment.put("TEMP", folder.getRoot().getPath());
		environment.put("SILKTEST_PERFORMER_STATUS_PORT", String.valueOf(statusListener.getPort()));
		// The variable is removed so that a value from the calling environment does not reach the
		// job.
		environment.remove("SILKTEST_USE_XLG");
		Process process = builder.start();
		// After a forced kill, exitValue gives the kill status, so the exit code check fails with
		// the output as its message.
		if (!process.waitFor(90, TimeUnit.SECONDS)) {
			process.destroyForcibly().waitFor();
		}
		String text = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
		assertEquals(text, expectedExitCode, process.exitValue());
		return text;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void assertContains(String text, String... parts) {
		for (String part : parts) {
			assertTrue(part + " missing in:\n" + text, text.contains(part));
		}
	}

	/**
	 * As assertContains, for text that others write on their own (the status listener, the
	 * program a base state starts): it waits for the parts up to 10 s.
	 */
	private static void assertContainsSoon(Callable<String> text, String... parts) throws Exception {
		// One 10 s deadline covers all parts together, not each part. Whatever is still missing
		// when it passes is reported by assertContains.
		long end = System.currentTimeMillis() + 10000;
		for (String part : parts) {
			while (!text.call().contains(part) && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
		}
		assertContains(text.call(), parts);
	}

	/**
	 * 300 s covers three runs of up to 90 s each plus two waits of up to 10 s: 290 s in all.
	 */
	@Test(timeout = 300000)
	public void resultLogsBaseStatesDllCallAssetsAndTimer() throws Exception {
		// a keyword run: the runner starts, feeds and stops the result log; the agent, started to
		// write it, writes it to the file the run names
		File engineResults = folder.newFolder("engine");
		// 255 is the engine's exit -1, since DivideByZeroTest fails.
		run(255, "", Arrays.asList("-D#sctm_test_results_dir=" + engineResults, "com.borland.silk.keyworddriven.engine.Engine",
				"examples/engine/suite", "Jar:target/examples/engine/lib", "AverageTest", "DivideByZeroTest"));
		File engineLog = new File(engineResults, "TrueLog.tlz");
		assertContains(read(engineLog), "result log started: " + engineLog, "test case start: KeywordRunner AverageTest",
				"keyword start: Calculator.Add (\"4\", \"8\", ${sum})", "test case start: KeywordRunner DivideByZeroTest",
				"keyword failed: java.lang.IllegalArgumentException: Cannot divide 10 by zero", "test case end\nresult log stopped");
		// This file lands in the temp root because TEMP points there.
		assertContains(read(new File(folder.getRoot(), "truelogInfo.properties")), "trueLogFileName=" + engineLog);

		// a JUnit suite: the suite writes its tests, the runner its keywords
		File junitResults = folder.newFolder("junit");
		// JUnitCore exits with 1 when any test fails, as the divide-by-zero keyword test does.
		run(1, File.pathSeparator + new File("target/examples/junit/classes").getAbsolutePath(),
				Arrays.asList("-Dsilktest.trueLogDirectory=" + junitResults, "org.junit.runner.JUnitCore", "calculator.CalculatorSuite"));
		assertContains(read(new File(junitResults, "CalculatorSuite.xlg")),
				"test case start: com.borland.silktest.jtf.keyworddriven.KeywordRunner AverageTest", "keyword start: Calculator.Divide (\"10\", \"0\", ${quotient})",
				"test case failed with exception: com.borland.silktest.jtf.keyworddriven.KeywordRunner: Cannot divide 10 by zero",
				"test case end\nresult log stopped");

		// the example script, with a run configuration that makes its browser Chrome
		String script = run(0, File.pathSeparator + new File("examples/jtf").getAbsolutePath(),
				Arrays.asList("-D" + BaseState.CONFIGURATION_NAME_SYSTEM_PROPERTY + "=GoogleChrome", "examples/jtf/EditorScript.java"));
		assertContains(script, "base state started editor.sh, window: Editor", "browser base state: Chrome at http://localhost/shop",
				"GetCursorPos returned 1, cursor at (x: 120, y: 45)", "save icon seen: true, at (x: 0, y: 0, width: 16, height: 12)",
				"verification EditorCaption passed", "base state failed: " + MessageFormat.format(Messages.BaseState_FileNotFound, "/no/such/editor"));
		// The launched agent writes this log on its own, so the test waits for the lines.
		assertContainsSoon(() -> read(agentLog), "launched [" + new File("examples/jtf/editor.sh").getAbsolutePath() + "]",
				"editor.sh started in " + new File("examples/jtf").getAbsolutePath(), "application configurations: [*/editor.sh]");
		// The Stop timer is matched only up to its name because the numbers after it vary.
		assertContainsSoon(() -> statusMessages.toString("UTF-8"), "SetUnicodeMode [1, 0]", "IndicateTimer [\"BaseStates: Start\", 0, 0]",
				"IndicateTimer [\"BaseStates: Stop\", ");
	}
}
