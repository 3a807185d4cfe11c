package com.borland.silktest.jtf.common;

import java.io.Serializable;

/**
 * Wraps a class name, handle and spy id, all of which are needed in order to uniquely identify an object in an
 * application under test.
 */
public class JtfObjectHandle implements Serializable {

    /**
     * Represents the desktop but it's not really a window.
     */
    public static final JtfObjectHandle DESKTOP = new JtfObjectHandle(-1, -1, "TestObject");

    /**
     * All three fields take part in equals and hashCode. Two handles with the same handle and spy
     * id but different class names are therefore distinct objects.
     */
    private final String mClassName;
    private final int mHandle;
    private final int mSpyId;


    /**
     * Constructor.
     *
     * @param handle
     *         the handle of the object
     * @param spyId
     *         the instance ID of the spy
     * @param className
     *         the class name
     */
    public JtfObjectHandle(int handle, int spyId, String className) {
        mHandle = handle;
        mSpyId = spyId;
        mClassName = className;
    }


    /**
     * Returns the handle of the object.
     *
     * @return the handle
     */
    public int getHandle() {
        return mHandle;
    }

    /**
     * Returns the spy ID.
     *
     * @return the ID
     */
    public int getSpyId() {
        return mSpyId;
    }

    /**
     * Returns the name of the class.
     *
     * @return the class name
     */
    public String getClassName() {
        return mClassName;
    }

    /**
     * is this the desktop object handle.
     *
     * @return true if this object handle is the desktop.
     */
    public boolean isDesktopObjectHandle() {
        // This compares by value, so any handle built with (-1, -1, "TestObject") counts as the
        // desktop, not only the DESKTOP instance itself.
        return this.equals(DESKTOP);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null class name hashes to 0, which agrees with equals treating two null class names as
        // equal.
        result = prime * result + ((mClassName == null) ? 0 : mClassName.hashCode());
        result = prime * result + mHandle;
        result = prime * result + mSpyId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because this is an exact class check, an instance of a subclass never equals a
        // JtfObjectHandle, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        JtfObjectHandle other = (JtfObjectHandle) obj;
        if (mClassName == null) {
            if (other.mClassName != null) {
                return false;
            }
        } else if (!mClassName.equals(other.mClassName)) {
            return false;
        }
        if (mHandle != other.mHandle) {
            return false;
        }
        if (mSpyId != other.mSpyId) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "JtfObjectHandle [className=" + mClassName + ", handle=" + mHandle + ", spyId=" + mSpyId + "]";
    }
}
