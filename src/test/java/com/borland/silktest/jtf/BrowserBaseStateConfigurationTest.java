/*
 * Drives BrowserBaseState through a Desktop whose agent is a proxy that records
 * executeBrowserBaseState and logMessage arguments and answers with a fixed browser handle. Each
 * test writes the same settings file (Firefox, an indexed locator, a URL) and compares what
 * reaches the agent with and without the configuration-name system property, which the @After step
 * removes again.
 */
package com.borland.silktest.jtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.silktest.jtf.common.BrowserType;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.internal.IJtfAgent;
import com.borland.silktest.jtf.internal.Agent;
import com.borland.silktest.jtf.xbrowser.BrowserApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The run configuration named by silktest.configurationName changes the browser base state of a
 * settings file on its way to the agent.
 */
public class BrowserBaseStateConfigurationTest {


	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Arguments of the executeBrowserBaseState and logMessage calls the agent got. */
	private final List<Object[]> browserBaseStates = new ArrayList<Object[]>();
	/**
	 * Only the third argument of each logMessage call is kept; the first test searches it for the
	 * quoted connection string.
	 */
	private final List<Object> logged = new ArrayList<Object>();
	private Desktop desktop;
	private File settings;

	@Before
	public void connectAndWriteSettings() throws IOException {
		// Every other IJtfAgent method answers null, so only the two recorded calls need a
		// meaningful result.
		IJtfAgent agent = (IJtfAgent) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IJtfAgent.class }, (proxy, method, args) -> {
			if (method.getName().equals("executeBrowserBaseState")) {
				browserBaseStates.add(args);
				return new JtfObjectHandle(3, 1, BrowserApplication.class.getName());
			}
			if (method.getName().equals("logMessage")) {
				logged.add(args[2]);
			}
			return null;
		});
		desktop = new Desktop(new Agent(agent));
		settings = folder.newFile("silk4j.settings");
		Files.write(settings.toPath(), Arrays.asList("<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
				"<recorderProject version=\"20.5\">",
				"  <applicationConfiguration>",
				"    <browserType>Firefox</browserType>",
				"    <techDomain>xBrowser</techDomain>",
				"    <baseStateInfo>",
				"      <locator>//BrowserApplication[1]</locator>",
				"      <url>http://localhost/shop</url>",
				"    </baseStateInfo>",
				"  </applicationConfiguration>",
				"</recorderProject>"), StandardCharsets.UTF_8);
	}

	@After
	public void clearConfigurationName() {
		// System properties are shared by the whole JVM, so clearing this one keeps a
		// configuration set by one test from reaching the next.
		System.clearProperty(BaseState.CONFIGURATION_NAME_SYSTEM_PROPERTY);
	}

	@Test
	public void configurationNameSetsBrowserAndConnectionString() {
		// The value splits at " - ": the part before it becomes the connection string (sent[6]),
		// and "Chrome" after it selects GoogleChrome over the settings file's Firefox; the locator
		// also loses its [1] index.
		System.setProperty(BaseState.CONFIGURATION_NAME_SYSTEM_PROPERTY, "platformName=Android;deviceName=Pixel - Chrome");

		BrowserApplication browser = desktop.executeBaseState(new BrowserBaseState(settings));

		assertEquals(new JtfObjectHandle(3, 1, BrowserApplication.class.getName()), browser.getHandle());
		Object[] sent = browserBaseStates.get(0);
		assertEquals(BrowserType.GoogleChrome, sent[0]);
		assertEquals("platformName=Android;deviceName=Pixel", sent[6]);
		assertEquals("//BrowserApplication", sent[7]);
		assertEquals("http://localhost/shop", sent[8]);
		// the changed connection string is logged on execution
		assertTrue(logged.toString(), logged.get(0).toString().contains("'platformName=Android;deviceName=Pixel'"));
	}

	@Test
	public void withoutConfigurationNameTheSettingsFileIsSentAsItIs() {
		desktop.executeBaseState(new BrowserBaseState(settings));

		Object[] sent = browserBaseStates.get(0);
		assertEquals(BrowserType.Firefox, sent[0]);
		// Without a configuration the connection-string slot stays null and the locator keeps its
		// index as written.
		assertEquals(null, sent[6]);
		assertEquals("//BrowserApplication[1]", sent[7]);
		assertTrue(logged.isEmpty());
	}
}
