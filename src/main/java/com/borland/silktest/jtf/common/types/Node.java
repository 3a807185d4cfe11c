/*
 * Models a tree of text nodes, each holding its parent and an ordered child list. Creating a node
 * with a parent appends it to that parent's children, so child order is creation order; toString
 * recurses through the subtree to build a nested string.
 */
package com.borland.silktest.jtf.common.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A tree structure representation of a Node. Represents a Node in a tree structure, with
 * children Nodes and a private text.
 */
public class Node implements Serializable
{
    private static final long serialVersionUID = -832348175200842576L;

    private final String mText;
    private final Node mParent;
    private final List<Node> mChildren = new ArrayList<Node>();

    public Node(String text, Node parent)
    {
        this.mText = text;
        this.mParent = parent;

        if (parent != null)
        {
            // The parent is changed here, so a node is already in its parent's list when
            // construction ends.
            mParent.mChildren.add(this);
        }
    }

    public Node getParent()
    {
        return mParent;
    }

    public List<Node> getChildren()
    {
        // Returns the live list, so callers can change the tree directly.
        return mChildren;
    }

    public String getText()
    {
        return mText;
    }

    @Override
    public String toString()
    {
        StringBuilder result = new StringBuilder();
        result.append("{");
        // For example, text "a:b" with one child "c" renders as {"a\:b":[{"c"}]}.
        result.append('"' + escape(mText) + '"');
        if (!mChildren.isEmpty())
        {
            result.append(":[");
            Iterator<Node> iterator = mChildren.iterator();
            while (iterator.hasNext())
            {
                Node child = iterator.next();
                result.append(child.toString());
                // Adds a comma only between children, never after the last one.
                if (iterator.hasNext())
                {
                    result.append(",");
                }
            }
            result.append("]");
        }
        result.append("}");
        return result.toString();
    }

    private String escape(String string)
    {
        return string.replace(":", "\\:");
    }
}
