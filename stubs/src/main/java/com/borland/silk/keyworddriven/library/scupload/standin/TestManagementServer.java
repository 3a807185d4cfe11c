/*
 * Stand-in for the test-management server that keyword library archives are uploaded to (the
 * server itself cannot be had here). It publishes the keyword-driven testing web service with
 * javax.xml.ws.Endpoint at http://127.0.0.1:<port>/Services1.0/jaxws/kdt, the address the
 * uploader builds, and does the four operations the uploader calls: it logs on the one account it
 * was started with, keeps sessions and libraries in memory, creates libraries and stores each
 * uploaded archive in its folder. Every other operation fails with a fault that says so.
 */
package com.borland.silk.keyworddriven.library.scupload.standin;

import com.borland.silk.keyworddriven.library.scupload.stubs.KeywordDrivenTestingService;
import com.borland.silk.keyworddriven.library.scupload.stubs.KeywordLibrary;
import com.borland.silk.keyworddriven.library.scupload.stubs.KeywordReference;
import com.borland.silk.keyworddriven.library.scupload.stubs.TestAsset;
import com.borland.silk.keyworddriven.library.scupload.stubs.WSFaultException;
import com.borland.silk.keyworddriven.library.scupload.stubs.WsFaultBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.activation.DataHandler;
import javax.jws.WebService;
import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.MTOM;

@WebService(endpointInterface = "com.borland.silk.keyworddriven.library.scupload.stubs.KeywordDrivenTestingService",
		targetNamespace = "http://www.borland.com/sctm/webservice",
		serviceName = "KeywordDrivenTestingServiceService", portName = "KeywordDrivenTestingServicePort")
@MTOM
public class TestManagementServer implements KeywordDrivenTestingService {

	private final String user;
	private final String password;
	private final File folder;
	private final SecureRandom random = new SecureRandom();
	private final Set<Long> sessions = new HashSet<Long>();
	private final List<KeywordLibrary> libraries = new ArrayList<KeywordLibrary>();
	private int uploads;
	private Endpoint endpoint;

	public TestManagementServer(String user, String password, File folder) {
		this.user = user;
		this.password = password;
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.err.println("Usage: TestManagementServer <port> <user> <password> <upload folder>");
			System.exit(-1);
		}
		TestManagementServer server = new TestManagementServer(args[1], args[2], new File(args[3]));
		server.start(Integer.parseInt(args[0]));
		System.out.println("Keyword-driven testing service at http://127.0.0.1:" + args[0] + "/Services1.0/jaxws/kdt"
				+ " for user '" + args[1] + "'; uploads are stored in " + server.folder.getAbsolutePath());
	}

	/**
	 * Publishes the service on the loopback interface at the given port.
	 */
	public void start(int port) throws IOException {
		Files.createDirectories(folder.toPath());
		endpoint = Endpoint.publish("http://127.0.0.1:" + port + "/Services1.0/jaxws/kdt", this);
	}

	public void stop() {
		endpoint.stop();
	}

	@Override
	public synchronized long logonUser(String username, String password) throws WSFaultException {
		if (!user.equals(username) || !this.password.equals(password)) {
			throw fault("Logon failed for user '" + username + "': unknown user or wrong password");
		}
		long sessionId = random.nextLong() & Long.MAX_VALUE;
		sessions.add(sessionId);
		return sessionId;
	}

	@Override
	public synchronized List<KeywordLibrary> getKeywordLibraries(long sessionId) throws WSFaultException {
		checkSession(sessionId);
		return new ArrayList<KeywordLibrary>(libraries);
	}

	@Override
	public synchronized KeywordLibrary createLibrary(long sessionId, String libraryName, String description)
			throws WSFaultException {
		checkSession(sessionId);
		KeywordLibrary library = new KeywordLibrary();
		library.setId(libraries.size() + 1);
		library.setName(libraryName);
		libraries.add(library);
		System.out.println("Created keyword library " + library.getId() + " '" + libraryName + "' (" + description + ")");
		return library;
	}

	@Override
	public synchronized void uploadKeywordLibraryStreaming(KeywordLibrary keywordLibrary, String message,
			DataHandler binaryPackage, boolean preventUsedKeywordDeletion, long sessionId) throws WSFaultException {
		checkSession(sessionId);
		KeywordLibrary library = keywordLibrary == null ? null : findLibrary(keywordLibrary.getId());
		if (library == null) {
			throw fault("Unknown keyword library");
		}
		if (binaryPackage == null) {
			throw fault("No library archive was sent");
		}
		File stored = new File(folder, "library" + library.getId() + "-upload" + (++uploads) + ".zip");
		try (InputStream in = binaryPackage.getInputStream()) {
			Files.copy(in, stored.toPath());
		} catch (IOException e) {
			throw fault("Storing the library archive failed: " + e);
		}
		System.out.println("Stored archive of keyword library '" + library.getName() + "' as " + stored.getAbsolutePath()
				+ " (" + message + ", preventUsedKeywordDeletion=" + preventUsedKeywordDeletion + ")");
	}

	@Override
	public List<TestAsset> getMidLevelKeywords(int keywordLibraryId, long sessionId) throws WSFaultException {
		throw unsupported("getMidLevelKeywords");
	}

	@Override
	public List<TestAsset> getDraftedKeywords(int keywordLibraryId, long sessionId) throws WSFaultException {
		throw unsupported("getDraftedKeywords");
	}

	@Override
	public String getTestAssetContent(int assetId, long sessionId) throws WSFaultException {
		throw unsupported("getTestAssetContent");
	}

	@Override
	public void uploadKeywordLibrary(KeywordLibrary keywordLibrary, String message, byte[] binaryPackage,
			boolean preventUsedKeywordDeletion, long sessionId) throws WSFaultException {
		throw unsupported("uploadKeywordLibrary");
	}

	@Override
	public void storeTest(int testId, String testContent, long sessionId) throws WSFaultException {
		throw unsupported("storeTest");
	}

	@Override
	public List<KeywordReference> detectBreakingTestAssetsBeforeLibraryUpload(int keywordLibraryId, String libraryXml,
			long sessionId) throws WSFaultException {
		throw unsupported("detectBreakingTestAssetsBeforeLibraryUpload");
	}

	@Override
	public List<TestAsset> getTests(int keywordLibraryId, long sessionId) throws WSFaultException {
		throw unsupported("getTests");
	}

	private void checkSession(long sessionId) throws WSFaultException {
		if (!sessions.contains(sessionId)) {
			throw fault("Invalid session id " + sessionId + ": log on first");
		}
	}

	private KeywordLibrary findLibrary(int id) {
		for (KeywordLibrary library : libraries) {
			if (library.getId() == id) {
				return library;
			}
		}
		return null;
	}

	private static WSFaultException unsupported(String operation) {
		return fault("Operation " + operation + " is not supported by this stand-in server");
	}

	private static WSFaultException fault(String message) {
		return new WSFaultException(message, new WsFaultBean());
	}
}
