/*
 * Extracts a zip archive into a new temporary directory, and registers a shutdown hook that
 * deletes that directory when the JVM exits. Each unzip call creates a separate folder and writes
 * into it only the entries whose resolved path stays inside it.
 */
package com.borland.silk.keyworddriven.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZippedKeywordLibrary {

	/**
	 * createTempFile reserves a unique name. That file is then deleted and replaced by a directory
	 * with the same path.
	 */
	private static File createTempFolder() {
		try {
			final File result = File.createTempFile("temp", Long.toString(System.nanoTime()));
			result.delete();
			result.mkdir();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					recursivelyDeleteDirectory(result);
				}
			});
			return result;
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Removes children depth-first before the directory itself, because File.delete fails on a
	 * directory that is not empty.
	 */
	private static void recursivelyDeleteDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			File[] childFiles = directory.listFiles();
			if (childFiles != null) {
				for (File directoryChild : childFiles) {
					if (directoryChild.isDirectory()) {
						recursivelyDeleteDirectory(directoryChild);
					} else {
						directoryChild.delete();
					}
				}
			}
		}
		directory.delete();
	}

	public File unzip(File zipFile) throws IOException {
		File location = createTempFolder();

		byte[] buffer = new byte[1024];

		ZipInputStream inputStream = null;
		try {
			inputStream = new ZipInputStream(new FileInputStream(zipFile));

			for (ZipEntry zipEntry = inputStream.getNextEntry(); zipEntry != null; zipEntry = inputStream.getNextEntry()) {
				File unzippedFile = new File(location + File.separator + zipEntry.getName());
				// skip entries that would end up outside of the target folder
				if (!unzippedFile.getCanonicalPath().startsWith(location.getCanonicalPath() + File.separator)) {
					continue;
				}

				// create the directories of the zip directory
				new File(unzippedFile.getParent()).mkdirs();
				// if not only a directory entry
				if (!zipEntry.isDirectory()) {
					FileOutputStream unzippedFileOutputStream = null;
					try {
						unzippedFileOutputStream = new FileOutputStream(unzippedFile);
						int len;
						// ZipInputStream.read returns data only up to the end of the current
						// entry, so this loop copies exactly that one entry.
						while ((len = inputStream.read(buffer)) > 0) {
							unzippedFileOutputStream.write(buffer, 0, len);
						}
					} finally {
						if (unzippedFileOutputStream != null) {
							unzippedFileOutputStream.close();
						}
					}
				}
			}
			inputStream.closeEntry();

		} finally {
			if (inputStream != null) {
				// close the zip file
				try {
					inputStream.close();
				} catch (IOException e) {
					/* ignored */
				}
			}
		}
		return location;
	}
}
