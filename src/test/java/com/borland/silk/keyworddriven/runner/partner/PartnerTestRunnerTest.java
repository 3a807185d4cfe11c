package com.borland.silk.keyworddriven.runner.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.fastxd.sdk.common.basecomm.Protocol;
import com.borland.silk.keyworddriven.engine.ConnectionUtil;
import com.borland.silk.keyworddriven.internal.KeywordDataTypeSerializers;
import com.borland.silk.keyworddriven.library.model.FormalArgument;
import com.borland.silk.keyworddriven.library.model.Keyword;
import com.borland.silk.keyworddriven.library.model.KeywordLibrary;
import com.borland.silk.keyworddriven.library.model.KeywordLibraryKind;
import com.borland.silk.keyworddriven.library.model.LibraryModelReader;
import com.borland.silk.keyworddriven.runner.partner.standin.PartnerHost;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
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

	private static final String LIBRARY_XML = "<KeywordLibrary name=\"Shop\" kind=\"SilkTestClassic\">"
			+ "<Description>test</Description>"
			+ "<Keyword group=\"Shop\" name=\"Login\"><Argument name=\"user\"/><Argument name=\"greeting\" out=\"true\"/></Keyword>"
			+ "<Keyword group=\"Shop\" name=\"Show\"><Argument name=\"text\"/></Keyword>"
			+ "<Keyword group=\"Shop\" name=\"Pay\"><Argument name=\"card\"/></Keyword>"
			+ "</KeywordLibrary>";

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

		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"com.borland.silk.keyworddriven.engine.Engine", suite.getPath(), "SilkTestClassic:" + library.getPath(),
				"Passing", "Failing");
		Map<String, String> env = builder.environment();
		env.put("CLASSPATH", classPath);
		env.put("SEGUE_HOME", new File("stubs/segue-home").getAbsolutePath());
		env.put("PARTNER_FAIL_KEYWORDS", "Shop.Pay");
		env.put("TMPDIR", temp.getRoot().getPath());
		File out = temp.newFile("engine.out");
		File err = temp.newFile("engine.err");
		builder.redirectOutput(out).redirectError(err);
		Process engine = builder.start();
		try {
			assertTrue("engine ended", engine.waitFor(50, TimeUnit.SECONDS));
		} finally {
			engine.descendants().forEach(ProcessHandle::destroyForcibly);
			engine.destroyForcibly();
		}
		String stdout = read(out);
		String stderr = read(err);
		String report = stdout + stderr + read(new File(temp.getRoot(), "partner.log"));

		// Exit -1: a test failed. The out value given by the host reached the next step.
		assertEquals(report, 255, engine.exitValue());
		assertTrue(report, stdout.contains("Shop.Show (\"got Shop.Login(alice).greeting\")"));
		// Only Pay failed, with the host's error text.
		assertEquals(report, 1, stderr.split("LowLevelKeywordException", -1).length - 1);
		assertTrue(report, stderr.contains("Shop.Pay(4111) failed: the partner host was told to fail Shop.Pay"));
	}

	@Test(timeout = 30000)
	public void createLibraryXmlDescribesTheHostsKeywords() throws Exception {
		int port = ConnectionUtil.getAvailablePort();
		PartnerHost host = new PartnerHost(port, writeLibrary(), Collections.<String>emptySet());
		try {
			Protocol protocol = new Protocol();
			KeywordDataTypeSerializers.register(protocol);
			PartnerKeywordMessageDispatcher dispatcher = new PartnerKeywordMessageDispatcher(port, protocol);
			dispatcher.start();
			String xml;
			try {
				xml = new PartnerKeywordLibrary(dispatcher).createLibraryXml();
			} finally {
				dispatcher.shutdown();
			}

			KeywordLibrary library = new LibraryModelReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
					.getKeywordLibrary();
			assertEquals(xml, "Shop", library.getName());
			assertEquals(KeywordLibraryKind.SILK_TEST_CLASSIC, library.getKind());
			List<Keyword> keywords = library.getKeyword();
			assertEquals(3, keywords.size());
			assertEquals("Login", keywords.get(0).getName());
			assertEquals("Shop", keywords.get(0).getGroup());
			List<FormalArgument> arguments = keywords.get(0).getArgument();
			assertEquals("user", arguments.get(0).getName());
			assertEquals(false, arguments.get(0).isOut());
			assertEquals("greeting", arguments.get(1).getName());
			assertEquals(true, arguments.get(1).isOut());
			assertEquals("Pay", keywords.get(2).getName());
		} finally {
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
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}
}
