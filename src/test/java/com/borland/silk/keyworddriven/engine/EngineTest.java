package com.borland.silk.keyworddriven.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.silk.keyworddriven.OutParameter;
import com.borland.silk.keyworddriven.annotations.Argument;
import com.borland.silk.keyworddriven.annotations.Keyword;
import com.borland.silk.keyworddriven.annotations.KeywordGroup;
import com.borland.silk.keyworddriven.engine.exceptions.KeywordAmbiguousException;
import com.borland.silk.keyworddriven.engine.exceptions.KeywordNotFoundException;
import com.borland.silk.keyworddriven.engine.exceptions.KeywordReferenceException;
import com.borland.silk.keyworddriven.engine.exceptions.KeywordStackOverflowException;
import com.borland.silk.keyworddriven.engine.exceptions.LowLevelKeywordException;
import com.borland.silk.keyworddriven.engine.exceptions.VariableHasNoValueException;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs keyword-driven tests through the engine's command-line entry, on a suite folder and a
 * keyword library each test writes itself.
 */
public class EngineTest {

	/** The Java keywords of the test library; Record keeps what it gets for the assertions. */
	@KeywordGroup("Calc")
	public static class Keywords {
		/**
		 * The list is static and shared by every run; createSuite clears it before each test.
		 */
		static final List<Object> RECORDED = Collections.synchronizedList(new ArrayList<>());

		@Keyword("Record")
		public void record(@Argument("value") Object value) {
			RECORDED.add(value);
		}

		@Keyword("Divide")
		public void divide(@Argument("a") int a, @Argument("b") int b, @Argument("quotient") OutParameter quotient) {
			// Tests check this exact message, both in the results and in the OnError text.
			if (b == 0) {
				throw new IllegalArgumentException("division by zero");
			}
			// This is integer division: Half with n 10 gives 5.
			quotient.setValue(a / b);
		}

		@Keyword("Add")
		public int add(@Argument("a") int a, @Argument("b") int b) {
			return a + b;
		}

		@Keyword("Types")
		public void types(@Argument("i") int i, @Argument("l") long l, @Argument("d") double d,
				@Argument("flag") boolean flag, @Argument("unit") TimeUnit unit) {
			RECORDED.addAll(Arrays.asList(i, l, d, flag, unit));
		}
	}

	/** Keywords without a group. */
	public static class Ungrouped {
		@Keyword("Echo")
		public void echo() {
		}
	}

	/** A sequence that gives back half of n through its out argument. */
	private static final String HALF = keyword("<Argument name=\"n\"/><Argument name=\"half\" out=\"true\"/>"
			+ step("Calc.Divide", "${n}", "2", "${half}"));

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File suite;

	@Before
	public void createSuite() throws IOException {
		// Without this, values recorded in earlier tests would show up in the assertions.
		Keywords.RECORDED.clear();
		suite = temp.newFolder("suite");
	}

	@Test(timeout = 60000)
	public void runsTestsAndExitsWithMinusOneWhenOneFails() throws Exception {
		write("Pass.kdt", keyword(step("Calc.Record", "ok")));
		write("Fail.kdt", keyword(step("Calc.Divide", "1", "0", "${q}")));
		String library = "Jar:" + library(Keywords.class);

		// Results come back in the order in which the test names are given.
		RunResult result = Engine.run(new String[] { suite.getPath(), library, "Pass", "Fail" });

		List<TestResult> tests = result.getTestResults();
		assertTrue(tests.get(0).isPassed());
		assertFalse(tests.get(1).isPassed());
		assertEquals("division by zero", tests.get(1).getException().getMessage());
		assertEquals(Arrays.asList("ok"), Keywords.RECORDED);
		// The failing run is expected to exit with 255, the low byte of -1.
		assertEquals(255, runMain(library, "Pass", "Fail"));
		assertEquals(0, runMain(library, "Pass"));
	}

	@Test(timeout = 30000)
	public void resolvesVariablesAndFailsOnAMissingOne() throws Exception {
		// parameters.properties overrides the global name, so World wins over globals.
		write("globalvariables.properties", "greeting=Hello\nname=globals\n");
		write("parameters.properties", "name=World\n");
		write("Vars.kdt", keyword("<Argument name=\"name\"/>"
				+ step("Calc.Record", "${greeting}, ${name}!")
				+ step("Calc.Add", "1", "2", "${sum}")
				+ step("Calc.Record", "${sum}")
				+ step("Calc.Record", "sum=${sum}")));
		write("Missing.kdt", keyword(step("Calc.Record", "${nope}")));

		List<TestResult> tests = run(library(Keywords.class), "Vars", "Missing");

		assertTrue(tests.get(0).isPassed());
		// exactly ${sum} passes the value itself, anything around it gives text
		assertEquals(Arrays.asList("Hello, World!", 3, "sum=3"), Keywords.RECORDED);
		Throwable missing = tests.get(1).getException();
		assertTrue(missing instanceof VariableHasNoValueException);
		// The message names the unresolved reference as it was written.
		assertTrue(missing.getMessage().contains("${nope}"));
	}

	@Test(timeout = 30000)
	public void aVariableAloneGivesItsValueWithTheReferencesInItResolved() throws Exception {
		// message refers to greeting, so its value needs a second round of resolution.
		write("globalvariables.properties", "greeting=Hello\nmessage=${greeting}, World!\n");
		write("Nested.kdt", keyword(step("Calc.Record", "${message}") + step("Calc.Record", "[${message}]")));

		assertTrue(run(library(Keywords.class), "Nested").get(0).isPassed());
		assertEquals(Arrays.asList("Hello, World!", "[Hello, World!]"), Keywords.RECORDED);
	}

	@Test(timeout = 30000)
	public void runsWithASilk4JLibraryThatHasNoLibraryXml() throws Exception {
		// This test has no steps, so only loading the library is exercised.
		write("Empty.kdt", keyword(""));

		// A new empty folder serves as the library, so it has no library.xml.
		assertTrue(Engine.run(new String[] { suite.getPath(), "Silk4J:" + temp.newFolder(), "Empty" }).didAllTestPass());
	}

	@Test(timeout = 30000)
	public void outParametersComeBackAsVariables() throws Exception {
		write("Half.kseq", HALF);
		// ${h} has no value until Half sets it through its out argument.
		write("Out.kdt", keyword(step("Half", "10", "${h}") + step("Calc.Record", "${h}")));

		assertTrue(run(library(Keywords.class), "Out").get(0).isPassed());
		assertEquals(Arrays.asList(5), Keywords.RECORDED);
	}

	@Test(timeout = 30000)
	public void onErrorStepsRunOnFailureAndAfterStepsAlways() throws Exception {
		// ${exceptionMessage} holds the message of the failure.
		String handlers = "<AfterKeyword name=\"Record\" group=\"Calc\"><Argument>after</Argument></AfterKeyword>"
				+ "<OnErrorKeyword name=\"Record\" group=\"Calc\"><Argument>error: ${exceptionMessage}</Argument></OnErrorKeyword>";
		write("Ok.kdt", keyword(step("Calc.Record", "step") + handlers));
		// The step after the failure does not run, so "skipped" is never recorded.
		write("Broken.kdt", keyword(step("Calc.Divide", "1", "0", "${q}") + step("Calc.Record", "skipped") + handlers));

		List<TestResult> tests = run(library(Keywords.class), "Ok", "Broken");

		assertTrue(tests.get(0).isPassed());
		// An exception thrown by a Java keyword is reported as LowLevelKeywordException.
		assertTrue(tests.get(1).getException() instanceof LowLevelKeywordException);
		// After runs for both tests; OnError runs only for the failing one, and before After.
		assertEquals(Arrays.asList("step", "after", "error: division by zero", "after"), Keywords.RECORDED);
	}

	@Test(timeout = 30000)
	public void unknownAmbiguousAndEndlesslyNestedKeywordsFailTheTest() throws Exception {
		// This sequence shares its name with the ungrouped Java keyword Echo, which makes "Echo"
		// ambiguous.
		write("Echo.kseq", keyword(""));
		// Ping and Pong call each other without end.
		write("Ping.kseq", keyword(step("Pong")));
		write("Pong.kseq", keyword(step("Ping")));
		// Self calls itself directly, which gives a reference error rather than an overflow.
		write("Self.kseq", keyword(step("Self")));
		write("Unknown.kdt", keyword(step("Calc.Nothing")));
		write("Ambiguous.kdt", keyword(step("Echo")));
		write("Endless.kdt", keyword(step("Ping")));
		write("Itself.kdt", keyword(step("Self")));

		List<TestResult> tests = run(library(Keywords.class, Ungrouped.class), "Unknown", "Ambiguous", "Endless", "Itself");

		assertTrue(tests.get(0).getException() instanceof KeywordNotFoundException);
		assertTrue(tests.get(1).getException() instanceof KeywordAmbiguousException);
		assertTrue(tests.get(2).getException() instanceof KeywordStackOverflowException);
		assertTrue(tests.get(2).getException().getMessage().contains("200"));
		assertTrue(tests.get(3).getException() instanceof KeywordReferenceException);
	}

	@Test(timeout = 30000)
	public void argumentTextIsConvertedToTheParameterTypes() throws Exception {
		// Empty text for the long gives 0, TRUE in capitals gives true, and SECONDS names the enum
		// constant.
		write("Types.kdt", keyword(step("Calc.Types", "7", "", "2.5", "TRUE", "SECONDS")));
		write("NotANumber.kdt", keyword(step("Calc.Types", "seven", "1", "1", "true", "SECONDS")));

		List<TestResult> tests = run(library(Keywords.class), "Types", "NotANumber");

		assertTrue(tests.get(0).isPassed());
		assertEquals(Arrays.asList(7, 0L, 2.5, true, TimeUnit.SECONDS), Keywords.RECORDED);
		// The failure wraps the NumberFormatException from parsing "seven" as an int.
		assertTrue(tests.get(1).getException().getCause() instanceof NumberFormatException);
	}

	@Test(timeout = 30000)
	public void debugCallbackGetsEachTopLevelStep() throws Exception {
		List<String> lines = Collections.synchronizedList(new ArrayList<>());
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lines.add(exchange.getRequestURI().getQuery());
			// Length -1 means the response has no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			write("Half.kseq", HALF);
			write("Debug.kdt", keyword(step("Calc.Record", "a") + step("Half", "4", "${h}") + step("Calc.Record", "b")));
			// The engine appends the step index, which gives queries such as line=0.
			String callback = "http://127.0.0.1:" + server.getAddress().getPort() + "/step?line=";

			Engine.run(new String[] { suite.getPath(), "Jar:" + library(Keywords.class), "Debug", "-d", callback });
		} finally {
			// The server stops before the assertions, whether the run returned normally or threw.
			server.stop(0);
		}

		// the step of the sequence Half is nested and not sent
		assertArrayEquals(new String[] { "line=0", "line=1", "line=2" }, lines.toArray());
	}

	private List<TestResult> run(File library, String... tests) {
		// The library location carries the Jar: prefix and comes before the test names.
		List<String> args = new ArrayList<>(Arrays.asList(suite.getPath(), "Jar:" + library));
		args.addAll(Arrays.asList(tests));
		return Engine.run(args.toArray(new String[0])).getTestResults();
	}

	/** Runs Engine.main in a JVM of its own and returns its exit code. */
	private int runMain(String library, String... tests) throws Exception {
		// The child runs the same Java with the same class path as this JVM.
		List<String> command = new ArrayList<>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), Engine.class.getName(), suite.getPath(), library));
		command.addAll(Arrays.asList(tests));
		Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(temp.getRoot(), "main.log")).start();
		// A hung child is killed so that it does not outlive the test.
		if (!process.waitFor(30, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("Engine.main did not end");
		}
		return process.exitValue();
	}

	/** A library folder holding the class files of the given classes. */
	private File library(Class<?>... classes) throws IOException {
		File folder = temp.newFolder();
		for (Class<?> clazz : classes) {
			// The class file sits under its package path, for example
			// com/borland/silk/keyworddriven/engine/EngineTest$Keywords.class.
			File file = new File(folder, classFile(clazz));
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), classBytes(clazz));
		}
		return folder;
	}

	private static String classFile(Class<?> clazz) {
		return clazz.getName().replace('.', '/') + ".class";
	}

	private static byte[] classBytes(Class<?> clazz) throws IOException {
		// The bytes are read from the class path, so the library holds the classes this JVM
		// compiled.
		try (InputStream in = clazz.getClassLoader().getResourceAsStream(classFile(clazz))) {
			return in.readAllBytes();
		}
	}

	private void write(String name, String content) throws IOException {
		Files.write(new File(suite, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private static String keyword(String content) {
		// Both the .kdt tests and the .kseq sequences use this root element and namespace.
		return "<Keyword xmlns=\"http://www.borland.com/silk/Keyword\">" + content + "</Keyword>";
	}

	/** A step calling the keyword "group.name" or "name" with the given argument texts. */
	private static String step(String keyword, String... arguments) {
		// For "Calc.Record", dot is 4, which gives name Record and group Calc; with no dot it is
		// -1, and substring(0) keeps the whole name.
		int dot = keyword.indexOf('.');
		StringBuilder result = new StringBuilder("<InvokeKeyword name=\"" + keyword.substring(dot + 1) + "\"");
		// A leading dot gives 0, so no group attribute is written.
		if (dot > 0) {
			result.append(" group=\"" + keyword.substring(0, dot) + "\"");
		}
		result.append(">");
		for (String argument : arguments) {
			// Argument texts are inserted as they are, so they must hold no XML special
			// characters.
			result.append("<Argument>" + argument + "</Argument>");
		}
		return result.append("</InvokeKeyword>").toString();
	}
}
