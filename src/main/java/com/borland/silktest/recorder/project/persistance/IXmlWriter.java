package com.borland.silktest.recorder.project.persistance;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes an object as child elements of the given node.
 */
public interface IXmlWriter<T>
{
    /**
     * Root may be the Document itself, which is how ProjectSerializer writes the top-level
     * project.
     */
    void write(Document document, Node root, T object);
}
