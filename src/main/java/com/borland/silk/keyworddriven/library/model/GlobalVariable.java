package com.borland.silk.keyworddriven.library.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * A global variable entry of library.xml.
 */
@XmlType(name = "GlobalVariable")
public class GlobalVariable implements Serializable {

    /**
     * Declares no properties, so any content of the element is dropped when read.
     */
    private final static long serialVersionUID = 1L;

}
