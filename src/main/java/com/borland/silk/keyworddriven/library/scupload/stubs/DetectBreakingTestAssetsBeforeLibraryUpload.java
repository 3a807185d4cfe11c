package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB request wrapper asking which test assets would break if the given library XML replaced the
 * library.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detectBreakingTestAssetsBeforeLibraryUpload", propOrder = {"keywordLibraryId", "libraryXml", "sessionId"})
public class DetectBreakingTestAssetsBeforeLibraryUpload {

    // Identifier of the existing library to check against.
    protected int keywordLibraryId;
    // Library XML sent as a string, not as an archive.
    protected String libraryXml;
    protected long sessionId;

    /**
     * Gets the value of the keywordLibraryId property.
     * 
     */
    public int getKeywordLibraryId() {
        return keywordLibraryId;
    }

    /**
     * Sets the value of the keywordLibraryId property.
     * 
     */
    public void setKeywordLibraryId(int value) {
        this.keywordLibraryId = value;
    }

    /**
     * Gets the value of the libraryXml property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibraryXml() {
        return libraryXml;
    }

    /**
     * Sets the value of the libraryXml property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibraryXml(String value) {
        this.libraryXml = value;
    }

    /**
     * Gets the value of the sessionId property.
     * 
     */
    public long getSessionId() {
        return sessionId;
    }

    /**
     * Sets the value of the sessionId property.
     * 
     */
    public void setSessionId(long value) {
        this.sessionId = value;
    }

}
