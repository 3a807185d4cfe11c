package com.borland.silk.keyworddriven.library.scupload.stubs;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for uploadKeywordLibrary complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="uploadKeywordLibrary">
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
@XmlType(name = "uploadKeywordLibrary", propOrder = {
    "keywordLibrary",
    "message",
    "binaryPackage",
    "preventUsedKeywordDeletion",
    "sessionId"
})
public class UploadKeywordLibrary {

    // Field order must follow propOrder above, since the schema sequence fixes the element order
    // on the wire.
    protected KeywordLibrary keywordLibrary;
    protected String message;
    // binaryPackage is held as a JAXBElement and bound through the scoped declaration in
    // ObjectFactory. Build it with createUploadKeywordLibraryBinaryPackage so the QName and scope
    // match. The bytes are sent inline as base64.
    @XmlElementRef(name = "binaryPackage", type = JAXBElement.class)
    protected JAXBElement<byte[]> binaryPackage;
    // Being primitive, this flag is always sent and defaults to false when never set.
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
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public JAXBElement<byte[]> getBinaryPackage() {
        return binaryPackage;
    }

    /**
     * Sets the value of the binaryPackage property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public void setBinaryPackage(JAXBElement<byte[]> value) {
        // A null value leaves binaryPackage out entirely. A JAXBElement whose byte array is empty
        // still writes the element.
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
