package com.borland.silktest.jtf.common.internal;

import java.io.Serializable;

/**
 * An asset file (object map, verification) as it is sent to the agent: its path, its content and
 * the asset namespace of the class-path entry it came from.
 */
public class JtfAssetFile implements Serializable {

    /** Default serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Final fields, set once in the constructor; all three, the namespace included, are serialized
     * when the object is sent to the agent.
     */
    private final String fullPath;
    private final String content;
    private final String namespace;

    public JtfAssetFile(String fullPath, String content, String namespace) {
        this.fullPath = fullPath;
        this.content = content;
        this.namespace = namespace;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getContent() {
        return content;
    }
}
