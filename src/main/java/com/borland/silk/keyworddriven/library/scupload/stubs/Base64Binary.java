package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for base64Binary complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "base64Binary")
public class Base64Binary {

}
