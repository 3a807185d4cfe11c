/*
 * Runs the uploader against a local test management server on a free port. Before each test the
 * server starts with one user name, a password and a folder where it stores uploaded archives.
 * After each test it is stopped. The tests judge the result only by the files in that folder.
 */
package com.borland.silk.keyworddriven.library.scupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.silk.keyworddriven.engine.ConnectionUtil;
import com.borland.silk.keyworddriven.library.scupload.standin.TestManagementServer;
import com.borland.silk.keyworddriven.library.scupload.stubs.WSFaultException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class KeywordLibraryUploaderTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private TestManagementServer server;
	private File uploads;
	private String hostPort;

	@Before
	public void startServer() throws Exception {
		int port = ConnectionUtil.getAvailablePort();
		uploads = temp.newFolder("uploads");
		server = new TestManagementServer("admin", "secret", uploads);
		server.start(port);
		hostPort = "localhost:" + port;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void uploadCreatesTheLibraryThenFindsIt() throws Exception {
		File archive = temp.newFile("lib.zip");
		// 3000 bytes of one value, so the stored copy can be compared byte for byte.
		byte[] content = new byte[3000];
		Arrays.fill(content, (byte) 7);
		Files.write(archive.toPath(), content);

		// The two calls differ only in their last two arguments.
		new KeywordLibraryUploader().uploadKeywordLibrary("MyLib", archive, hostPort, "admin", "secret", "first", false);
		new KeywordLibraryUploader().uploadKeywordLibrary("MyLib", archive, hostPort, "admin", "secret", "second", true);

		// Both uploads went to library 1: the second found the library the first created.
		String[] stored = uploads.list();
		Arrays.sort(stored);
		assertArrayEquals(new String[] {"library1-upload1.zip", "library1-upload2.zip"}, stored);
		// After sorting, `stored[0]` is the first upload.
		assertArrayEquals(content, Files.readAllBytes(new File(uploads, stored[0]).toPath()));
	}

	@Test
	public void wrongPasswordFailsWithTheServersFault() throws Exception {
		File archive = temp.newFile("lib.zip");
		try {
			new KeywordLibraryUploader().uploadKeywordLibrary("MyLib", archive, hostPort, "admin", "wrong", "first", false);
			fail("logon with a wrong password succeeded");
		} catch (WSFaultException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Logon failed"));
		}
		// A failed logon leaves the uploads folder empty.
		assertEquals(0, uploads.list().length);
	}
}
