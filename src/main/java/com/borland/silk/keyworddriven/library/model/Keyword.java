/*
 * Maps one keyword entry to an XML element with Description and Argument children, written in that
 * order, and attributes for id, group, name, implemented, isBaseState and source. Only name is
 * marked required; the two flags are primitives, so absent attributes read as false. The argument
 * list is created on first request and shared with callers.
 */
package com.borland.silk.keyworddriven.library.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A keyword as library.xml declares it: name, group, description, arguments and whether it is
 * implemented.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Keyword", propOrder = {
    "description",
    "argument"
})
public class Keyword implements Serializable {

    private final static long serialVersionUID = 1L;

    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "Argument")
    protected List<FormalArgument> argument;
    // Optional; unlike the name it is not marked required, so it may stay null.
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "group")
    protected String group;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "implemented")
    protected boolean implemented;
    @XmlAttribute(name = "isBaseState")
    protected boolean isBaseState;
    // Optional attribute; null when absent, and then left out when marshalled.
    @XmlAttribute(name = "source")
    protected String source;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = value;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String value) {
        group = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        description = value;
    }

    public boolean isImplemented() {
        return implemented;
    }

    public void setImplemented(boolean value) {
        implemented = value;
    }

    public boolean isIsBaseState() {
        return isBaseState;
    }

    public void setIsBaseState(boolean value) {
        isBaseState = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        source = value;
    }

    // Returns the live list, never null; callers add arguments by modifying it directly.
    public List<FormalArgument> getArgument() {
        // A keyword read without Argument elements gets an empty list here, and arguments added to
        // it are written out on marshalling.
        if (argument == null) {
            argument = new ArrayList<FormalArgument>();
        }
        return argument;
    }

}
