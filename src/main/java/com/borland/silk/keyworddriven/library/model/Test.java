/*
 * Empty JAXB type named Test; an entry maps to an object holding no properties.
 */
package com.borland.silk.keyworddriven.library.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * A test entry of library.xml.
 */
@XmlType(name = "Test")
public class Test implements Serializable {

    private final static long serialVersionUID = 1L;

}
