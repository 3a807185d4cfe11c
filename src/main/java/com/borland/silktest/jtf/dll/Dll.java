package com.borland.silktest.jtf.dll;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the DLL whose functions the annotated interface declares.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Dll {
	/**
	 * The value is passed to the agent unchanged as the dll name.
	 */
	String value();
}
