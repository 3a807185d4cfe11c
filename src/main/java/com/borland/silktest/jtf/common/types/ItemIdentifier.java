package com.borland.silktest.jtf.common.types;

import java.io.Serializable;

/**
 * Represent an element in an {@link ItemPath}. An identifier is uniquely identified by a text and/or an index number.
 *
 */
public class ItemIdentifier implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String mText = null;
    /**
     * -1 with null text is the "empty" state checked by isEmpty; only the index-only constructor
     * keeps mText null, and no shown constructor keeps index -1 unless passed.
     */
    private int mIndex = -1;

    /**
     * Constructs an itemidentifier using text and index number.
     *
     * @param text
     *            the identifier text.
     * @param index
     *            the identifier index number.
     */
    public ItemIdentifier(String text, int index)
    {
        this.mText = text;
        this.mIndex = index;
    }

    /**
     * Constructs an itemidentifier using index number.
     *
     * @param index
     *            the identifier index number.
     */
    public ItemIdentifier(int index)
    {
        this.mIndex = index;
    }

    /**
     * Constructs an item identifier using text.
     *
     * @param text
     *            the identifier text.
     */
    public ItemIdentifier(String text)
    {
        // Text-only identifiers get index 0, which the string forms omit, so "x" and new
        // ItemIdentifier("x", 0) are equal.
        this(text, 0);
    }

    /**
     * Gets the identifer index number.
     *
     * @return the identifer index number.
     */
    public int getIndex()
    {
        return mIndex;
    }

    /**
     * Gets the identifer text.
     *
     * @return the identifer text.
     */
    public String getText()
    {
        return mText;
    }

    /**
     * Returns true if the identifier does not contain any index or text, otherwise false.
     *
     * @return true if the identifier does not contain any index or text, otherwise false.
     */
    public boolean isEmpty()
    {
        // Both conditions are needed: new ItemIdentifier(-1) has null text and counts as empty,
        // while text with index -1 does not.
        if (getIndex() == -1 && getText() == null)
        {
            return true;
        }

        return false;
    }

    @Override
    public String toString()
    {
        if (isEmpty())
        {
            return "[Empty]";
        }

        if (getText() == null)
        {
            return "[" + getIndex() + "]";
        }

        // Mirrors ConvertItemPath.itemToString except for the "[Empty]" marker and slash escaping.
        if (getIndex() != 0)
        {
            return getText() + "[" + getIndex() + "]";
        }
        else
        {
            return getText();
        }
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Index and text are both hashed, matching the fields compared in equals.
        result = prime * result + mIndex;
        result = prime * result + ((mText == null) ? 0 : mText.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        if (getClass() != obj.getClass())
        {
            return false;
        }

        ItemIdentifier other = (ItemIdentifier) obj;
        if (mIndex != other.mIndex)
        {
            return false;
        }

        if (mText == null)
        {
            if (other.mText != null)
            {
                return false;
            }
        }
        else if (!mText.equals(other.mText))
        {
            return false;
        }

        return true;
    }
}
