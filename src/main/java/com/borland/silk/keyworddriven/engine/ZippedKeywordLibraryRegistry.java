/*
 * Caches unzip results per zip file in a static map that is shared for the life of the JVM. A
 * cached directory is reused until the zip file's modification time changes, and then the file is
 * extracted again into a new folder.
 */
package com.borland.silk.keyworddriven.engine;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ZippedKeywordLibraryRegistry {

	private static Map<File, UnzipInfo> unzipInfos = new HashMap<File, ZippedKeywordLibraryRegistry.UnzipInfo>();

	public static File unzip(File zipFile) throws IOException {
		// search for already unzipped
		UnzipInfo unzipInfo = unzipInfos.get(zipFile);
		// The comparison is an exact equality of lastModified values. Any change, including one to
		// an earlier time, or a deleted file (which reports 0), counts as out of date.
		if (unzipInfo != null && unzipInfo.isUpToDate()) {
			return unzipInfo.getUnzipDirectory();
		}
		// not found or not up to date, unzip
		File unzipDirectory = new ZippedKeywordLibrary().unzip(zipFile);
		unzipInfos.put(zipFile, new UnzipInfo(zipFile, unzipDirectory));
		
		return unzipDirectory;
	}

	private static class UnzipInfo {
		private final File zipFile;
		private final long zipFileLastModifyTimestamp;
		private final File unzipDirectory;

		public UnzipInfo(File zipFile, File unzipDirectory) {
			this.zipFile = zipFile;
			// The timestamp is taken when the entry is created, which happens right after
			// extraction finishes.
			this.zipFileLastModifyTimestamp = zipFile.lastModified();
			this.unzipDirectory = unzipDirectory;
		}

		public File getUnzipDirectory() {
			return unzipDirectory;
		}

		public boolean isUpToDate() {
			return this.zipFileLastModifyTimestamp == this.zipFile.lastModified();
		}

	}
}
