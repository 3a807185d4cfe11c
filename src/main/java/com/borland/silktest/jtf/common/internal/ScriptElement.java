package com.borland.silktest.jtf.common.internal;

import java.io.Serializable;

/**
 * Identifies the JavaScript construct which is being executed. The type specifies whether it is a function call or an
 * internal construct and the name contains the fully qualified name of that call.
 */
public class ScriptElement implements Serializable {

    /** Default serial version UID. */
    private static final long serialVersionUID = 1L;

    /** ScriptElement with unknown type and name. Used as default value. */
    public static final ScriptElement UNKNOWN = new ScriptElement(ScriptElementType.Unknown, "");

    /** The type of the element. */
    private final ScriptElementType scriptElementType;
    /** The name of the element. */
    private final String scriptElementName;

    /**
     * Constructor.
     *
     * @param scriptElementType
     *            the type of the script element
     * @param scriptElementName
     *            the name of the script element
     */
    public ScriptElement(ScriptElementType scriptElementType, String scriptElementName) {
        // The name is not checked for null; equals and hashCode both handle a null name.
        this.scriptElementType = scriptElementType;
        this.scriptElementName = scriptElementName;
    }


    /**
     * Returns the script element type.
     *
     * @return the type.
     */
    public ScriptElementType getScriptElementType() {
        return scriptElementType;
    }


    /**
     * Returns the script element name.
     *
     * @return the name
     */
    public String getScriptElementName() {
        return scriptElementName;
    }

    @Override
    public String toString() {
        return "[type=" + this.scriptElementType + ", name=" + this.scriptElementName + "]";
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The name is hashed before the type, and these are the same two fields that equals
        // compares.
        result = 31 * result +(scriptElementName ==  null? 0 : scriptElementName.hashCode());
        result = 31 * result +(scriptElementType ==  null? 0 : scriptElementType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Because this is an exact class check, an instance of a subclass never equals a
        // ScriptElement.
        if (getClass() != obj.getClass()) return false;

        ScriptElement other = (ScriptElement) obj;
        if (scriptElementName == null) {
            if (other.scriptElementName != null) return false;
        }
        else if (!scriptElementName.equals(other.scriptElementName)) return false;

        // Enum constants are singletons, so comparing references is enough here.
        if (scriptElementType != other.scriptElementType) return false;
        return true;
    }
}
