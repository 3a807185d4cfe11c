/*
 * Helpers that turn DOM elements into plain Java values. readValue dispatches on the tag name of a
 * value element and recurses for lists and maps, and readMapValue turns entry elements into an
 * ordered map. The child lookups work only on direct element children, using toElementList to drop
 * text, comment and whitespace nodes between them. The tag names read here match those produced by
 * AbstractXmlWriter.appendValue, plus two extra list forms.
 */
package com.borland.silktest.recorder.project.persistance;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An abstract base class for {@see IXmlReader} implementations which add convenience functionality, in particular for
 * handling lists and maps
 */
public abstract class AbstractXmlReader<T> implements IXmlReader<T>
{

    protected List<Element> toElementList(NodeList nodeList)
    {
        List<Element> result = new ArrayList<>();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node element = nodeList.item(i);
            // Whitespace from indented output arrives as text nodes, so without this filter index
            // lookups such as get(0) in readMapValue would land on them.
            if (element.getNodeType() == Node.ELEMENT_NODE) {
                result.add((Element) element);
            }
        }
        return result;
    }

    protected Object readValue(Element valueElement)
    {
        final String tagName = valueElement.getNodeName();
        if (tagName.equals("null")) {
            return null;
        }
        else if (tagName.equals("string")) {
            return getText(valueElement);
        }
        else if (tagName.equals("int")) {
            // Malformed text throws NumberFormatException, which is not caught here.
            return Integer.parseInt(getText(valueElement));
        }
        else if (tagName.equals("double")) {
            return Double.parseDouble(getText(valueElement));
        }
        else if (tagName.equals("boolean")) {
            return Boolean.parseBoolean(getText(valueElement));
        }
        else if (tagName.equals("list")) {
            List<Object> result = new ArrayList<>();
            for (Element child : toElementList(valueElement.getChildNodes())) {
                result.add(readValue(child));
            }
            return result;
        }
        else if (tagName.equals("java.util.Arrays_-ArrayList")) { // <a> element
            List<Object> result = new ArrayList<>();
            Element arrayElement = getChildByTagName(valueElement, "a");
            for (Element child : toElementList(arrayElement.getChildNodes())) {
                result.add(readValue(child));
            }
            return result;
        }
        else if (tagName.equals("java.util.Collections_-EmptyList")) {
            return new ArrayList<>();
        }
        else if (tagName.toLowerCase().contains("map")) {
            return readMapValue(valueElement);
        }
        else {
            throw new RuntimeException("Unsupported data type '" + tagName + "'");
        }
    }

    protected Map<String, Object> readMapValue(Element parent)
    {
        // LinkedHashMap keeps the entries in document order.
        Map<String, Object> result = new LinkedHashMap<String,Object>();
        for (Element entry : getChildrenByTagName(parent, "entry")) {
            List<Element> keyAndValue = toElementList(entry.getChildNodes());
            // The first element child is the key and is taken as text whatever its tag, so a key
            // written as <int>3</int> comes back as the string "3"; the second child is the value
            // and is read recursively.
            String key = getText(keyAndValue.get(0));
            Object value = readValue( keyAndValue.get(1));
            result.put(key, value);
        }
        return result;
    }

    protected List<Element> getChildrenByTagName(Element parent, String tagName)
    {
        List<Element> result = new ArrayList<>();
        for (Element child : toElementList(parent.getChildNodes())) {
            if (child.getTagName().equals(tagName)) {
                result.add(child);
            }
        }
        return result;
    }

    protected Element getChildByTagName(Element parent, String tagName)
    {
        List<Element> children = getChildrenByTagName(parent, tagName);
        return children.isEmpty() ? null : children.get(0);
    }

    protected String getChildValueByTagName(Element element, String tagName)
    {
        Element child = getChildByTagName(element, tagName);
        if (child != null) {
            return getText(child);
        }
        else {
            // A missing child yields "" rather than null, so callers treat it like an empty value.
            return "";
        }
    }

    protected String getText(Node node)
    {
        return node.getTextContent();
    }
}
