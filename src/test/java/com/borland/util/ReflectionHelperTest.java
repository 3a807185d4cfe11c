/*
 * Checks that ReflectionHelper.invokePublicMethod finds the public method fail that SubCounter
 * inherits from Counter, lets its IllegalStateException reach the caller with its message, and
 * calls it only once, as the calls list records.
 */
package com.borland.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Invoking a method by name on a receiver.
 */
public class ReflectionHelperTest {

	public static class Counter {
		public final List<String> calls = new ArrayList<String>();

		public void fail(String reason) {
			calls.add(reason);
			throw new IllegalStateException(reason);
		}
	}

	public static class SubCounter extends Counter {
	}

	@Test
	public void anInheritedPublicMethodThatThrowsIsInvokedOnce() {
		SubCounter receiver = new SubCounter();
		try {
			ReflectionHelper.invokePublicMethod(receiver, "fail", "broken");
			fail();
		}
		catch (IllegalStateException e) {
			assertEquals("broken", e.getMessage());
		}
		assertEquals(1, receiver.calls.size());
	}
}
