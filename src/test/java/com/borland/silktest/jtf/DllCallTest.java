/*
 * Checks how Desktop turns calls on @Dll-annotated interfaces into one CallDllFunction invoke on a
 * proxy agent that records each invoke and returns the list held in answer. The sent list holds
 * the DLL name, the function name, the converted arguments, one out flag per argument, two more
 * flags and a return-size code; the answer list holds one value per argument, then the return
 * value, and out arguments are filled from it.
 */
package com.borland.silktest.jtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.internal.IJtfAgent;
import com.borland.silktest.jtf.common.types.Point;
import com.borland.silktest.jtf.common.types.Rect;
import com.borland.silktest.jtf.dll.CallingConvention;
import com.borland.silktest.jtf.dll.Dll;
import com.borland.silktest.jtf.dll.DllCharacterSet;
import com.borland.silktest.jtf.dll.FunctionOptions;
import com.borland.silktest.jtf.dll.InOutArgument;
import com.borland.silktest.jtf.dll.OutArgument;
import com.borland.silktest.jtf.internal.Agent;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * DLL calls as the agent gets them: the arguments converted, the out flags and options, and the
 * out arguments written back from the result list.
 */
public class DllCallTest {

	@Dll("geometry.dll")
	public interface Geometry {
		int Inflate(Rect rect, InOutArgument<Point> corner, OutArgument<Rect> bounds, OutArgument<Integer> count, String label);

		@FunctionOptions(alias = "GetNameA", characterSet = DllCharacterSet.Ansi, callingConvention = CallingConvention.Cdecl)
		String getName(int id);

		double area();

		void reset();

		long ticks();
	}

	@Dll("user32.dll")
	public interface Windows {
		int GetWindowTextLengthW(Object window);
	}

	public interface NoDll {
		void call();
	}

	/** Arguments of each IJtfAgent.invoke call. */
	private final List<Object[]> invokeCalls = new ArrayList<Object[]>();
	/** What the next IJtfAgent.invoke call gives back. */
	private Object answer;
	private Desktop desktop;

	@Before
	public void connect() {
		IJtfAgent agent = (IJtfAgent) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IJtfAgent.class }, (proxy, method, args) -> {
			if (method.getName().equals("invoke")) {
				invokeCalls.add(args);
				return answer;
			}
			if (method.getName().equals("getProperty")) {
				// Any property read yields 4711; the in-process test sees this value sent in place
				// of the window argument.
				return 4711;
			}
			return null;
		});
		desktop = new Desktop(new Agent(agent));
	}

	/**
	 * Returns the argument list of the latest invoke, failing unless that call was
	 * CallDllFunction.
	 */
	private List<?> sent() {
		Object[] call = invokeCalls.get(invokeCalls.size() - 1);
		assertEquals("CallDllFunction", call[2]);
		return (List<?>) call[3];
	}

	@Test
	public void argumentsAreConvertedAndOutArgumentsWrittenBack() {
		InOutArgument<Point> corner = new InOutArgument<Point>(new Point(3, 4));
		OutArgument<Rect> bounds = new OutArgument<Rect>(Rect.class);
		OutArgument<Integer> count = new OutArgument<Integer>(Integer.class);
		// Entries are per argument, result last: [5, 6] refills corner, [1, 2, 11, 22] becomes
		// Rect(1, 2, 10, 20) because width is 11 - 1 and height 22 - 2, 7 fills count, and 42 is
		// returned.
		answer = Arrays.asList(null, Arrays.asList(5, 6), Arrays.asList(1, 2, 11, 22), 7, null, 42);

		// Rect(1, 2, 3, 4) goes out as 1, 2, 4, 6, since right is 1 + 3 and bottom is 2 + 4.
		int result = desktop.createAgentDllCall(Geometry.class).Inflate(new Rect(1, 2, 3, 4), corner, bounds, count, null);

		// a rectangle goes as left, top, right, bottom; an unset out rectangle as zeros, an unset
		// out number as 0, a null string as ""
		assertEquals(Arrays.asList("geometry.dll", "Inflate",
				Arrays.asList(Arrays.asList(1, 2, 4, 6), Arrays.asList(3, 4), Arrays.asList(0, 0, 0, 0), 0, ""),
				Arrays.asList(false, true, true, true, false), false, true, 4), sent());
		assertEquals(42, result);
		assertEquals(new Point(5, 6), corner.getValue());
		assertEquals(new Rect(1, 2, 10, 20), bounds.getValue());
		assertEquals(Integer.valueOf(7), count.getValue());
	}

	@Test
	public void functionOptionsAndReturnTypeGiveNameCharacterSetConventionAndReturnSize() {
		Geometry geometry = desktop.createAgentDllCall(Geometry.class);

		// The alias replaces the Java method name, and the two flags after the out flags read
		// true, false here, against false, true for Inflate, which has no options; a String return
		// is coded -1.
		answer = Arrays.asList(7, "circle");
		assertEquals("circle", geometry.getName(7));
		assertEquals(Arrays.asList("geometry.dll", "GetNameA", Arrays.asList(7), Arrays.asList(false), true, false, -1), sent());

		answer = Arrays.asList(2.5);
		geometry.area();
		// Return-size codes traced from these calls: double gives -2, void 0 and long 8, next to
		// int 4 and String -1.
		assertEquals(-2, sent().get(6));
		answer = Arrays.asList((Object) null);
		geometry.reset();
		assertEquals(0, sent().get(6));
		answer = Arrays.asList(8L);
		geometry.ticks();
		assertEquals(8, sent().get(6));
	}

	@Test
	public void inProcessCallsGoThroughTheWindowOfTheFirstArgument() {
		answer = new JtfObjectHandle(7, 1, GuiTestObject.class.getName());
		GuiTestObject window = desktop.find("/Window[@caption='Editor']");
		answer = Arrays.asList(4711, 12);

		assertEquals(12, desktop.createInProcessDllCall(Windows.class).GetWindowTextLengthW(window));

		Object[] call = invokeCalls.get(invokeCalls.size() - 1);
		assertEquals(new JtfObjectHandle(7, 1, GuiTestObject.class.getName()), call[0]);
		// The invoke targets the window's handle, and the window argument itself arrives as 4711,
		// the value getProperty returned.
		assertEquals(Arrays.asList(4711), sent().get(2));
	}

	@Test
	public void missingDllNameAndWindowlessInProcessCallFail() {
		try {
			// The failure comes when the proxy is created, before any function is called.
			desktop.createAgentDllCall(NoDll.class);
			fail();
		} catch (RuntimeException e) {
			assertEquals(MessageFormat.format(Messages.DllCallNoDllName, "NoDll"), e.getMessage());
		}
		try {
			// A string as first argument has no native window, so the in-process call fails when
			// invoked, naming the function in the message.
			desktop.createInProcessDllCall(Windows.class).GetWindowTextLengthW("no window");
			fail();
		} catch (RuntimeException e) {
			assertEquals(MessageFormat.format(Messages.DllCallFirstArgNoNativeWindow, "GetWindowTextLengthW"), e.getMessage());
		}
	}
}
