package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB response wrapper for logonUser; the result is the session id the other operations take.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logonUserResponse", propOrder = {"_return"})
public class LogonUserResponse {

    // The runtime reads and fills the field directly.
    @XmlElement(name = "return")
    protected long _return;

}
