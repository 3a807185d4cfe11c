package com.borland.silktest.jtf.common.internal;

/** Represents the information which package or class shall be imported into a specific JS namespace. */
public class Import implements IImport {

    /** Default serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new import instance. The {@link #getElementName()} will return {@link java.lang.Class#getName()}.
     *
     * @param clazz
     *            the class to be imported
     * @return the newly created import instance
     */
    public static Import create(Class<?> clazz) {
        // Class.getName gives the binary name, so a nested class comes out as Outer$Inner rather
        // than Outer.Inner.
        return new Import(clazz.getName(), false);
    }

    /**
     * Creates a new import instance.
     *
     * @param fullClassName
     *            the fully qualified class name (for example 'com.borland.jtf.DateTime') to be imported
     * @return the newly created import instance
     */
    public static Import create(String fullClassName) {
        return new Import(fullClassName, false);
    }

    /**
     * Creates a new static import instance.
     *
     * @param elementName
     *            the fully qualified element name (for example 'com.borland.jtf.Util.MyFunction') to be imported
     * @return the newly created import instance
     */
    public static Import createStatic(String elementName) {
        return new Import(elementName, true);
    }


    private String mElementName;
    private boolean mIsStatic;

    /**
     * The constructor is private, so instances come only from the create and createStatic
     * factories, which fix the static flag.
     */
    private Import(String elementName, boolean isStatic) {
        mElementName = elementName;
        mIsStatic = isStatic;
    }

    @Override
    public String getElementName() {
        return mElementName;
    }

    @Override
    public boolean isStatic() {
        return mIsStatic;
    }

    @Override
    public String toString() {
        // For example, createStatic("a.B.f") prints as "import static a.B.f".
        return "import " + (isStatic() ? "static " : "") + mElementName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mElementName == null) ? 0 : mElementName.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (mIsStatic ? 1231 : 1237);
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        Import other = (Import) obj;
        if (mElementName == null) {
            if (other.mElementName != null) {
                return false;
            }
        } else if (!mElementName.equals(other.mElementName)) {
            return false;
        }
        // The same element name imported statically and non-statically gives two unequal imports.
        if (mIsStatic != other.mIsStatic) {
            return false;
        }
        return true;
    }

}
