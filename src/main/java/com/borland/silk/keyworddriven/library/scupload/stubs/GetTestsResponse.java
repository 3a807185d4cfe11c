package com.borland.silk.keyworddriven.library.scupload.stubs;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB response wrapper for getTests.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTestsResponse", propOrder = {"_return"})
public class GetTestsResponse {

    // One return element per entry; the runtime reads and fills the field directly.
    @XmlElement(name = "return")
    protected List<TestAsset> _return;

}
