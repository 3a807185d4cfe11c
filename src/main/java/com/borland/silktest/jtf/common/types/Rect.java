/*
 * An immutable value type for a rectangle. equals and hashCode both use all four fields, so equal
 * rectangles always hash alike.
 */
package com.borland.silktest.jtf.common.types;

import java.io.Serializable;

/**
 * A rectangle given by its upper left corner, width and height.
 */
public class Rect implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int mX;
    private final int mY;
    private final int mWidth;
    private final int mHeight;

    public Rect(int x, int y, int width, int height)
    {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public int getX()
    {
        return mX;
    }

    public int getY()
    {
        return mY;
    }

    public int getWidth()
    {
        return mWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }

    @Override
    public String toString()
    {
        return String.format("(x: %s, y: %s, width: %s, height: %s)", mX, mY, mWidth, mHeight);
    }

    @Override
    public int hashCode()
    {
        // Folds the fields in order with multiplier 31, for example Rect(1,2,3,4) gives 31*1+2=33,
        // then 33*31+3=1026, then 1026*31+4=31810. Large values overflow and wrap without error.
        return ((31 * mX + mY) * 31 + mWidth) * 31 + mHeight;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Comparing getClass means an instance of a subclass never equals a Rect, even with equal
        // fields; null gives false.
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        Rect other = (Rect)obj;
        return other.mX == mX && other.mY == mY && other.mWidth == mWidth && other.mHeight == mHeight;
    }
}
