/*
 * Turns a Java interface that carries a Dll annotation into a dynamic proxy, and every method call
 * on it becomes a "CallDllFunction" invocation. The invocation goes to the Desktop in agent mode,
 * or to the native window passed as the call's first argument in in-process mode. DllCallHandler
 * packs the dll name, the function name, the converted arguments, the out-argument flags, the
 * character set, the calling convention and a return-size code into one argument array. The reply
 * is a list: its last element is the function's return value, and its earlier elements are written
 * back by position into OutArgument and InOutArgument parameters.
 */
package com.borland.silktest.jtf.dll;

import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.INativeWindow;
import com.borland.silktest.jtf.Messages;
import com.borland.silktest.jtf.TestObject;
import com.borland.silktest.jtf.common.types.Point;
import com.borland.silktest.jtf.common.types.Rect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This factory class creates a dll call.
 */
public class DllCall {
	
	/**
	 * @param dllInterface the class with the methods representing the dll interface
	 * @param desktop the desktop object
	 * @return a dll call
	 */
	public static <T> T createInProcessDllCall(Class<T> dllInterface, Desktop desktop) {
		// In in-process mode every interface method must take a native window as its first
		// argument, or the handler throws when the method is called.
		return createDllCall(dllInterface, true, desktop);
	}

	/**
	 * @param dllInterface the class with the methods representing the dll interface
	 * @param desktop the desktop object
	 * @return a dll call
	 */
	public static <T> T createAgentDllCall(Class<T> dllInterface, Desktop desktop) {
		return createDllCall(dllInterface, false, desktop);
	}

	/**
	 * Tries to unload the dll from memory.
	 * 
	 * @param dll a class defining the dll interface
	 * @param desktop the desktop object
	 */
	public static <T> boolean unloadDllFromAgent(Class<T> dll, Desktop desktop) {
		// The dll is identified only by the value of its Dll annotation, so an interface without
		// one throws before anything is sent.
		List<Object> arguments = new ArrayList<Object>();
		arguments.add(getDllName(dll));
		return (Boolean) desktop.invoke("UnloadDllFromAgent", arguments.toArray());
	}

	/**
	 * Tries to unload all loaded dlls.
	 */
	public static void unloadAllDllsFromAgent(Desktop desktop) {
		desktop.invoke("UnloadAllDllsFromAgent");
	}

	@SuppressWarnings("unchecked")
	private static <T> T createDllCall(Class<T> dllInterface, boolean inProcess, Desktop desktop) {
		// The dll name is read once here, so a missing Dll annotation fails when the proxy is
		// created rather than on the first call.
		return (T) Proxy.newProxyInstance(dllInterface.getClassLoader(), new Class[] { dllInterface }, new DllCallHandler(getDllName(dllInterface), inProcess, desktop));
	}

	private static <T> String getDllName(Class<T> dllInterface) {
		Dll dllAnnotation = dllInterface.getAnnotation(Dll.class);
		if (dllAnnotation == null) {
			throw new RuntimeException(MessageFormat.format(Messages.DllCallNoDllName, dllInterface.getSimpleName()));
		}

		return dllAnnotation.value();
	}

	private static class DllCallHandler implements InvocationHandler {

		private final boolean inProcess;
		private final String dllName;
		private final Desktop desktop;

		public DllCallHandler(String dllName, boolean inProcess, Desktop desktop) {
			this.dllName = dllName;
			this.inProcess = inProcess;
			this.desktop = desktop;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String dllFunctionName = getDllFunctionName(method);

			// In agent mode this is the desktop; in in-process mode it is null unless args[0] is a
			// native window, and null leads to the error below.
			TestObject invokeObject = getInvokeObject(args);
			if (invokeObject == null) {
				throw new RuntimeException(MessageFormat.format(Messages.DllCallFirstArgNoNativeWindow, dllFunctionName));
			}

			List<Object> arguments = new ArrayList<Object>();
			arguments.add(dllName);
			arguments.add(dllFunctionName);
			// Both lists have one entry per Java argument, in the same order, so each converted
			// value lines up with its out flag.
			arguments.add(getDllFunctionArguments(args, method));
			arguments.add(getDllFunctionArgumentSpecifications(args));
			arguments.add(isAnsiCall(method));
			arguments.add(isStdCall(method));
			arguments.add(getReturnTypeSize(method));

			// The reply holds one element per argument followed by the return value, which is why
			// the last index is the result and the loop below stops one short.
			List<Object> result = (List<Object>) invokeObject.invoke("CallDllFunction", arguments.toArray());
			Object returnValue = result.get(result.size() - 1);

			for (int i = 0; i < result.size() - 1; i++) {
				if (args[i] instanceof OutArgument) {
					OutArgument outArg = (OutArgument) args[i];
					outArg.updateValue(convertOutArgument(result.get(i), outArg.getArgumentClass()));
				} else if (args[i] instanceof InOutArgument) {
					InOutArgument inOutArg = (InOutArgument) args[i];
					// An InOutArgument's type is taken from its current value's class, so that
					// value must be non-null before the call.
					inOutArg.updateValue(convertOutArgument(result.get(i), inOutArg.getValue().getClass()));
				}
			}

			return returnValue;
		}

		/**
		 * Out and InOut wrappers are unwrapped and typed by their declared class or their current
		 * value. Native windows become their handle, null strings become "", and Point and Rect
		 * become integer lists, with null sent as all zeros.
		 */
		private Object convertArgument(Object arg, int index, Method method) {
			Object resultArg = arg;
			Class parameterType = method.getParameterTypes()[index];
			if (arg instanceof OutArgument) {
				parameterType = ((OutArgument) arg).getArgumentClass();
				resultArg = ((OutArgument) arg).getValue();
			} else if (arg instanceof InOutArgument) {
				parameterType = ((InOutArgument) arg).getValue().getClass();
				resultArg = ((InOutArgument) arg).getValue();
			}

			if (arg instanceof INativeWindow) {
				return ((INativeWindow) arg).getNativeHandle();
			}

			if (parameterType.equals(String.class)) {
				return resultArg != null ? resultArg : "";
			}

			if (parameterType.equals(Point.class)) {
				Point pt = (Point) resultArg;
				List<Integer> result = new ArrayList<Integer>();
				if (pt == null) {
					result.add(0);
					result.add(0);
				} else {
					result.add(pt.getX());
					result.add(pt.getY());
				}
				return result;
			}

			if (parameterType.equals(Rect.class)) {
				Rect rect = (Rect) resultArg;
				List<Integer> result = new ArrayList<Integer>();
				if (rect == null) {
					result.add(0);
					result.add(0);
					result.add(0);
					result.add(0);
				} else {
					result.add(rect.getX());
					result.add(rect.getY());
					// A Rect goes out as left, top, right, bottom: Rect(10, 20, 30, 40) is sent as
					// [10, 20, 40, 60].
					result.add(rect.getX() + rect.getWidth());
					result.add(rect.getY() + rect.getHeight());
				}
				return result;
			}

			/* If value for OUT argument not set, set it to 0 */
			if (arg instanceof OutArgument && Number.class.isAssignableFrom(parameterType) && resultArg == null) {
				resultArg = 0;
			}

			return resultArg;
		}

		@SuppressWarnings("unchecked")
		private Object convertOutArgument(Object arg, Class expectedType) {
			if (expectedType.equals(Point.class)) {
				List<Integer> list = (List<Integer>) arg;
				return new Point(list.get(0), list.get(1));
			}

			if (expectedType.equals(Rect.class)) {
				List<Integer> list = (List<Integer>) arg;
				// Reverses the outgoing Rect encoding: [10, 20, 40, 60] becomes Rect(10, 20, 30,
				// 40) by subtracting left from right and top from bottom.
				return new Rect(list.get(0), list.get(1), (list.get(2) - list.get(0)), (list.get(3) - list.get(1)));
			}

			return arg;
		}

		/**
		 * Encodes the return type as a code sent with the call: -1 for String, -2 for double or
		 * float, 0 for void, 8 for long, and 4 for every other type, including int and boolean.
		 */
		private int getReturnTypeSize(Method method) {
			Class returnType = method.getReturnType();
			if (returnType.equals(String.class))
				return -1;

			if (isDoubleType(returnType) || isFloatType(returnType))
				return -2;

			if (returnType.equals(Void.class) || returnType.equals(void.class))
				return 0;

			if (isLongType(returnType))
				return 8;

			return 4;
		}

		/**
		 * Without a FunctionOptions annotation the call is not ANSI; only an explicit Ansi
		 * character set makes it so.
		 */
		private boolean isAnsiCall(Method method) {
			FunctionOptions dllFunctionAnnotation = method.getAnnotation(FunctionOptions.class);

			if (dllFunctionAnnotation == null) {
				return false;
			}

			if (dllFunctionAnnotation.characterSet() == DllCharacterSet.Ansi) {
				return true;
			}

			return false;
		}

		/**
		 * Defaults to stdcall; the result is false only when FunctionOptions names a convention
		 * other than StdCall.
		 */
		private boolean isStdCall(Method method) {
			FunctionOptions dllFunctionAnnotation = method.getAnnotation(FunctionOptions.class);

			if (dllFunctionAnnotation == null) {
				return true;
			}

			if (dllFunctionAnnotation.callingConvention() == CallingConvention.StdCall) {
				return true;
			}

			return false;
		}

		private List<Object> getDllFunctionArguments(Object[] args, Method method) {
			List<Object> arguments = new ArrayList<Object>();
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					arguments.add(convertArgument(args[i], i, method));
				}
			}

			return arguments;
		}

		/**
		 * True marks an Out or InOut argument, whose value comes back in the reply.
		 */
		private List<Boolean> getDllFunctionArgumentSpecifications(Object[] args) {
			List<Boolean> arguments = new ArrayList<Boolean>();
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					arguments.add(args[i] instanceof OutArgument || args[i] instanceof InOutArgument);
				}
			}

			return arguments;
		}

		/**
		 * A non-empty alias in FunctionOptions replaces the Java method name as the called
		 * function's name.
		 */
		private String getDllFunctionName(Method method) {
			FunctionOptions dllFunctionAnnotation = method.getAnnotation(FunctionOptions.class);

			if (dllFunctionAnnotation == null || dllFunctionAnnotation.alias() == null || dllFunctionAnnotation.alias().isEmpty()) {
				return method.getName();
			}

			return dllFunctionAnnotation.alias();
		}

		private TestObject getInvokeObject(Object args[]) {
			if (!inProcess) { return desktop; }

			if (args == null) { return null; }

			// The first argument is then also cast to TestObject, so it must be both a native
			// window and a TestObject.
			if (!(args[0] instanceof INativeWindow)) { return null; }

			return (TestObject) args[0];
		}

		private boolean isDoubleType(Class clz) {
			if (!clz.equals(Double.class) && !clz.equals(double.class)) { return false; }
			return true;
		}

		private boolean isFloatType(Class clz) {
			if (!clz.equals(Float.class) && !clz.equals(float.class)) { return false; }
			return true;
		}

		private boolean isLongType(Class clz) {
			if (!clz.equals(Long.class) && !clz.equals(long.class)) { return false; }
			return true;
		}
	}
}
