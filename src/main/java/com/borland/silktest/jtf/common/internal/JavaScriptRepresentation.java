package com.borland.silktest.jtf.common.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents JavaScript in the context of a Java Test Framework operation. A JavaScript representation consists of
 * arbitrary script text and JavaScript import statements.
 *
 */
public class JavaScriptRepresentation implements IJavaScriptRepresentation {

    /** Default serial version uid. */
    private static final long serialVersionUID = 1L;

    /**
     * Imports keep their insertion order and never hold duplicates, judged by equals. addImport is
     * the only place that adds to this list.
     */
    private final List<IImport> mImports = new ArrayList<IImport>();
    private String mScript;

    /** Creates a new empty representation with no imports. */
    public JavaScriptRepresentation() {
        this("");
    }

    /**
     * Creates a new representation with the given script and no imports.
     *
     * @param script
     *            the script text
     */
    public JavaScriptRepresentation(String script) {
        // A null script becomes "", so mScript is never null and append, hashCode and equals can
        // use it without a check.
        mScript = (script == null) ? "" : script;
    }

    /**
     * Creates a new representation with the given script and all given imports.
     *
     * @param script
     *            the script text
     * @param imports
     *            the imports that will be used when executing the script
     */
    public JavaScriptRepresentation(String script, IImport... imports) {
        this(script);
        // Passing a null array as the varargs argument throws NullPointerException here.
        for (IImport importStatement : imports) {
            addImport(importStatement);
        }
    }

    private void addImport(IImport importStatement) {
        if (!mImports.contains(importStatement)) {
            mImports.add(importStatement);
        }
    }

    @Override
    public String getScript() {
        return mScript;
    }

    @Override
    public List<IImport> getImports() {
        // This is a read-only view, not a copy, so it still reflects imports added later.
        return Collections.unmodifiableList(mImports);
    }

    @Override
    public JavaScriptRepresentation append(IJavaScriptRepresentation otherScriptRepresentation) {
        // append the other script to our current script
        mScript += otherScriptRepresentation.getScript();
        // The other representation's imports are added after this one's, and any import already
        // present is skipped.
        mergeImports(otherScriptRepresentation);
        // return ourself
        return this;
    }

    @Override
    public JavaScriptRepresentation append(String script) {
        // append the script to our current script
        mScript += script;
        // With a null argument, string concatenation appends the text "null".
        return this;
    }

    private void mergeImports(IJavaScriptRepresentation otherScriptRepresentation) {
        for (IImport importStatement : otherScriptRepresentation.getImports()) {
            addImport(importStatement);
        }
    }

    @Override
    public void addImports(IImport... imports) {
        for (IImport importStatement : imports) {
            addImport(importStatement);
        }
    }

    @Override
    public String toString() {
        return mScript;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Import order affects the hash and equality, so the same imports added in a different
        // order compare unequal. The hash also changes after append or addImports.
        result = prime * result + mImports.hashCode();
        result = prime * result + mScript.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        JavaScriptRepresentation other = (JavaScriptRepresentation) obj;
        if (!mImports.equals(other.mImports)) {
            return false;
        }
        if (!mScript.equals(other.mScript)) {
            return false;
        }
        return true;
    }

}
