/*
 * Passes TrueLog location details from one process to another through a properties file in the
 * directory named by the TEMP environment variable. set writes a TrueLogFileLocationInfo's
 * non-null values under fixed keys, get rebuilds an instance from whatever the file holds, and
 * reset deletes the file so that stale values from an earlier run are not read back. Read and
 * write failures are swallowed, so get on a missing or unreadable file returns an instance with
 * every field null.
 */
package com.borland.silktest.jtf.internal;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This class is responsible for sharing the TrueLog File Name between the JUnit Listener and the actual test process.
 * 
 *
 */
public class TrueLogFileNameHolder {
		
	/**
	 * If TEMP is unset, the null parent makes this a relative path resolved against the working
	 * directory.
	 */
	private final static File DATA_HOLDER_FILE = new File(System.getenv("TEMP"), "truelogInfo.properties");
	private final static String TRUE_LOG_FILE_NAME_KEY = "trueLogFileName";
	private final static String TRUE_LOG_FILE_AGENT_KEY = "trueLogFileAgent";
	private final static String TRUE_LOG_ERROR_KEY = "trueLogFileError";
	
	
	/**
	 * Replaces the whole file, so a key whose value is null here is absent afterwards rather than
	 * kept from an earlier write.
	 */
	public static void set(TrueLogFileLocationInfo trueLogFileLocationInfo) {
		Properties properties = new Properties();
		
		addProperty(properties, TRUE_LOG_FILE_AGENT_KEY, trueLogFileLocationInfo.getAgentUrl());
		addProperty(properties, TRUE_LOG_FILE_NAME_KEY, trueLogFileLocationInfo.getFileName());
		addProperty(properties, TRUE_LOG_ERROR_KEY, trueLogFileLocationInfo.getError());
		
		store(properties, DATA_HOLDER_FILE);
	}
	
	/**
	 * Skipping nulls matters because Properties rejects null values; the enum error is stored by
	 * its constant name via toString.
	 */
	private static void addProperty(Properties properties, String key, Object objectValue) {
		if(objectValue != null) {
			properties.put(key, objectValue.toString());
		}
	} 
	
	public static TrueLogFileLocationInfo get() {
		TrueLogFileLocationInfo trueLogFileLocationInfo = new TrueLogFileLocationInfo();
		
		Properties properties = load(DATA_HOLDER_FILE);
		trueLogFileLocationInfo.setFileName(properties.getProperty(TRUE_LOG_FILE_NAME_KEY));
		trueLogFileLocationInfo.setAgentUrl(properties.getProperty(TRUE_LOG_FILE_AGENT_KEY));

		// The error key exists only when set stored one, and valueOf throws
		// IllegalArgumentException if the text is not a TrueLogError constant name.
		if(properties.containsKey(TRUE_LOG_ERROR_KEY)) {
			trueLogFileLocationInfo.setError(TrueLogFileLocationInfo.TrueLogError.valueOf(properties.getProperty(TRUE_LOG_ERROR_KEY)));
		}
		
		return trueLogFileLocationInfo;
	}

	private static Properties load(File file) {
		Properties properties = new Properties();
		FileInputStream inputStream = null;
		
		try {
			inputStream = new FileInputStream(file);
			properties.load(inputStream);
		} catch (IOException e) {
			// A missing file lands here, giving empty properties, so each getProperty in get
			// yields null.
			return properties;
		} finally {
			close(inputStream);
		}
		
		return properties;
	}
	
	private static void store(Properties properties, File file) {
		FileOutputStream outputStream = null;
		
		try {
			outputStream = new FileOutputStream(file);
			properties.store(outputStream, "");
		} catch (IOException e) {
			return;
		} finally {
			close(outputStream);
		}
	}
	
	/**
	 * Null-tolerant because the stream stays null when opening the file failed.
	 */
	private static void close(Closeable stream) {
		if(stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// just ignore
			}
		}
	}

	/**
	 * The boolean result is ignored, so deleting a file that does not exist is a silent no-op.
	 */
	public static void reset() {
		DATA_HOLDER_FILE.delete();
	}
}
