package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for uploadKeywordLibraryStreaming complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="uploadKeywordLibraryStreaming">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="keywordLibrary" type="{http://www.borland.com/sctm/webservice}keywordLibrary" minOccurs="0"/>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="binaryPackage" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="preventUsedKeywordDeletion" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="sessionId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "uploadKeywordLibraryStreaming", propOrder = {
    "keywordLibrary",
    "message",
    "binaryPackage",
    "preventUsedKeywordDeletion",
    "sessionId"
})
public class UploadKeywordLibraryStreaming {

    protected KeywordLibrary keywordLibrary;
    protected String message;
    // The octet-stream MIME type binds binaryPackage to a DataHandler instead of a byte array. The
    // runtime can then stream the content, for example as an MTOM attachment, rather than holding
    // it inline as base64 in memory.
    @XmlMimeType("application/octet-stream")
    protected DataHandler binaryPackage;
    // preventUsedKeywordDeletion and sessionId are primitives, so they are always sent. Unset
    // values go out as false and 0.
    protected boolean preventUsedKeywordDeletion;
    protected long sessionId;

    /**
     * Gets the value of the keywordLibrary property.
     * 
     * @return
     *     possible object is
     *     {@link KeywordLibrary }
     *     
     */
    public KeywordLibrary getKeywordLibrary() {
        return keywordLibrary;
    }

    /**
     * Sets the value of the keywordLibrary property.
     * 
     * @param value
     *     allowed object is
     *     {@link KeywordLibrary }
     *     
     */
    public void setKeywordLibrary(KeywordLibrary value) {
        this.keywordLibrary = value;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Gets the value of the binaryPackage property.
     * 
     * @return
     *     possible object is
     *     {@link DataHandler }
     *     
     */
    public DataHandler getBinaryPackage() {
        return binaryPackage;
    }

    /**
     * Sets the value of the binaryPackage property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataHandler }
     *     
     */
    public void setBinaryPackage(DataHandler value) {
        // A null handler leaves binaryPackage out, since it is optional in the schema. The handler
        // is stored as given, so its data source has to stay readable until the request is sent.
        this.binaryPackage = value;
    }

    /**
     * Gets the value of the preventUsedKeywordDeletion property.
     * 
     */
    public boolean isPreventUsedKeywordDeletion() {
        return preventUsedKeywordDeletion;
    }

    /**
     * Sets the value of the preventUsedKeywordDeletion property.
     * 
     */
    public void setPreventUsedKeywordDeletion(boolean value) {
        this.preventUsedKeywordDeletion = value;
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
