package com.borland.silktest.jtf.common.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Defines a complex key object used to retrieve or denote an item. An item path can be expressed as a String object
 * or a list of identifiers.
 *
 */
public class ItemPath implements Serializable
{
    private static final long serialVersionUID = 1L;

    // Members
    private List<ItemIdentifier> mSegments = new ArrayList<ItemIdentifier>();

    /**
     * Constructs an itempath using a string representation.
     *
     * @param stringRepresentation
     *            is the string representation
     */
    public ItemPath(String stringRepresentation)
    {
        // Invalid strings throw IllegalArgumentException from ConvertItemPath.fromString; null or
        // empty input is rejected there.
        this.mSegments = parse(stringRepresentation);
    }

    /**
     * Constructs an itempath using varags of {@link ItemIdentifier}.
     *
     * @param segments
     *            is a varags of {@link ItemIdentifier}s.
     */
    public ItemPath(ItemIdentifier... segments)
    {
        // Copied into a new ArrayList so later changes to the caller's array do not alter this
        // path; null elements are kept as given.
        mSegments = new ArrayList<ItemIdentifier>(Arrays.asList(segments));
    }

    /**
     * Parses the string representation of an item path into its segments.
     *
     * @param string
     *            the string representation to parse.
     * @return the list of item identifiers.
     */
    private List<ItemIdentifier> parse(String string)
    {
        // Builds a temporary ItemPath and keeps only its segments; the unmodifiable view returned
        // still wraps that temporary path's list.
        return ConvertItemPath.fromString(string).getSegments();
    }

    /**
     * @return the list of item identifiers.
     */
    public List<ItemIdentifier> getSegments()
    {
        // Callers get a read-only view; it reflects the live list rather than a snapshot.
        return Collections.unmodifiableList(mSegments);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Segment order matters for both hash and equality, since List equality is positional.
        result = prime * result + ((mSegments == null) ? 0 : mSegments.hashCode());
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

        ItemPath other = (ItemPath) obj;
        if (mSegments == null)
        {
            if (other.mSegments != null)
            {
                return false;
            }
        }
        else if (!mSegments.equals(other.mSegments))
        {
            return false;
        }

        return true;
    }

    @Override
    public String toString()
    {
        // Gives the slash-separated form that ConvertItemPath.fromString accepts, e.g.
        // "/window/button[2]".
        return ConvertItemPath.toString(this);
    }
}
