/*
 * Runs keyword tests through a partner host in two ways. The first test launches the engine as a
 * child JVM, which finds the host through environment variables. The second runs the engine in
 * this JVM against a `PartnerHost` listening on a free port. Both tests write the same library
 * description, in which `Login` hands back an out value. A later step then uses that value. They
 * check the printed or logged output for that value and for the single failing keyword.
 */
package com.borland.silk.keyworddriven.runner.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.fastxd.sdk.common.basecomm.Protocol;
import com.borland.silk.keyworddriven.engine.ConnectionUtil;
import com.borland.silk.keyworddriven.engine.Engine;
import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordLibraryKind;
import com.borland.silk.keyworddriven.engine.RunResult;
import com.borland.silk.keyworddriven.internal.KeywordDataTypeSerializers;
import com.borland.silk.keyworddriven.runner.partner.standin.PartnerHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PartnerTestRunnerTest {

	/**
	 * `Login` has an out argument, `greeting`; `Show` and `Pay` each take one input.
	 */
	private static final String LIBRARY_XML = "<KeywordLibrary name=\"Shop\" kind=\"SilkTestClassic\">"
			+ "<Description>test</Description>"
			+ "<Keyword group=\"Shop\" name=\"Login\"><Argument name=\"user\"/><Argument name=\"greeting\" out=\"true\"/></Keyword>"
			+ "<Keyword group=\"Shop\" name=\"Show\"><Argument name=\"text\"/></Keyword>"
			+ "<Keyword group=\"Shop\" name=\"Pay\"><Argument name=\"card\"/></Keyword>"
			+ "</KeywordLibrary>";

	/**
	 * The `%s` receives the `InvokeKeyword` steps of one test.
	 */
	private static final String KDT = "<Keyword xmlns=\"http://www.borland.com/silk/Keyword\">%s</Keyword>";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void engineRunsClassicLibraryThroughLaunchedHost() throws Exception {
		File library = writeLibrary();
		File suite = temp.newFolder("suite");
		write(new File(suite, "Passing.kdt"), String.format(KDT,
				"<InvokeKeyword group=\"Shop\" name=\"Login\"><Argument>alice</Argument><Argument>${greeting}</Argument></InvokeKeyword>"
				+ "<InvokeKeyword group=\"Shop\" name=\"Show\"><Argument>got ${greeting}</Argument></InvokeKeyword>"));
		write(new File(suite, "Failing.kdt"), String.format(KDT,
				"<InvokeKeyword group=\"Shop\" name=\"Pay\"><Argument>4111</Argument></InvokeKeyword>"));

		// Uses the class path property set by the test runner when there is one, otherwise this
		// JVM's own.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// No -cp is given, so the child `java` reads its class path from the CLASSPATH variable
		// set below.
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"com.borland.silk.keyworddriven.engine.Engine", suite.getPath(), "SilkTestClassic:" + library.getPath(),
				"Passing", "Failing");
		Map<String, String> env = builder.environment();
		env.put("CLASSPATH", classPath);
		env.put("SEGUE_HOME", new File("stubs/segue-home").getAbsolutePath());
		// Names the keyword the host is to fail, which the asserts below then expect.
		env.put("PARTNER_FAIL_KEYWORDS", "Shop.Pay");
		// Points the temporary directory at the test folder, where `partner.log` is later looked
		// for.
		env.put("TMPDIR", temp.getRoot().getPath());
		File out = temp.newFile("engine.out");
		File err = temp.newFile("engine.err");
		builder.redirectOutput(out).redirectError(err);
		Process engine = builder.start();
		try {
			// 50 seconds keeps the wait inside the 60 second test timeout.
			assertTrue("engine ended", engine.waitFor(50, TimeUnit.SECONDS));
		} finally {
			// Kills the child's own child processes first, so a host launched by the engine does
			// not outlive the test.
			engine.descendants().forEach(ProcessHandle::destroyForcibly);
			engine.destroyForcibly();
		}
		String stdout = read(out);
		String stderr = read(err);
		// Everything collected becomes the failure message of each assert below.
		String report = stdout + stderr + read(new File(temp.getRoot(), "partner.log"));

		// Exit -1: a test failed. The out value given by the host reached the next step.
		assertEquals(report, 255, engine.exitValue());
		// The host returned `Shop.Login(alice).greeting` as the out value, and it shows up in
		// `Show`'s argument.
		assertTrue(report, stdout.contains("Shop.Show (\"got Shop.Login(alice).greeting\")"));
		// Only Pay failed, with the host's error text.
		assertEquals(report, 1, stderr.split("LowLevelKeywordException", -1).length - 1);
		assertTrue(report, stderr.contains("Shop.Pay(4111) failed: the partner host was told to fail Shop.Pay"));
	}

	@Test(timeout = 30000)
	public void engineRunsHandedInLibraryOverTheHostsConnection() throws Exception {
		File suite = temp.newFolder("suite");
		write(new File(suite, "Buy.kdt"), String.format(KDT,
				"<InvokeKeyword group=\"Shop\" name=\"Login\"><Argument>alice</Argument><Argument>${greeting}</Argument></InvokeKeyword>"
				+ "<InvokeKeyword group=\"Shop\" name=\"Pay\"><Argument>${greeting}</Argument></InvokeKeyword>"));
		int port = ConnectionUtil.getAvailablePort();
		// The empty set means the host fails no keyword.
		PartnerHost host = new PartnerHost(port, writeLibrary(), Collections.<String>emptySet());
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Auto-flush makes each printed line reach the buffer before it is checked.
		System.setOut(new PrintStream(printed, true));
		try {
			// What the host program does: the serializers, a started dispatcher, the library beside the others.
			Protocol protocol = new Protocol();
			KeywordDataTypeSerializers.register(protocol);
			PartnerKeywordMessageDispatcher dispatcher = new PartnerKeywordMessageDispatcher(port, protocol);
			// Started before the engine runs, since the partner library sends its calls through
			// it.
			dispatcher.start();
			// The files-only library finds `Buy.kdt` in the suite; the partner library reaches the
			// host through the dispatcher.
			List<KeywordLibrary> libraries = List.of(KeywordLibraryKind.KwdFilesOnly.createKeywordLibrary(suite.toURI().toString()),
					new PartnerKeywordLibrary(dispatcher));
			RunResult result = new Engine(libraries, List.of("Buy"), new EngineOptions.Builder().build()).run();
			dispatcher.shutdown();

			assertEquals(printed.toString(), 1, result.getTestResults().size());
			assertTrue(printed.toString(), result.didAllTestPass());
			// `Pay` received the out value that `Login` gave.
			assertTrue(printed.toString(), printed.toString().contains("Shop.Pay(Shop.Login(alice).greeting) gives"));
		} finally {
			System.setOut(stdout);
			// Restores standard output and stops the host even when an assert fails.
			host.shutdown();
		}
	}

	private File writeLibrary() throws IOException {
		File library = temp.newFolder();
		write(new File(library, "library.xml"), LIBRARY_XML);
		return library;
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws IOException {
		// A missing file reads as an empty string, for example when `partner.log` was never
		// written.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}
}
