package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB request wrapper for getDraftedKeywords; fields are serialized in propOrder order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getDraftedKeywords", propOrder = {"keywordLibraryId", "sessionId"})
public class GetDraftedKeywords {

    // Identifies the library whose drafted keywords are listed.
    protected int keywordLibraryId;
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
