package com.borland.silktest.jtf.common;

import java.io.Serializable;

/**
 * Names a technology domain of the agent (for example "Auto"); options and application
 * configurations can be restricted to a set of them.
 */
public class TechDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    public TechDomain(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, matching equals, which treats two null names as equal.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so a subclass instance never equals a TechDomain with the same name.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TechDomain other = (TechDomain) obj;
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public String toString() {
        // Returns null when the name is null.
        return name;
    }
}
