/*
 * Wraps one reflected keyword method with its declaring class and calls it with loosely typed
 * keyword arguments, converting each through TypeConverter to the declared parameter type. A
 * method that returns a value may receive one extra trailing argument, an OutParameter that is
 * given the return value. Exceptions thrown by the keyword come back as LowLevelKeywordException,
 * with framework frames removed from its stack trace and from each cause.
 */
package com.borland.silk.keyworddriven.runner.java;

import com.borland.silk.keyworddriven.OutParameter;
import com.borland.silk.keyworddriven.engine.exceptions.LowLevelKeywordException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class InvocationContext
{
	private Class<?> clazz;
	private Method method;

	public InvocationContext( Class<?> clazz, Method method )
	{
		super();
		this.clazz = clazz;
		this.method = method;
	}

	public Object getClazz()
	{
		return clazz;
	}

	public Method getMethod()
	{
		return method;
	}

	public void invoke(Object ... arguments)
	{
		try
		{
			Object object = null;
			if (!Modifier.isStatic( method.getModifiers() ))
			{
				// A fresh instance is built on every call, so instance keywords keep no state
				// between invocations. A class without a usable no-arg constructor ends in the
				// RuntimeException wrapper below.
				object = clazz.newInstance();
			}
			OutParameter resultParameter = null;
			if (arguments != null && arguments.length > 0)
			{
				List<Object> convertedArguments = new ArrayList<>();
				Class<?>[] paramTypes = method.getParameterTypes();
				// Loops over the declared parameters, not the arguments, so a trailing extra
				// argument never enters the converted list. Example: method(int) called with ("5",
				// out) converts to [5], and out later receives the result.
				for (int idx = 0; idx < paramTypes.length; idx++)
				{
					Class<?> paramType = paramTypes[idx];
					Object value = arguments[idx];
					convertedArguments.add( TypeConverter.convertIfPossible( paramType, value ) );
				}
				if (!method.getReturnType().equals( void.class ))
				{
					if (paramTypes.length == arguments.length -1) // last param is output parameter
					{
						resultParameter = (OutParameter) arguments[arguments.length -1];
					}
				}
				// Only reached when arguments were given; a null or empty array goes to invoke
				// unchanged.
				arguments = convertedArguments.toArray();
			}
			Object result = method.invoke( object, arguments );
			if (resultParameter != null)
			{
				resultParameter.setValue( result );
			}
		}
		catch (InvocationTargetException e)
		{
			Throwable targetException = e.getTargetException();
			LowLevelKeywordException lowLevelKeywordException = new LowLevelKeywordException( targetException );
			// Only the wrapper is filtered here; the keyword's own exception is filtered as its
			// cause.
			filterStackTrace( lowLevelKeywordException );
			throw lowLevelKeywordException;
		}
		catch (Exception e)
		{
			throw new RuntimeException( e );
		}
	}

	/**
	 * Walks the whole cause chain, replacing each throwable's trace with the filtered one.
	 */
	private void filterStackTrace(Throwable t)
	{
		StackTraceElement[] stackTrace = t.getStackTrace();
		t.setStackTrace( filterStackTrace( stackTrace ) );
		if (t.getCause() != null)
		{
			filterStackTrace( t.getCause() );
		}
	}

	private StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace)
	{
		ArrayList<StackTraceElement> list = new ArrayList<StackTraceElement>();
		for (StackTraceElement stackTraceElement : stackTrace)
		{
			String className = stackTraceElement.getClassName();
			if (!isSilkTestClass( className ))
			{
				list.add( stackTraceElement );
			}
		}
		return list.toArray( new StackTraceElement[list.size()] );
	}

	private boolean isSilkTestClass(String className)
	{
		// Frames without a class name are treated as user frames and kept.
		if (className == null)
		{
			return false;
		}
		if (className.startsWith("com.borland.silk.keyworddriven.") || className.startsWith("com.borland.silktest."))
		{
			return true;
		}
		return false;
	}

	@Override
	public String toString()
	{
		return clazz.getCanonicalName() + "::" + method.getName() + "(...)";
	}
}
