package com.borland.silktest.recorder.project.persistance;

import org.w3c.dom.Node;

/**
 * Reads an object from the element it was written to.
 */
public interface IXmlReader<T>
{
    /**
     * ProjectSerializer passes the document element.
     */
    T read(Node root);
}
