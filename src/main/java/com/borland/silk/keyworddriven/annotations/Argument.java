package com.borland.silk.keyworddriven.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a keyword argument, in place of the parameter name of the method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Argument {

    /**
     * Runtime retention keeps the name readable through reflection when the keyword runs.
     */
    String value();
}
