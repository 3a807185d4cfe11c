/*
 * Enumerates the library kinds allowed in the KeywordLibrary kind attribute, each bound to its
 * exact XML string. value() and fromValue convert between a constant and that string.
 */
package com.borland.silk.keyworddriven.library.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "KeywordLibraryKind")
@XmlEnum
public enum KeywordLibraryKind { //NOPMD

    @XmlEnumValue("Java")
    JAVA("Java"),
    @XmlEnumValue("Silk4J")
    SILK_4_J("Silk4J"),
    @XmlEnumValue("DotNet")
    DOT_NET("DotNet"),
    @XmlEnumValue("Silk4NET")
    SILK_4_NET("Silk4NET"),
    @XmlEnumValue("Workbench")
    WORKBENCH("Workbench"),
    @XmlEnumValue("SilkTestClassic")
    SILK_TEST_CLASSIC("SilkTestClassic");

    /**
     * The same string as the constant's XmlEnumValue, which lets fromValue resolve the XML form.
     */
    private final String value;

    private KeywordLibraryKind(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive: "Silk4J" returns SILK_4_J, while "silk4j" or null
     * throws IllegalArgumentException carrying the given string.
     */
    public static KeywordLibraryKind fromValue(String v) {
        for (KeywordLibraryKind c: KeywordLibraryKind.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
