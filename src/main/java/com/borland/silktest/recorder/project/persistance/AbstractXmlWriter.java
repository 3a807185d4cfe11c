/*
 * Helpers that build DOM elements for Java values. appendValue writes null, strings, Integers,
 * Doubles, Booleans, lists and maps as typed child elements, recursing into list items and map
 * entries, and is the counterpart of AbstractXmlReader.readValue. Every helper creates nodes
 * through the given Document and appends them to the given parent in call order.
 */
package com.borland.silktest.recorder.project.persistance;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An abstract base class for {@see IXmlWriter} implementations which add convenience functionality, in particular for
 * handling lists and maps
 * 
 *
 */
public abstract class AbstractXmlWriter<T> implements IXmlWriter<T>
{

    protected Element addChild(Document document, Node parent, String tagName)
    {
        Element child = document.createElement(tagName);
        parent.appendChild(child);
        return child;
    }

    protected void addChildWithValue(Document document, Node parent, String tagName, String value)
    {
        addChildWithValue(document, parent, tagName, value, true);
    }

    protected void addChildWithValue(Document document, Node parent, String tagName, String value, boolean skipEmptyEntry)
    {
        // With skipEmptyEntry set, an empty string writes nothing at all, so the reader later
        // finds no element; a null value is skipped either way.
        if (value == null || (skipEmptyEntry && value.isEmpty())) {
            return;
        }

        Element child = addChild(document, parent, tagName);
        child.appendChild(document.createTextNode(value));
    }

    protected void appendValue(Document document, Element parent, Object value, boolean skipEmptyEntry)
    {
        if (value == null) {
            // Null becomes an empty "null" element, so it survives as a list item or a map value.
            addChild(document, parent, "null");
        }
        else if (value instanceof String) {
            addChildWithValue(document, parent, "string", value.toString(), skipEmptyEntry);
        }
        else if (value instanceof Integer) {
            addChildWithValue(document, parent, "int", value.toString(), skipEmptyEntry);
        }
        else if (value instanceof Double) {
            addChildWithValue(document, parent, "double", value.toString(), skipEmptyEntry);
        }
        else if (value instanceof Boolean) {
            addChildWithValue(document, parent, "boolean", value.toString(), skipEmptyEntry);
        }
        else if (value instanceof List<?>) {
            Element listElement = addChild(document, parent, "list");
            for (Object element : (List<?>) value) {
                // The caller's skipEmptyEntry flag is passed down, so with it set an empty string
                // inside a list is dropped and the list comes back one item shorter.
                appendValue(document, listElement, element, skipEmptyEntry);
            }
        }
        else if (value instanceof Map<?, ?>) {
            Element mapElement = addChild(document, parent, "map");
            appendMapValue(document, mapElement, (Map<?, ?>) value);
        }
        else {
            throw new RuntimeException("Unsupported data type '" + value.getClass().getName() + "'");
        }
    }

    protected void appendMapValue(Document document, Element parent, Map<?, ?> map)
    {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Element optionElement = addChild(document, parent, "entry");
            // Keys and values never skip empty strings, which keeps each entry at exactly the two
            // children readMapValue expects; for example "" mapped to 5 becomes
            // <entry><string></string><int>5</int></entry>.
            appendValue(document, optionElement, entry.getKey(), false);
            appendValue(document, optionElement, entry.getValue(), false);
        }
    }
}
