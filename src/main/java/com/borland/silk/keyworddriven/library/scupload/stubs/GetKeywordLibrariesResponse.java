package com.borland.silk.keyworddriven.library.scupload.stubs;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB response wrapper for getKeywordLibraries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getKeywordLibrariesResponse", propOrder = {"_return"})
public class GetKeywordLibrariesResponse {

    // One return element per entry; the runtime reads and fills the field directly.
    @XmlElement(name = "return")
    protected List<KeywordLibrary> _return;

}
