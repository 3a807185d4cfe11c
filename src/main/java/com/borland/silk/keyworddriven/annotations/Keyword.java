package com.borland.silk.keyworddriven.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method as a keyword. An empty value keeps the method name as the keyword name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Keyword {

    /**
     * Runtime retention keeps these values readable through reflection. isBaseState is false
     * unless set.
     */
    String value() default "";

    String description() default "";

    boolean isBaseState() default false;
}
