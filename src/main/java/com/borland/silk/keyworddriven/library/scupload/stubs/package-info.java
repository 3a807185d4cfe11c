// Puts the types of the stubs in the service namespace; child elements stay unqualified.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.borland.com/sctm/webservice")
package com.borland.silk.keyworddriven.library.scupload.stubs;
