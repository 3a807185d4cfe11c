/*
 * JAXB mapping of one step: Argument child elements become the ordered argument texts, while the
 * id, group and name attributes identify the called keyword.
 */
package com.borland.silk.keyworddriven.engine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One step of a keyword: the keyword it calls, by id or by group and name, and the positional
 * argument texts.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvokeKeyword", propOrder = {
    "argument"
})
public class InvokeKeyword implements Serializable {

    private final static long serialVersionUID = 1L;

    // Filled in document order, so the list index matches the argument position.
    @XmlElement(name = "Argument")
    protected List<ActualArgument> argument;
    // May be absent when the step names its keyword by group and name instead.
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "group")
    protected String group;
    @XmlAttribute(name = "name")
    protected String name;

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

    // Returns the live list, never null.
    public List<ActualArgument> getArgument() {
        // A step with no Argument elements gets an empty list here that later calls return again,
        // so additions stick and are written out on marshalling.
        if (argument == null) {
            argument = new ArrayList<ActualArgument>();
        }
        return argument;
    }

}
