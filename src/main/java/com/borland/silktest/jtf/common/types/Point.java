package com.borland.silktest.jtf.common.types;

import java.io.Serializable;

/**
 * A coordinate point in a 2D coordinate system, allowing access to the x and y positions.
 */
public class Point implements Serializable
{
    private static final long serialVersionUID = 5710109706959237065L;

    private final int mXPos;
    private final int mYPos;

    /**
     * Constructs a Point.
     * @param xPos The x value of the Point.
     * @param yPos The y value of the Point.
     */
    public Point(int xPos, int yPos)
    {
        mXPos = xPos;
        mYPos = yPos;
    }

    /**
     * Retrieves the x value of the Point.
     * @return int The x value of the Point.
     */
    public int getX()
    {
        return mXPos;
    }

    /**
     * Retrieves the y value of the Point.
     * @return int The y value of the Point.
     */
    public int getY()
    {
        return mYPos;
    }

    @Override
    public String toString()
    {
        // Example: new Point(3, -4) prints "(x: 3, y: -4)".
        return String.format("(x: %s, y: %s)", mXPos, mYPos);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Order matters: x is multiplied by 31 first, so (1, 2) hashes to 994 and (2, 1) to 1024.
        result = prime * result + mXPos;
        result = prime * result + mYPos;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Null is checked first because the getClass comparison would otherwise throw; there is no
        // same-instance shortcut, which does not change results.
        if (obj == null)
        {
            return false;
        }

        if (getClass() != obj.getClass())
        {
            return false;
        }

        Point other = (Point)obj;
        if (other.mXPos != mXPos || other.mYPos != mYPos)
        {
            return false;
        }

        return true;
    }
}
