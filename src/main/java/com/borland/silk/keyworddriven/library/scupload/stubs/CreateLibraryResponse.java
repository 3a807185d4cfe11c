package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB response wrapper for createLibrary; the result is the new library.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createLibraryResponse", propOrder = {"_return"})
public class CreateLibraryResponse {

    // The runtime reads and fills the field directly.
    @XmlElement(name = "return")
    protected KeywordLibrary _return;

}
