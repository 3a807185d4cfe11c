package com.borland.silktest.jtf.dll;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Options of one DLL function: the exported name when it differs from the method name, the
 * character set of its strings and its calling convention.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FunctionOptions {
	/**
	 * The empty default means the Java method name is used as the exported function name.
	 */
	String alias() default "";

	DllCharacterSet characterSet() default DllCharacterSet.Unicode;

	CallingConvention callingConvention() default CallingConvention.StdCall;
}
