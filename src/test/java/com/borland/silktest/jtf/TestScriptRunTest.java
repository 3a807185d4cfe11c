/*
 * Runs a script-style session end to end: a port registry on a free port is published through a
 * system property, an object table and a launcher are written into the agent home, and Desktop
 * then starts and reaches the agent through them. Afterwards the registered agent is shut down,
 * and a finally block clears the property and closes the registry even if that shutdown throws.
 */
package com.borland.silktest.jtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.silktest.jtf.common.ObjectNotFoundException;
import com.borland.silktest.jtf.common.types.FindOptions;
import com.borland.silktest.jtf.common.types.ModifierKey;
import com.borland.silktest.jtf.common.types.Point;
import com.borland.util.FileUtils;
import com.norberen.silktest.infoservice.client.InfoServicePropertiesRetriever;
import com.norberen.silktest.infoservice.server.InfoServiceServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A test script as a user writes it, against the port registry and the agent stand-in on free
 * loopback ports; the agent is started through the launcher written into the agent home (the
 * folder of OPEN_AGENT_HOME, which the build sets for the tests).
 */
public class TestScriptRunTest {

	private InfoServiceServer portRegistry;

	@Before
	public void startPortRegistryAndWriteLauncher() throws IOException {
		// Port 0 lets the registry pick a free port, which the property and the launcher then pass
		// on.
		portRegistry = new InfoServiceServer(0);
		System.setProperty(InfoServicePropertiesRetriever.PORT_PROPERTY, String.valueOf(portRegistry.getPort()));

		File agentDir = new File(FileUtils.getOpenAgentHome(false), "Agent");
		agentDir.mkdirs();
		File table = new File(agentDir, "testobjects.txt");
		// Each row reads locator | class | initial properties; no row has a Print button, which
		// the end of the test relies on.
		Files.write(table.toPath(), Arrays.asList(
				"/Window[@caption='Editor'] | com.borland.silktest.jtf.Window | Enabled=true",
				"/Window[@caption='Editor']//TextField[@name='text'] | com.borland.silktest.jtf.GuiTestObject | Text=; Focused=false",
				"/Window[@caption='Editor']//PushButton[@caption='Save'] | com.borland.silktest.jtf.GuiTestObject | Enabled=false"), StandardCharsets.UTF_8);
		AgentStandInLauncher.write(agentDir, portRegistry.getPort(), table, new File(agentDir, "agent.log"));
	}

	@After
	public void stopAgentAndPortRegistry() throws Exception {
		try {
			AgentStandInLauncher.shutDownRegisteredAgent(portRegistry.getPort());
		} finally {
			System.clearProperty(InfoServicePropertiesRetriever.PORT_PROPERTY);
			portRegistry.close();
		}
	}

	@Test(timeout = 60000)
	public void scriptConnectsFindsDrivesAndUsesDesktopServices() {
		Desktop desktop = new Desktop();
		try {
			// a connection is kept per agent URL while the agent answers
			assertSame(desktop.getAgent(), new Desktop().getAgent());

			Window editor = desktop.find("/Window[@caption='Editor']");
			GuiTestObject text = editor.find("//TextField[@name='text']");
			GuiTestObject save = editor.find("//PushButton[@caption='Save']");
			assertTrue(editor.exists());
			assertEquals(Arrays.asList(save), editor.findAll("//PushButton"));

			assertFalse(save.isEnabled());
			// setEnabled changes the property on the agent side, as the following isEnabled reads
			// it back.
			save.setEnabled(true);
			assertTrue(save.isEnabled());

			text.setFocus();
			text.typeKeys("Hello ");
			// Desktop-level typing lands in the field that setFocus focused, so both pieces of
			// text end up in it.
			desktop.typeKeys("world");
			assertEquals("Hello world", text.getProperty("Text"));
			assertTrue(text.isFocused());
			save.click(1, new Point(2, 3), ModifierKey.Shift);
			assertEquals("Click[1, (x: 2, y: 3), Shift]", save.getProperty("LastAction"));

			desktop.setOption("OPT_WAIT_RESOLVE_OBJDEF", 5000);
			assertEquals(5000, desktop.getOption("OPT_WAIT_RESOLVE_OBJDEF"));
			desktop.setClipboardText("copied");
			assertEquals("copied", desktop.getClipboardText());
			assertEquals("secret", desktop.decrypt(desktop.encrypt("secret")));

			// A missing object shows up three ways: find throws with the locator in its message,
			// findAll returns an empty list, and find with FindOptions(false) returns null.
			try {
				editor.find("//PushButton[@caption='Print']");
				fail();
			}
			catch (ObjectNotFoundException e) {
				assertTrue(e.getMessage().contains("//PushButton[@caption='Print']"));
			}
			assertTrue(editor.findAll("//PushButton[@caption='Print']").isEmpty());
			assertNull(editor.find("//PushButton[@caption='Print']", new FindOptions(false)));
		}
		finally {
			// Shutting the agent down in finally keeps the launched agent from outliving a failed
			// assertion.
			desktop.shutdownAgent();
		}
	}
}
