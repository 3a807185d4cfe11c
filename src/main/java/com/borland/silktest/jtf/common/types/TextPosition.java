package com.borland.silktest.jtf.common.types;

import java.io.Serializable;

/**
 * Represents the 2D position within an extended text bound by a line and a column.
 *
 */
public class TextPosition implements Serializable
{
    private static final long serialVersionUID = 4057159529510947640L;

    /**
     * Nothing here fixes whether line and column count from 0 or 1; values are stored as given.
     */
    private final int mLine, mColumn;

    /**
     * Creates a TextPosition with the specified line and column.
     * @param line The specified line.
     * @param column The specified column.
     */
    public TextPosition(int line, int column)
    {
        mLine = line;
        mColumn = column;
    }

    /**
     * Retrieves the column of the TextPosition.
     * @return int The column of the TextPosition.
     */
    public int getColumn()
    {
        return mColumn;
    }

    /**
     * Retrieves the line of the TextPosition.
     * @return int The line of the TextPosition.
     */
    public int getLine()
    {
        return mLine;
    }

    @Override
    public String toString()
    {
        return String.format("(line: %s, column: %s)", mLine, mColumn); //$NON-NLS-1$
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Column is hashed before line, so (line 1, column 2) hashes to 1024 and the swapped
        // position to 994.
        result = prime * result + mColumn;
        result = prime * result + mLine;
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

        // Exact class comparison rather than instanceof, matching the other value types in this
        // package.
        if (getClass() != obj.getClass())
        {
            return false;
        }

        TextPosition other = (TextPosition) obj;
        if (mColumn != other.mColumn)
        {
            return false;
        }

        if (mLine != other.mLine)
        {
            return false;
        }

        return true;
    }
}
