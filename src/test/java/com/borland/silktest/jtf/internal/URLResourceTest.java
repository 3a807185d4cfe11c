package com.borland.silktest.jtf.internal;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * The file name of a class-path resource, which the agent gets for an object map.
 */
public class URLResourceTest {

	@Test
	public void fileNameOfAFileUrlIsItsAbsolutePath() throws Exception {
		// The space in the name puts "%20" in the URL, which must come back as a space. The
		// canonical file keeps the expected path free of links or relative parts.
		File file = new File(System.getProperty("java.io.tmpdir"), "a b.objectmap").getCanonicalFile();

		assertEquals(file.getPath(), new URLResource(file.toURI().toURL(), file.getParentFile()).toFileName());
	}
}
