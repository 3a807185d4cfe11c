package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB request wrapper for logonUser; fields are bound directly and sent in propOrder order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logonUser", propOrder = {"username", "password"})
public class LogonUser {

    // There are no accessors, so only code in this package or a subclass can set these fields
    // before sending.
    protected String username;
    protected String password;

}
