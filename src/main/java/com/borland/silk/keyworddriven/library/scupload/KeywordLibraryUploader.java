/*
 * Uploads a keyword library archive file to a server's keyword-driven testing web service. It
 * builds the endpoint URL from the host string, creates a SOAP port with MTOM enabled, and logs on
 * to get a session id. It then finds the target library by name or creates it, and streams the
 * archive to it. The port and session id are stored in fields and replaced on each call, so one
 * instance should not run uploads concurrently.
 */
package com.borland.silk.keyworddriven.library.scupload;

import com.borland.silk.keyworddriven.library.scupload.stubs.KeywordDrivenTestingService;
import com.borland.silk.keyworddriven.library.scupload.stubs.KeywordDrivenTestingServiceService;
import com.borland.silk.keyworddriven.library.scupload.stubs.KeywordLibrary;
import com.borland.silk.keyworddriven.library.scupload.stubs.WSFaultException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.soap.MTOMFeature;

public class KeywordLibraryUploader {

	private static final String SC_WS_NAMESPACE_URI = "http://www.borland.com/sctm/webservice";
	private static final String SC_KEYWORD_WEBSERVICE_URL = "/Services1.0/jaxws/kdt";

	private KeywordDrivenTestingService service;

	private long sessionId;
	
	public void uploadKeywordLibrary(String libraryName, File libraryArchiveFile,
			String hostPort, String scUser, String scPassword, String uploadInfo, boolean allowUsedKeywordDeletion)
			throws WSFaultException, NumberFormatException,	MalformedURLException {
		URL url;
		if (hostPort.startsWith("http://") || hostPort.startsWith("https://")) {
			url = new URL(hostPort + SC_KEYWORD_WEBSERVICE_URL);
		} else {
			int splitIndex = hostPort.lastIndexOf(':');
			if (splitIndex > 0) {
				url = new URL("http", hostPort.substring(0, splitIndex), Integer.parseInt(hostPort.substring(splitIndex+1)), SC_KEYWORD_WEBSERVICE_URL);
			} else {
				url = new URL("http", hostPort, SC_KEYWORD_WEBSERVICE_URL);
			}
		}
		
		// The service name must match the WSDL's local name, which is taken here from the
		// generated service class name.
		QName qName = new QName(SC_WS_NAMESPACE_URI, KeywordDrivenTestingServiceService.class.getSimpleName());
		
		// With a 1 MiB threshold, binary data at least that large is sent as an MTOM attachment,
		// while smaller data is inlined.
		service = new KeywordDrivenTestingServiceService(url, qName).getKeywordDrivenTestingServicePort(new MTOMFeature(1024*1024));
		
		// The returned session id must accompany every later service call in this method.
		sessionId = service.logonUser(scUser, scPassword);
		
		Map<String,Object> context = ((BindingProvider)service).getRequestContext();
		// Enables chunked HTTP streaming with 8 KiB chunks, so the archive is streamed rather than
		// buffered whole; it is set before the library calls that follow.
		context.put("com.sun.xml.ws.transport.http.client.streaming.chunk.size", Integer.valueOf(8192));
		
		KeywordLibrary updatedKeywordLibrary = null;
		
		List<KeywordLibrary> keywordLibraries = service.getKeywordLibraries(sessionId);
		// Name matching is exact and case-sensitive, and if several libraries share the name, the
		// last one in the list is used.
		for (KeywordLibrary keywordLibrary : keywordLibraries) {
			if (keywordLibrary.getName().equals(libraryName)) {
				updatedKeywordLibrary = keywordLibrary;
			}
		}
		if (updatedKeywordLibrary == null) {
			// Creation happens only when no existing library matched, so repeated uploads update
			// the same library.
			updatedKeywordLibrary = service.createLibrary(sessionId, libraryName, uploadInfo);
		}
		
		// FileDataSource opens the file when the data is read, so a missing file only fails during
		// the upload call.
		DataHandler dh = new DataHandler(new FileDataSource(libraryArchiveFile));
		
		// The deletion flag is passed inverted: allowUsedKeywordDeletion true sends false.
		service.uploadKeywordLibraryStreaming(updatedKeywordLibrary, uploadInfo, dh, !allowUsedKeywordDeletion, sessionId);
	}
	
}
