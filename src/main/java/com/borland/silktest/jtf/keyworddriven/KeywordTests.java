package com.borland.silktest.jtf.keyworddriven;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the keyword-driven tests that a suite class run with KeywordTestSuite runs, in this order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KeywordTests
{
    /**
     * Each entry becomes one KeywordRunner, so a repeated path yields a repeated test.
     */
    String[] value();
}
