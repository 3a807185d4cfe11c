package com.borland.silktest.jtf.common.internal;

import java.io.Serializable;

/**
 * An import that a piece of generated script needs: a class, or a static member.
 */
public interface IImport extends Serializable {

    String getElementName();

    /**
     * True for a static member import, false for a class import.
     */
    boolean isStatic();
}
