package com.borland.silktest.jtf.common.internal;

import java.io.Serializable;
import java.util.List;

/**
 * Generated Java script code with the imports it needs.
 */
public interface IJavaScriptRepresentation extends Serializable {

    String getScript();

    List<IImport> getImports();

    /**
     * Both append forms return a representation, so calls can be chained.
     */
    IJavaScriptRepresentation append(IJavaScriptRepresentation otherScriptRepresentation);

    IJavaScriptRepresentation append(String script);

    void addImports(IImport... imports);
}
