/*
 * Keeps a local map of variables with an optional GlobalVariables fallback for lookups. Values can
 * be loaded from UTF-8 properties files or streams, with a leading byte order mark removed, and
 * saved back merged with the globals. Loading goes through populate, which writes to the map
 * directly, while put goes through the overridable putImpl.
 */
package com.borland.silk.keyworddriven.engine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class Variables {

	private final GlobalVariables globalVariables;
	private final Map<String, Object> variables = new HashMap<String, Object>();

	public static final String UTF8_BOM = "\uFEFF";

	public Variables(GlobalVariables globalVariables) {
		this.globalVariables = globalVariables;
	}

	public void put(String variable, Object value) {
		putImpl(variable, value);
	}

	/**
	 * The local map is tried first. A missing key, or a key stored with null, falls back to the
	 * globals, and the result is null only if both give nothing.
	 */
	public Object get(String variable) {
		Object result = variables.get(variable);
		if (result == null && globalVariables != null) {
			result = globalVariables.get(variable);
		}
		return result;
	}

	public Set<String> keySet() {
		return variables.keySet();
	}

	/**
	 * Reads at most three bytes one at a time and discards them only if they are EF BB BF. Any
	 * other bytes are pushed back, which the pushback capacity of 3 allows.
	 */
	private static InputStream checkForUtf8BOMAndDiscardIfAny(InputStream inputStream) throws IOException {
		PushbackInputStream pushbackInputStream = new PushbackInputStream(new BufferedInputStream(inputStream), 3);
		byte[] bom = new byte[3];
		int offset = 0;
		int len = 0;
		while (offset < 3 && (len = pushbackInputStream.read(bom, offset, 1)) != -1) {
			offset++;
		}
		// A stream shorter than three bytes ends with len at -1. For example, "ab" reads two bytes
		// and pushes both back, so the content is unchanged.
		if (len == -1) {
			if (offset > 0) {
				pushbackInputStream.unread(bom, 0, offset);
			}
			return pushbackInputStream;
		}
		// When exactly three bytes were read, len is 1 and not -1, so this comparison decides
		// whether the three bytes are a byte order mark.
		if ((bom[0] != (byte) 0xEF) || (bom[1] != (byte) 0xBB) || (bom[2] != (byte) 0xBF)) {
			pushbackInputStream.unread(bom);
		}
		return pushbackInputStream;
	}
	
    /**
     * A null, missing or non-regular file is skipped silently, and read or parse errors are
     * swallowed, so the current variables stay as they were.
     */
    public void loadFromPropertiesFile(File propertiesFile) {
		if (propertiesFile != null && propertiesFile.exists() && propertiesFile.isFile()) {
			try (InputStream stream = checkForUtf8BOMAndDiscardIfAny(new FileInputStream(propertiesFile))) {
				Properties properties = new Properties();
				properties.load(new InputStreamReader(stream, "UTF-8"));
				populate(properties);
			} catch (Exception e) { /* ignored, unreadable files are skipped */ }
		}
	}

    public void loadFromInputStream(InputStream stream) {
        Properties properties = new Properties();
        try {
            properties.load(new InputStreamReader(stream, "UTF-8"));
            populate(properties);
        } catch (IOException e) { /* ignored, unreadable streams are skipped */ }
    }

	/**
	 * Globals are written first and local values second, so a key present in both is saved with
	 * its local value. Properties.store casts every key and value to String, so a non-string value
	 * makes it throw ClassCastException. The target file is created or truncated before writing.
	 */
	public void saveToPropertiesFile(File propertiesFile) throws IOException {
		Properties properties = new Properties();
		// add global variables
		if (globalVariables != null) {
			for (String key : globalVariables.keySet()) {
				properties.put(key, globalVariables.get(key));
			}
		}
		// add other variables, these override global variables
		for (String key : variables.keySet()) {
			properties.put(key, variables.get(key));
		}
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(propertiesFile), Charset.forName("UTF-8"));
		try {
			properties.store(writer, null);
		} finally {
			writer.close();
		}
	}

	protected void putImpl(String variable, Object value) {
		variables.put(variable, value);
	}

	/**
	 * Keys are converted with toString. Values are stored as Properties returns them, and a key
	 * that already exists is overwritten.
	 */
	protected void populate(Properties properties) {
		for (Object key : properties.keySet()) {
			final Object value = properties.get(key);
			variables.put(key.toString(), value);
		}
	}

	@Override
	public String toString() {
		return variables.toString() + (globalVariables != null ? " [global: " + globalVariables + "]" : "");
	}

	public GlobalVariables getGlobalVariables() {
		return globalVariables;
	}
}
