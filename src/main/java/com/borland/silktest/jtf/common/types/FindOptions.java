package com.borland.silktest.jtf.common.types;

import java.io.Serializable;

/**
 * FindOptions support specifying behavior of find* methods on Agent and Desktop.
 */
public class FindOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    // Members
    private boolean mThrowObjectNotFoundException = true;
    /**
     * -1 is the default timeout when none is given; what it means is left to the find methods that
     * read it.
     */
    private int mTimeout = -1;

    /**
     * Default constructor
     */
    public FindOptions() {
    }

    /**
     * Constructor
     * @param throwObjectNotFoundException whether an exception is thrown when no object is found.
     * @param timeout the timeout in milliseconds.
     */
    public FindOptions(boolean throwObjectNotFoundException, int timeout) {
        // The timeout is in milliseconds and is stored unchecked, so negative values are kept as
        // given.
        mThrowObjectNotFoundException = throwObjectNotFoundException;
        mTimeout = timeout;
    }

    /**
     * Constructor
     * @param throwObjectNotFoundException whether an exception is thrown when no object is found.
     */
     public FindOptions(boolean throwObjectNotFoundException) {
         mThrowObjectNotFoundException = throwObjectNotFoundException;
     }

     /**
      * Constructor
      * @param timeout the timeout in milliseconds.
      */
      public FindOptions(int timeout) {
          mTimeout = timeout;
      }

    /**
     * Sets whether findObject methods should throw ObjectNotFoundException
     * when an object cannot be found for the given object property criteria.
     * @param state If true, then findObject will throw ObjectNotFoundException
     * when no object is found. If false, then findObject will return null
     * when no object is found.
     */
    public void throwObjectNotFoundException(boolean state)
    {
        mThrowObjectNotFoundException = state;
    }

    /**
     * Reports whether findObject should throw ObjectNotFoundException or not.
     * @return true, if an exception will be thrown; false, if a null is
     * returned.
     */
    public boolean throwObjectNotFoundException()
    {
        return mThrowObjectNotFoundException;
    }

    /**
     * Gets the timeout that is used when trying to find an object.
     * @return The timeout as an int in milliseconds.
     */
    public int getTimeout()
    {
        return mTimeout;
    }

    /**
     * Sets the timeout that is used when trying to find an object.
     * @param timeout The timeout in milliseconds.
     */
    public void setTimeout(int timeout)
    {
        mTimeout = timeout;
    }

    @Override
    public String toString() {
        return String.format("(timeout: %s, throwObjectNotFoundException: %s)",  //$NON-NLS-1$
                             mTimeout,
                             mThrowObjectNotFoundException);
    }

	/**
	 * Uses the same two fields as equals so equal options hash alike; 1231 and 1237 are the values
	 * Boolean.hashCode uses for true and false.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ (mThrowObjectNotFoundException ? 1231 : 1237);
		// Timeout is added with int arithmetic, so overflow wraps silently, which is harmless for
		// a hash.
		result = prime * result + mTimeout;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance is never equal to a plain FindOptions.
		if (getClass() != obj.getClass())
			return false;
		FindOptions other = (FindOptions) obj;
		if (mThrowObjectNotFoundException != other.mThrowObjectNotFoundException)
			return false;
		if (mTimeout != other.mTimeout)
			return false;
		return true;
	}
}
