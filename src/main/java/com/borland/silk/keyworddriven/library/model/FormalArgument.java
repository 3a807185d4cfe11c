/*
 * Maps one declared argument of a library keyword to the name and out attributes of an Argument
 * element in library.xml.
 */
package com.borland.silk.keyworddriven.library.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A declared argument of a library keyword; an out argument hands a value back to the caller.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormalArgument")
public class FormalArgument implements Serializable {

    private final static long serialVersionUID = 1L;

    /**
     * A missing name attribute leaves this null unless the unmarshaller validates against a
     * schema.
     */
    @XmlAttribute(name = "name", required = true)
    protected String name;
    /**
     * A primitive, so an absent out attribute reads as false, an ordinary input argument.
     */
    @XmlAttribute(name = "out")
    protected boolean out;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public boolean isOut() {
        return out;
    }

    public void setOut(boolean value) {
        out = value;
    }

}
