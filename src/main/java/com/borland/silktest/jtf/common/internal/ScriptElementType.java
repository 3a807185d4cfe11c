package com.borland.silktest.jtf.common.internal;

/**
 * The kinds of script elements a call to the agent can come from.
 */
public enum ScriptElementType {
    /**
     * Fallback when the call comes from none of the kinds below.
     */
    Unknown,
    BeforeMethod,
    AfterMethod,
    BeforeClassMethod,
    AfterClassMethod,
    TestCase,
    Constructor,
    StaticInitializer
}
