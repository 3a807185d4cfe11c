package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB response wrapper for uploadKeywordLibraryStreaming, which returns nothing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "uploadKeywordLibraryStreamingResponse")
public class UploadKeywordLibraryStreamingResponse {

}
