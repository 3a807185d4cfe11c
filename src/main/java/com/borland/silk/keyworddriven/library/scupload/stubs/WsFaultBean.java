package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fault detail carried by WSFaultException; the fault's message is the fault string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "wsFaultBean")
public class WsFaultBean {

}
