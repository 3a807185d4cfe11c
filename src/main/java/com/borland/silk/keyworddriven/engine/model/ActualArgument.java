package com.borland.silk.keyworddriven.engine.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The text passed at one position of a step; it may hold ${variable} references, and for an out
 * argument it names the receiving variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActualArgument")
public class ActualArgument implements Serializable {

    private final static long serialVersionUID = 1L;

    /**
     * Mapped to the element's text content rather than to an attribute; it stays null until set or
     * read.
     */
    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
