package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB response wrapper for getTestAssetContent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTestAssetContentResponse", propOrder = {"_return"})
public class GetTestAssetContentResponse {

    // The runtime reads and fills the field directly.
    @XmlElement(name = "return")
    protected String _return;

}
