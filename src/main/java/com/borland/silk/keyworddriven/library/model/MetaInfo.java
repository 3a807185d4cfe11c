/*
 * Read-only JAXB mapping of a key and value attribute pair; with field access and no setters, only
 * unmarshalling fills it.
 */
package com.borland.silk.keyworddriven.library.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A key and value pair of library settings, e.g. the key runtime.classpath.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaInfo")
public class MetaInfo implements Serializable {

    private final static long serialVersionUID = 1L;

    @XmlAttribute(name = "key", required = true)
    protected String key;
    /**
     * Not required, so a pair without a value attribute reads as a null value.
     */
    @XmlAttribute(name = "value")
    protected String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
