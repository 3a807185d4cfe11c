/*
 * Declares the client-side contract of a SOAP web service for keyword libraries, which JAX-WS
 * turns into a dynamic proxy. logonUser takes a username and password and returns a long, and each
 * of the other ten operations takes a long sessionId parameter. Each call is sent as a request
 * wrapper element whose class is named in @RequestWrapper, and the reply is read back through the
 * matching @ResponseWrapper class. Every operation declares WSFaultException for failures reported
 * by the service. The two upload operations differ only in how the binary package travels: a
 * DataHandler in the streaming one, a byte array in the other.
 */
package com.borland.silk.keyworddriven.library.scupload.stubs;

import java.util.List;

import javax.activation.DataHandler;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "KeywordDrivenTestingService", targetNamespace = "http://www.borland.com/sctm/webservice")
@XmlSeeAlso({
    // Pulls ObjectFactory into the JAXB context that JAX-WS builds for this interface, so the
    // element types it registers are known when requests and replies are marshalled and
    // unmarshalled.
    ObjectFactory.class
})
public interface KeywordDrivenTestingService {


    /**
     *
     * @param preventUsedKeywordDeletion
     * @param keywordLibrary
     * @param message
     * @param binaryPackage
     * @param sessionId
     * @throws WSFaultException
     */
    @WebMethod
    @RequestWrapper(localName = "uploadKeywordLibraryStreaming", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.UploadKeywordLibraryStreaming")
    @ResponseWrapper(localName = "uploadKeywordLibraryStreamingResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.UploadKeywordLibraryStreamingResponse")
    public void uploadKeywordLibraryStreaming(
        @WebParam(name = "keywordLibrary", targetNamespace = "")
        KeywordLibrary keywordLibrary,
        @WebParam(name = "message", targetNamespace = "")
        String message,
        @WebParam(name = "binaryPackage", targetNamespace = "")
        DataHandler binaryPackage,
        @WebParam(name = "preventUsedKeywordDeletion", targetNamespace = "")
        boolean preventUsedKeywordDeletion,
        @WebParam(name = "sessionId", targetNamespace = "")
        long sessionId)
        throws WSFaultException
    ;

    /**
     *
     * @param sessionId
     * @return returns java.util.List<com.borland.silk.keyworddriven.library.scupload.stubs.KeywordLibrary>
     * @throws WSFaultException
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getKeywordLibraries", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.GetKeywordLibraries")
    @ResponseWrapper(localName = "getKeywordLibrariesResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.GetKeywordLibrariesResponse")
    public List<KeywordLibrary> getKeywordLibraries(
        @WebParam(name = "sessionId", targetNamespace = "")
        long sessionId)
        throws WSFaultException
    ;

    /**
     *
     * @param keywordLibraryId
     * @param sessionId
     * @return returns java.util.List<com.borland.silk.keyworddriven.library.scupload.stubs.TestAsset>
     * @throws WSFaultException
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getMidLevelKeywords", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.GetMidLevelKeywords")
    @ResponseWrapper(localName = "getMidLevelKeywordsResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.GetMidLevelKeywordsResponse")
    public List<TestAsset> getMidLevelKeywords(
        @WebParam(name = "keywordLibraryId", targetNamespace = "")
        int keywordLibraryId,
        @WebParam(name = "sessionId", targetNamespace = "")
        long sessionId)
        throws WSFaultException
    ;

    /**
     *
     * @param sessionId
     * @param keywordLibraryId
     * @return returns java.util.List<com.borland.silk.keyworddriven.library.scupload.stubs.TestAsset>
     * @throws WSFaultException
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getDraftedKeywords", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.GetDraftedKeywords")
    @ResponseWrapper(localName = "getDraftedKeywordsResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.GetDraftedKeywordsResponse")
    public List<TestAsset> getDraftedKeywords(
        @WebParam(name = "keywordLibraryId", targetNamespace = "")
        int keywordLibraryId,
        @WebParam(name = "sessionId", targetNamespace = "")
        long sessionId)
        throws WSFaultException
    ;

    /**
     *
     * @param sessionId
     * @param assetId
     * @return returns java.lang.String
     * @throws WSFaultException
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTestAssetContent", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.GetTestAssetContent")
    @ResponseWrapper(localName = "getTestAssetContentResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.GetTestAssetContentResponse")
    public String getTestAssetContent(
        @WebParam(name = "assetId", targetNamespace = "")
        int assetId,
        @WebParam(name = "sessionId", targetNamespace = "")
        long sessionId)
        throws WSFaultException
    ;

    /**
     *
     * @param preventUsedKeywordDeletion
     * @param keywordLibrary
     * @param message
     * @param binaryPackage
     * @param sessionId
     * @throws WSFaultException
     */
    @WebMethod
    @RequestWrapper(localName = "uploadKeywordLibrary", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.UploadKeywordLibrary")
    @ResponseWrapper(localName = "uploadKeywordLibraryResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.UploadKeywordLibraryResponse")
    public void uploadKeywordLibrary(
        @WebParam(name = "keywordLibrary", targetNamespace = "")
        KeywordLibrary keywordLibrary,
        @WebParam(name = "message", targetNamespace = "")
        String message,
        @WebParam(name = "binaryPackage", targetNamespace = "")
        byte[] binaryPackage,
        @WebParam(name = "preventUsedKeywordDeletion", targetNamespace = "")
        boolean preventUsedKeywordDeletion,
        @WebParam(name = "sessionId", targetNamespace = "")
        long sessionId)
        throws WSFaultException
    ;

    /**
     *
     * @param password
     * @param username
     * @return returns long
     * @throws WSFaultException
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "logonUser", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.LogonUser")
    @ResponseWrapper(localName = "logonUserResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.LogonUserResponse")
    public long logonUser(
        @WebParam(name = "username", targetNamespace = "")
        String username,
        @WebParam(name = "password", targetNamespace = "")
        String password)
        throws WSFaultException
    ;

    /**
     *
     * @param sessionId
     * @param description
     * @param libraryName
     * @return returns com.borland.silk.keyworddriven.library.scupload.stubs.KeywordLibrary
     * @throws WSFaultException
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "createLibrary", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.CreateLibrary")
    @ResponseWrapper(localName = "createLibraryResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.CreateLibraryResponse")
    public KeywordLibrary createLibrary(
        @WebParam(name = "sessionId", targetNamespace = "")
        long sessionId,
        @WebParam(name = "libraryName", targetNamespace = "")
        String libraryName,
        @WebParam(name = "description", targetNamespace = "")
        String description)
        throws WSFaultException
    ;

    /**
     *
     * @param testContent
     * @param sessionId
     * @param testId
     * @throws WSFaultException
     */
    @WebMethod
    @RequestWrapper(localName = "storeTest", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.StoreTest")
    @ResponseWrapper(localName = "storeTestResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.StoreTestResponse")
    public void storeTest(
        @WebParam(name = "testId", targetNamespace = "")
        int testId,
        @WebParam(name = "testContent", targetNamespace = "")
        String testContent,
        @WebParam(name = "sessionId", targetNamespace = "")
        long sessionId)
        throws WSFaultException
    ;

    /**
     *
     * @param sessionId
     * @param keywordLibraryId
     * @param libraryXml
     * @return returns java.util.List<com.borland.silk.keyworddriven.library.scupload.stubs.KeywordReference>
     * @throws WSFaultException
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "detectBreakingTestAssetsBeforeLibraryUpload", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.DetectBreakingTestAssetsBeforeLibraryUpload")
    @ResponseWrapper(localName = "detectBreakingTestAssetsBeforeLibraryUploadResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.DetectBreakingTestAssetsBeforeLibraryUploadResponse")
    public List<KeywordReference> detectBreakingTestAssetsBeforeLibraryUpload(
        @WebParam(name = "keywordLibraryId", targetNamespace = "")
        int keywordLibraryId,
        @WebParam(name = "libraryXml", targetNamespace = "")
        String libraryXml,
        @WebParam(name = "sessionId", targetNamespace = "")
        long sessionId)
        throws WSFaultException
    ;

    /**
     *
     * @param sessionId
     * @param keywordLibraryId
     * @return returns java.util.List<com.borland.silk.keyworddriven.library.scupload.stubs.TestAsset>
     * @throws WSFaultException
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getTests", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.GetTests")
    @ResponseWrapper(localName = "getTestsResponse", targetNamespace = "http://www.borland.com/sctm/webservice", className = "com.borland.silk.keyworddriven.library.scupload.stubs.GetTestsResponse")
    public List<TestAsset> getTests(
        @WebParam(name = "keywordLibraryId", targetNamespace = "")
        int keywordLibraryId,
        @WebParam(name = "sessionId", targetNamespace = "")
        long sessionId)
        throws WSFaultException
    ;

}
