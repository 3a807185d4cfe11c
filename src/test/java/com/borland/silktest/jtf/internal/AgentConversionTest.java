/*
 * Exercises Agent's conversions through a Desktop subclass whose agent is a proxy: each invoke is
 * recorded as target handle, target locator, method name and argument list, and returns whatever
 * answer holds. Setting failure makes every proxy call throw it before anything is recorded, which
 * drives the error-mapping test.
 */
package com.borland.silktest.jtf.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.GuiTestObject;
import com.borland.silktest.jtf.Messages;
import com.borland.silktest.jtf.TestObject;
import com.borland.silktest.jtf.Window;
import com.borland.silktest.jtf.common.AgentConnectionException;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.internal.IJtfAgent;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of Agent between a script and the agent: test objects out as handles, handles back as
 * test objects, locators of found children, remote errors.
 */
public class AgentConversionTest {

	/**
	 * The handle that findWindow answers with; later calls aimed at the window must carry it as
	 * call[0].
	 */
	private static final JtfObjectHandle WINDOW = new JtfObjectHandle(7, 1, Window.class.getName());

	/** Arguments of each IJtfAgent.invoke call. */
	private final List<Object[]> invokeCalls = new ArrayList<Object[]>();
	/** What the next IJtfAgent.invoke call gives back. */
	private Object answer;
	private RemoteException failure;
	private Desktop desktop;
	private Agent scriptAgent;

	/**
	 * Because the desktop is this subclass, the assertSame checks show that a desktop handle in a
	 * result resolves to this very instance rather than to a new Desktop.
	 */
	private static class ScriptDesktop extends Desktop {
		ScriptDesktop(Agent agent) {
			super(agent);
		}
	}

	@Before
	public void connect() {
		IJtfAgent agent = (IJtfAgent) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IJtfAgent.class }, (proxy, method, args) -> {
			if (failure != null) {
				throw failure;
			}
			if (method.getName().equals("invoke")) {
				invokeCalls.add(args);
				return answer;
			}
			return null;
		});
		scriptAgent = new Agent(agent);
		desktop = new ScriptDesktop(scriptAgent);
	}

	/**
	 * Leaves one recorded Find call at index 0, so the later calls in each test start at index 1.
	 */
	private Window findWindow() {
		answer = WINDOW;
		return desktop.find("/Window[@caption='Editor']");
	}

	@Test
	public void testObjectsAndListsGoOutAsHandlesAndComeBackAsTestObjects() {
		Window window = findWindow();
		answer = Arrays.asList(new JtfObjectHandle(8, 1, GuiTestObject.class.getName()), Arrays.asList(JtfObjectHandle.DESKTOP, "text"));

		// The window argument and the window inside the nested list both go out as WINDOW, and the
		// list structure is kept.
		List<?> result = (List<?>) window.invoke("GetChildren", window, Arrays.asList(window, 3));

		Object[] call = invokeCalls.get(1);
		assertEquals(WINDOW, call[0]);
		assertEquals("/Window[@caption='Editor']", call[1]);
		assertEquals("GetChildren", call[2]);
		assertEquals(Arrays.asList(WINDOW, Arrays.asList(WINDOW, 3)), call[3]);

		GuiTestObject child = (GuiTestObject) result.get(0);
		assertEquals(GuiTestObject.class, child.getClass());
		assertEquals(8, child.getHandle().getHandle());
		assertSame(desktop, child.getDesktop());
		// A handle that came back as a result carries no locator, so its locator is empty.
		assertEquals("", child.getLocator());
		List<?> nested = (List<?>) result.get(1);
		assertSame(desktop, nested.get(0));
		assertEquals("text", nested.get(1));
	}

	@Test
	public void findOnAFoundObjectBuildsTheChildLocatorFromTheParents() {
		Window window = findWindow();
		assertEquals("/Window[@caption='Editor']", window.getLocator());
		assertEquals(Arrays.asList("/Window[@caption='Editor']"), invokeCalls.get(0)[3]);
		// A find from the desktop sends an empty parent locator, with the wanted locator as its
		// only argument.
		assertEquals("", invokeCalls.get(0)[1]);

		answer = new JtfObjectHandle(9, 1, GuiTestObject.class.getName());
		GuiTestObject button = window.find("//PushButton[@caption='Save']");
		assertEquals("/Window[@caption='Editor']//PushButton[@caption='Save']", button.getLocator());
		// The parent's locator goes as call[1] and the child's own locator as the argument; the
		// result's locator joins the two.
		assertEquals("/Window[@caption='Editor']", invokeCalls.get(1)[1]);
		assertEquals("Find", invokeCalls.get(1)[2]);

		// an object map id is joined with a dot, an item index keeps the XPath form
		assertEquals("/Window[@caption='Editor'].Save", window.find("Save").getLocator());
		assertEquals("/Window[@caption='Editor'][2]", window.find("[2]").getLocator());
	}

	@Test
	public void aHandleOfAnUnknownClassBecomesATestObjectAndNothingFoundGivesNull() {
		Window window = findWindow();

		// The class name is unknown, so the handle falls back to a plain TestObject instead of
		// failing.
		answer = new JtfObjectHandle(10, 1, "com.example.NoSuchControl");
		assertEquals(TestObject.class, window.find("//Custom").getClass());

		answer = null;
		assertNull(window.find("//Missing"));
	}

	@Test
	public void remoteErrorsBecomeConnectionErrors() {
		// A RemoteException caused by an UnmarshalException maps to the version-mismatch message;
		// any other RemoteException maps to the not-accessible message, with the original
		// exception kept as cause.
		failure = new RemoteException("old agent", new UnmarshalException("unknown class"));
		try {
			desktop.getClipboardText();
			fail();
		}
		catch (AgentConnectionException e) {
			assertEquals(Messages.Agent_LocalMachineVersionMismatch, e.getMessage());
		}

		failure = new RemoteException("connection refused");
		try {
			desktop.getClipboardText();
			fail();
		}
		catch (AgentConnectionException e) {
			assertEquals(Messages.Agent_NotAccessibleAnymore, e.getMessage());
			assertSame(failure, e.getCause());
		}

		// an agent whose connection is already gone counts as shut down
		scriptAgent.shutdown();
	}
}
