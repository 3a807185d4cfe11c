/*
 * JAXB root element of a keyword file, mapping the Description, Argument, InvokeKeyword,
 * AfterKeyword and OnErrorKeyword children, written in that order, plus id, group and name
 * attributes. The three step lists share the InvokeKeyword type and differ only in the element
 * name that fills them. Each list getter creates its list on first use, so callers can read or
 * append without null checks.
 */
package com.borland.silk.keyworddriven.engine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of a keyword-driven test (.kdt) or keyword sequence (.kseq) file: its formal arguments and
 * the steps, after steps and on-error steps it invokes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "description",
    "argument",
    "invokeKeyword",
    "afterKeyword",
    "onErrorKeyword"
})
@XmlRootElement(name = "Keyword")
public class Keyword implements Serializable {

    private final static long serialVersionUID = 1L;

    @XmlElement(name = "Description")
    protected String description;
    // Formal arguments of this keyword, kept in the order the file declares them.
    @XmlElement(name = "Argument")
    protected List<FormalArgument> argument;
    @XmlElement(name = "InvokeKeyword")
    protected List<InvokeKeyword> invokeKeyword;
    @XmlElement(name = "AfterKeyword")
    protected List<InvokeKeyword> afterKeyword;
    @XmlElement(name = "OnErrorKeyword")
    protected List<InvokeKeyword> onErrorKeyword;
    // This class has no setter for it, so only the XML binding fills it.
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "group")
    protected String group;
    @XmlAttribute(name = "name")
    protected String name;

    public String getId() {
        return id;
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

    // The list getters return the live list, never null; callers add to it directly.
    public List<FormalArgument> getArgument() {
        // A getter never called leaves its field null, and a null list writes no elements.
        if (argument == null) {
            argument = new ArrayList<FormalArgument>();
        }
        return argument;
    }

    public List<InvokeKeyword> getInvokeKeyword() {
        // An absent element yields an empty list here; later calls return this same list, so
        // changes persist and are marshalled.
        if (invokeKeyword == null) {
            invokeKeyword = new ArrayList<InvokeKeyword>();
        }
        return invokeKeyword;
    }

    public List<InvokeKeyword> getAfterKeyword() {
        if (afterKeyword == null) {
            afterKeyword = new ArrayList<InvokeKeyword>();
        }
        return afterKeyword;
    }

    public List<InvokeKeyword> getOnErrorKeyword() {
        if (onErrorKeyword == null) {
            onErrorKeyword = new ArrayList<InvokeKeyword>();
        }
        return onErrorKeyword;
    }

}
