/*
 * Checks the keyword library build command both end to end and on bad input. The main test
 * compiles a small keyword class with the system Java compiler, packs it into a jar, and builds a
 * library archive from that folder. It then has the engine run a test from a suite against that
 * archive. Failing builds end with `System.exit`, so `buildInOwnJvm` runs them in a separate JVM
 * and returns their error output. Those tests then check that no archive was written.
 */
package com.borland.silk.keyworddriven.library.docbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.silk.keyworddriven.annotations.Keyword;
import com.borland.silk.keyworddriven.engine.Engine;
import com.borland.silk.keyworddriven.engine.RunResult;
import com.borland.silk.keyworddriven.library.CommandlineUtility;
import com.borland.silk.keyworddriven.library.model.KeywordLibraryKind;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class DocBuilderTest {

	/**
	 * `twice` stores the text doubled in its out parameter, and `verify` throws when its two
	 * strings differ. The run passes only if that out value reaches the next step.
	 */
	private static final String KEYWORDS =
			"package kw;\n"
			+ "import com.borland.silk.keyworddriven.OutParameter;\n"
			+ "import com.borland.silk.keyworddriven.annotations.*;\n"
			+ "@KeywordGroup public class Echo {\n"
			+ "  @Keyword public void twice(@Argument(\"text\") String text, @Argument(\"result\") OutParameter result) { result.setValue(text + text); }\n"
			+ "  @Keyword public void verify(@Argument(\"expected\") String expected, @Argument(\"actual\") String actual) {\n"
			+ "    if (!expected.equals(actual)) throw new IllegalStateException(actual); }\n"
			+ "}\n";

	/**
	 * The `${r}` placeholder carries the out value from the first step into the second. "ab"
	 * doubled gives "abab", which is the value `verify` expects.
	 */
	private static final String TEST =
			"<Keyword xmlns=\"http://www.borland.com/silk/Keyword\">\n"
			+ "  <InvokeKeyword group=\"Echo\" name=\"twice\"><Argument>ab</Argument><Argument>${r}</Argument></InvokeKeyword>\n"
			+ "  <InvokeKeyword group=\"Echo\" name=\"verify\"><Argument>abab</Argument><Argument>${r}</Argument></InvokeKeyword>\n"
			+ "</Keyword>\n";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void buildsAnArchiveTheEngineRunsATestFrom() throws Exception {
		File classes = temp.newFolder("classes");
		File source = new File(temp.newFolder("src"), "Echo.java");
		Files.write(source.toPath(), KEYWORDS.getBytes(StandardCharsets.UTF_8));
		// Goes through `toURI` to turn the class path entry holding the annotations into a file
		// path, which is then used as the compile class path.
		String programClasses = new File(Keyword.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Null streams make the compiler use the standard streams; a result of 0 means the source
		// compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-cp", programClasses, "-d", classes.getPath(), source.getPath()));
		File lib = temp.newFolder("lib");
		// The jar holds only the compiled class under its package path, with no manifest.
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(lib, "echo.jar")))) {
			jar.putNextEntry(new ZipEntry("kw/Echo.class"));
			jar.write(Files.readAllBytes(new File(classes, "kw/Echo.class").toPath()));
		}
		File suite = temp.newFolder("suite");
		Files.write(new File(suite, "TwiceTest.kdt").toPath(), TEST.getBytes(StandardCharsets.UTF_8));
		File zip = new File(temp.getRoot(), "echo.zip");

		// Arguments are the command, library name, kind, folder to read and archive to write.
		CommandlineUtility.main(new String[] {"-build", "EchoLib", "Java", lib.getPath(), zip.getPath()});

		List<String> entries = new ArrayList<>();
		try (ZipFile zipFile = new ZipFile(zip)) {
			zipFile.stream().forEach(e -> entries.add(e.getName()));
		}
		// Sorted so the check does not depend on the order entries were written in the zip.
		Collections.sort(entries);
		// The archive holds the jar from the folder at its top level plus the generated library
		// description.
		assertEquals("[echo.jar, library.xml]", entries.toString());
		// The engine receives the suite folder, the archive as a URI, and the name of the test to
		// run.
		RunResult result = Engine.run(new String[] {suite.getPath(), zip.toURI().toString(), "TwiceTest"});
		assertEquals(1, result.getTestResults().size());
		assertTrue(result.toString(), result.didAllTestPass());
	}

	@Test
	public void aKindThatIsNotValidPrintsTheKindsAndExitsWithMinusOne() throws Exception {
		File zip = new File(temp.getRoot(), "lib.zip");
		// Lower-case "java" is rejected although "Java" is accepted, so kind names are matched
		// case-sensitively. An exit status of -1 is read back as 255.
		String err = buildInOwnJvm(255, "java", temp.newFolder("lib"), zip);
		assertTrue(err, err.contains("Keyword Library Kind has to be one of the following:\n  Java\n"));
		assertFalse(zip.exists());
	}

	@Test
	public void aSequenceWithInvalidXmlIsReportedAndExitsWithMinusOne() throws Exception {
		File lib = temp.newFolder("lib");
		// The XML is cut off before its closing tags; the message names the file without its
		// extension.
		Files.write(new File(lib, "Broken.kseq").toPath(),
				"<Keyword xmlns=\"http://www.borland.com/silk/Keyword\"><InvokeKeyword name=\"x\">".getBytes(StandardCharsets.UTF_8));
		File zip = new File(temp.getRoot(), "lib.zip");
		String err = buildInOwnJvm(255, "Java", lib, zip);
		assertTrue(err, err.contains("Invalid XML for test or keyword 'Broken'"));
		assertFalse(zip.exists());
	}

	@Test
	public void aLibraryNameShorterThanThreeCharactersIsBuilt() throws Exception {
		File zip = new File(temp.getRoot(), "ab.zip");
		// Calls the builder directly, without `System.exit`; true means the archive was written.
		assertTrue(DocBuilder.buildKeywordLibrary("Ab", KeywordLibraryKind.JAVA, temp.newFolder("lib"), zip));
		try (ZipFile zipFile = new ZipFile(zip)) {
			assertTrue(zipFile.getEntry(DocBuilder.LIBRARY_XML_FILENAME) != null);
		}
	}

	/** Runs the build command in a JVM of its own, since it ends with System.exit; returns its stderr. */
	private String buildInOwnJvm(int exitCode, String kind, File location, File zip) throws Exception {
		// The launcher of the JVM running this test, so the child uses the same runtime.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = new File(temp.getRoot(), "build.err");
		// The child gets this JVM's class path; standard output is discarded and error output goes
		// to a file, so neither pipe can fill and stall it.
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), CommandlineUtility.class.getName(),
				"-build", "MyLib", kind, location.getPath(), zip.getPath()).redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(log).start();
		// Caps the build at 30 seconds and kills a child that is still running.
		if (!process.waitFor(30, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("the build did not end");
		}
		String err = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// The error output doubles as the failure message when the exit status differs.
		assertEquals(err, exitCode, process.exitValue());
		return err;
	}
}
