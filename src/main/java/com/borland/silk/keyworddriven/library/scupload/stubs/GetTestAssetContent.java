package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB request wrapper for getTestAssetContent; fields are serialized in propOrder order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTestAssetContent", propOrder = {"assetId", "sessionId"})
public class GetTestAssetContent {

    // Identifier of the test asset whose content is fetched.
    protected int assetId;
    protected long sessionId;

    /**
     * Gets the value of the assetId property.
     * 
     */
    public int getAssetId() {
        return assetId;
    }

    /**
     * Sets the value of the assetId property.
     * 
     */
    public void setAssetId(int value) {
        this.assetId = value;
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
