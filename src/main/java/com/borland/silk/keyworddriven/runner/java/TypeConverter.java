/*
 * Converts a keyword argument to a method parameter type. Null, and values whose class is
 * assignable from the target, pass through; enums are looked up by constant name; numbers and
 * booleans, boxed or primitive, are parsed from the value's string form with "" meaning zero. For
 * any other type an empty string becomes null and other values are returned unchanged.
 */
package com.borland.silk.keyworddriven.runner.java;

import java.util.HashMap;
import java.util.Map;

public class TypeConverter
{
	private static final Map<Class<?>, IConverter<?>> converters = new HashMap<Class<?>, IConverter<?>>();

	static
	{
		// Reached only for non-String values, since a String already passes the assignability
		// check.
		converters.put( String.class, String::valueOf);

		IConverter<Short> shortConverter = t -> {
			// "" gives zero; any other non-numeric text throws NumberFormatException, which
			// InvocationContext wraps in a RuntimeException.
			if ("".equals( t ))
			{
				return (short) 0;
			}
			else
			{
				return Short.parseShort( String.valueOf( t ) );
			}
		};
		converters.put( Short.class, shortConverter);
		converters.put( short.class, shortConverter);

		IConverter<Integer> intConverter = t -> {
			if ("".equals( t ))
			{
				return 0;
			}
			else
			{
				return Integer.parseInt( String.valueOf( t ) );
			}
		};
		converters.put( Integer.class, intConverter);
		converters.put( int.class, intConverter);

		IConverter<Long> longConverter = t -> {
			if ("".equals( t ))
			{
				return 0L;
			}
			else
			{
				return Long.parseLong( String.valueOf( t ) );
			}
		};
		converters.put( Long.class, longConverter);
		converters.put( long.class, longConverter);

		IConverter<Float> floatConverter = t -> {
			if ("".equals( t ))
			{
				return 0.0f;
			}
			else
			{
				return Float.parseFloat( String.valueOf( t ) );
			}
		};
		converters.put( Float.class, floatConverter);
		converters.put( float.class, floatConverter);

		IConverter<Double> doubleConverter = t -> {
			if ("".equals( t ))
			{
				return 0.0;
			}
			else
			{
				return Double.parseDouble( String.valueOf( t ) );
			}
		};
		converters.put( Double.class, doubleConverter);
		converters.put( double.class, doubleConverter);

		// "true" in any letter case gives true; anything else, including "", gives false.
		IConverter<Boolean> booleanConverter = t -> Boolean.parseBoolean( String.valueOf( t ) );
		converters.put( Boolean.class, booleanConverter);
		converters.put( boolean.class, booleanConverter);
	}

	@SuppressWarnings("unchecked")
	public static Object convertIfPossible(Class<?> targetType, Object value)
	{
		// Checks whether the value's class is the target or one of its supertypes. An Integer 5
		// for int fails the check because primitives are not assignable, so the int converter
		// turns "5" into 5.
		if ((value == null) || value.getClass().isAssignableFrom( targetType ))
		{
			return value;
		}
		if (targetType.isEnum())
		{
			// The text must match a constant name exactly, or Enum.valueOf throws
			// IllegalArgumentException.
			String stringValue = value.toString();
			@SuppressWarnings("rawtypes")
			Enum<?> enumValue = Enum.valueOf( (Class) targetType, stringValue );
			return enumValue;
		}
		IConverter<?> converter = converters.get(targetType);
		if (converter != null)
		{
			return converter.convert( value );
		}
		if ("".equals( value ))
		{
			return null;
		}
		else
		{
			return value;
		}
	}

	private static interface IConverter<T>
	{
		public T convert(Object value);
	}
}
