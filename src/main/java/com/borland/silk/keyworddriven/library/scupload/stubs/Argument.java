package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for argument complex type, the element type of TestAsset arguments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "argument")
public class Argument {

}
