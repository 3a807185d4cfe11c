package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for hexBinary complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hexBinary")
public class HexBinary {

}
