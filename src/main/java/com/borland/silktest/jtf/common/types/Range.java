package com.borland.silktest.jtf.common.types;

import java.io.Serializable;

/**
 * A range of integer numbers with a minimum and maximum value. Represents minimum and maximum values for range-based
 * objects such as a Slider.
 */
public class Range implements Serializable
{
    private static final long serialVersionUID = -7163579599536540616L;

    /**
     * No check keeps min at or below max; both values are stored exactly as given.
     */
    private final int mMin, mMax;

    /**
     * Constructs a Range with a minimum and maximum value.
     * @param min The minimum value of the Range.
     * @param max The maximum value of the Range.
     */
    public Range(int min, int max)
    {
        mMin = min;
        mMax = max;
    }

    /**
     * Retrieves the maximum value of the Range.
     * @return int The maximum value of the Range.
     */
    public int getMax()
    {
        return mMax;
    }

    /**
     * Retrieves the minimum value of the Range.
     * @return int The minimum value of the Range.
     */
    public int getMin()
    {
        return mMin;
    }

    @Override
    public String toString()
    {
        return String.format("(min: %s, max: %s)", mMin, mMax); //$NON-NLS-1$
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Max is mixed in before min, so (0, 1) hashes to 992 and (1, 0) to 1022.
        result = prime * result + mMax;
        result = prime * result + mMin;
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

        // Exact class comparison keeps equals symmetric if subclasses exist.
        if (getClass() != obj.getClass())
        {
            return false;
        }

        Range other = (Range) obj;
        if (mMax != other.mMax)
        {
            return false;
        }

        if (mMin != other.mMin)
        {
            return false;
        }

        return true;
    }
}
