/**
 * Makes the model package's JAXB elements belong to one namespace, with element names always
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.borland.com/silk/Keyword", elementFormDefault = XmlNsForm.QUALIFIED)
package com.borland.silk.keyworddriven.engine.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
