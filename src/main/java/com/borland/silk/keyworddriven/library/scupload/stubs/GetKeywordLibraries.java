package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB request wrapper for getKeywordLibraries, which needs only the session.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getKeywordLibraries", propOrder = {"sessionId"})
public class GetKeywordLibraries {

    // Session identifier returned by logonUser.
    protected long sessionId;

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
