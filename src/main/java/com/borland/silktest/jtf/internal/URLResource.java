package com.borland.silktest.jtf.internal;

import com.borland.util.FileUtils;
import com.borland.util.InputStreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Wraps a URL found for a class-path entry, reads its text lazily, and identifies it by the
 * canonical local file path its URL maps to.
 */
public class URLResource {

	private final URL url;
	private final File classPathEntry;
	private String contents;

	public URLResource(URL url, File classPathEntry) {
		this.url = url;
		this.classPathEntry = classPathEntry;
	}

	public URL getUrl() {
		return url;
	}

	public File getClassPathEntry() {
		return classPathEntry;
	}

	@Override
	public String toString() {
		return url.toString();
	}

	/**
	 * Read once and cached; later calls return the same string without reopening the URL.
	 */
	public String getContents() throws IOException {
		if (contents == null) {
			InputStream inputStream = url.openStream();
			try {
				contents = InputStreamUtil.readText(inputStream);
			} finally {
				inputStream.close();
			}
		}
		return contents;
	}

	public String getName() {
		return FileUtils.getName(toFileName());
	}

	public String toFileName() {
		// Everything after the first ":/" is taken, so "file:/C:/a%20b.txt" becomes "C:/a b.txt"
		// once decoded; where paths start with the slash, it is kept: "file:/tmp/a.txt" is
		// "/tmp/a.txt".
		int index = url.toString().indexOf(":/");
		// The offset skips the colon and, on systems whose separator is not '/', the slash as
		// well.
		String fileName = url.toString().substring(index + (File.separatorChar == '/' ? 1 : 2));

		try {
			String decoded = URLDecoder.decode(fileName, "UTF-8");
			return new File(decoded).getCanonicalPath();
		} catch (IOException e) {
			return fileName;
		}
	}

	/**
	 * Hash and equality both use toFileName, so two URLs naming the same file compare equal; each
	 * call decodes and canonicalises again.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + toFileName().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		URLResource other = (URLResource) obj;
		return toFileName().equals(other.toFileName());
	}
}
