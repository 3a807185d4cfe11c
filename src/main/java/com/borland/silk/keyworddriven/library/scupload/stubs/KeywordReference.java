package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for keywordReference complex type, the result entries of detectBreakingTestAssetsBeforeLibraryUpload.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "keywordReference")
public class KeywordReference {

}
