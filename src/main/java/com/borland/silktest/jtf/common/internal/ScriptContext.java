package com.borland.silktest.jtf.common.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the agent from where in the test script a call was made: the script's part of the call
 * stack, the script element (test case, constructor, ...) and the class-path entry of the script.
 */
public class ScriptContext implements Serializable {

    /** Default serial version UID. */
    private static final long serialVersionUID = 1L;

    private final List<StackTraceElement> stackTrace;
    private final ScriptElement scriptElement;
    private final String classPathEntry;

    /**
     * Constructor.
     *
     * @param stackTrace
     *            the script's frames of the call stack; copied so that a serializable list is sent
     * @param scriptElement
     *            the script element that made the call
     * @param classPathEntry
     *            the class-path entry of the script, "" if unknown
     */
    public ScriptContext(List<StackTraceElement> stackTrace, ScriptElement scriptElement, String classPathEntry) {
        // Copying into an ArrayList means any list may be passed in and later changes to it are
        // not seen here; a null list throws NullPointerException.
        this.stackTrace = new ArrayList<StackTraceElement>(stackTrace);
        this.scriptElement = scriptElement;
        this.classPathEntry = classPathEntry;
    }

    public String getClassPathEntry() {
        return classPathEntry;
    }
}
