package com.borland.silk.keyworddriven.library.scupload;

import com.borland.silk.keyworddriven.library.scupload.stubs.KeywordDrivenTestingService;
import com.borland.silk.keyworddriven.library.scupload.stubs.KeywordDrivenTestingServiceService;
import com.borland.silk.keyworddriven.library.scupload.stubs.KeywordLibrary;
import com.borland.silk.keyworddriven.library.scupload.stubs.WSFaultException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.soap.MTOMFeature;

/**
 * Uploads a keyword library archive to the Silk Central keyword-driven testing web service,
 * creating the library when no library of that name exists.
 */
public class KeywordLibraryUploader {
    
    private static final String SC_WS_NAMESPACE_URI = "http://www.borland.com/sctm/webservice";
    private static final String SC_KEYWORD_WEBSERVICE_URL = "/Services1.0/jaxws/kdt";
    private KeywordDrivenTestingService service;
    private long sessionId;
    
    /** 
     * Uploads the keyword library to SC, creating the library first if none with the given name exists.
     * Throws WSFaultException if the web service reports a fault.
     * @param libraryName  Library Name
     * @param libraryArchiveFile   The file containing the library archive
     * @param hostPort    The host:port of the SC Console Server SOAP Service
     * @param scUser      The Silk Central User who is AUTHORIZED to upload keyword libraries
     * @param scPassword  The Silk Central password for the user
     * @param uploadInfo  An explanation of the changes for this upload
     * @param allowUsedKeywordDeletion  TRUE if it is allowed to delete keywords used by Tests, FALSE otherwise
     * @throws WSFaultException
     */
    public void uploadKeywordLibrary(String libraryName, File libraryArchiveFile, String hostPort, 
            String scUser, String scPassword, String uploadInfo, boolean allowUsedKeywordDeletion) 
            throws WSFaultException, NumberFormatException, MalformedURLException {
        URL url;
        if (hostPort.startsWith("http://") || hostPort.startsWith("https://")) {
            url = new URL(hostPort + SC_KEYWORD_WEBSERVICE_URL); 
        } else {
            // The last colon splits host and port, e.g. "h:19120" gives host "h" and port 19120; a
            // non-numeric port throws NumberFormatException.
            int splitIndex = hostPort.lastIndexOf(':');
            if (splitIndex > 0) {
                url = new URL("http", hostPort.substring(0, splitIndex), Integer.parseInt(hostPort.substring(splitIndex + 1)), SC_KEYWORD_WEBSERVICE_URL);
            } else {
                // Without a colon, plain http is used on the default port.
                url = new URL("http", hostPort, SC_KEYWORD_WEBSERVICE_URL);
            }
        }
        QName qName = new QName(SC_WS_NAMESPACE_URI, KeywordDrivenTestingServiceService.class.getSimpleName());
        // MTOM is enabled so attachments above 1024*1024 bytes (1 MiB) are sent as binary parts
        // instead of inline base64.
        service = new KeywordDrivenTestingServiceService(url, qName).getKeywordDrivenTestingServicePort(new MTOMFeature(1024*1024));
        
        //Logon
        sessionId = service.logonUser(scUser, scPassword);
        // Chunked streaming with 8192-byte chunks lets the archive be sent without buffering it
        // whole in memory.
        Map<String, Object> context = ((BindingProvider) service).getRequestContext();
        context.put("com.sun.xml.ws.transport.http.client.streaming.chunk.size", 8192);
        
        KeywordLibrary updatedKeywordLibrary = null;
        // Names are compared exactly and case-sensitively; if several match, the last one wins.
        for (KeywordLibrary keywordLibrary : service.getKeywordLibraries(sessionId)) {
            if (keywordLibrary.getName().equals(libraryName)) {
                //Found the one. Update this
                updatedKeywordLibrary = keywordLibrary;
            }
        }
        if (updatedKeywordLibrary == null) { 
            //Did not find, create a new library
            updatedKeywordLibrary = service.createLibrary(sessionId, libraryName, uploadInfo);
        }
        //Upload to existing or created library archive
        DataHandler dh = new DataHandler(new FileDataSource(libraryArchiveFile));
        // The service takes a "prevent" flag, so the caller's "allow" flag is inverted here.
        service.uploadKeywordLibraryStreaming(updatedKeywordLibrary, uploadInfo, dh, !allowUsedKeywordDeletion, sessionId);
    }
}
