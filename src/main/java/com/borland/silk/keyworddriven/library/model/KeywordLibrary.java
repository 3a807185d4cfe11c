/*
 * JAXB field-bound model of the KeywordLibrary XML root element. Its child elements are written in
 * the propOrder sequence Description, MetaInfo, Keyword, Test, GlobalVariable, and it carries
 * name, kind and clientVersion attributes. The repeated elements are lists that start as null
 * until unmarshalling or a getter creates them. Callers fill these lists through their getters,
 * since there are no list setters.
 */
package com.borland.silk.keyworddriven.library.model;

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
 * A class holding all Keywords contained in KeywordLibrary
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "description",
    "metaInfo",
    "keyword",
    "test",
    "globalVariable"
})
@XmlRootElement(name = "KeywordLibrary")
public class KeywordLibrary implements Serializable {

    // Fixed at 1, so serialized instances stay compatible only as long as the field layout stays
    // compatible.
    private final static long serialVersionUID = 1L;

    // Marked required for the schema; the setter itself accepts null.
    @XmlElement(name = "Description", required = true)
    protected String description;
    @XmlElement(name = "MetaInfo")
    protected List<MetaInfo> metaInfo;
    @XmlElement(name = "Keyword")
    protected List<Keyword> keyword;
    @XmlElement(name = "Test")
    protected List<Test> test;
    @XmlElement(name = "GlobalVariable")
    protected List<GlobalVariable> globalVariable;
    // Both name and kind are required attributes, while clientVersion may be absent.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "kind", required = true) 
    protected KeywordLibraryKind kind; //NOPMD
    @XmlAttribute(name = "clientVersion")
    protected String clientVersion;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        description = value;
    }

    // Like getKeyword, the list getters return the live list, never null.
    public List<MetaInfo> getMetaInfo() {
        if (metaInfo == null) {
            metaInfo = new ArrayList<MetaInfo>();
        }
        return metaInfo;
    }

    // Lazily creating the list means an unmarshalled library without Keyword elements still
    // returns an empty, modifiable list that feeds back into marshalling.
    public List<Keyword> getKeyword() {
        if (keyword == null) {
            keyword = new ArrayList<Keyword>();
        }
        return keyword;
    }

    public List<Test> getTest() {
        if (test == null) {
            test = new ArrayList<Test>();
        }
        return test;
    }

    public List<GlobalVariable> getGlobalVariable() {
        if (globalVariable == null) {
            globalVariable = new ArrayList<GlobalVariable>();
        }
        return globalVariable;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public KeywordLibraryKind getKind() {
        return kind;
    }

    public void setKind(KeywordLibraryKind value) { //NOPMD
        kind = value;
    }

    // An absent attribute is reported as an empty string, so callers cannot tell a missing
    // clientVersion from an empty one.
    public String getClientVersion() {
        if (clientVersion == null) {
            return "";
        } else {
            return clientVersion;
        }
    }

    public void setClientVersion(String value) {
        clientVersion = value;
    }

}
