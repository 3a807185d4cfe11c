/*
 * Builds the keyword library for a .NET assembly by asking the native invoker for its location
 * what it contains and turning that into engine keywords. Mid-level keywords and tests arrive as
 * name-to-XML maps, low-level keywords as one library XML string, and global variables as
 * properties text. All parsing happens once in the constructor, and the getters expose the
 * results.
 */
package com.borland.silk.keyworddriven.runner.dotnet;

import com.borland.silk.keyworddriven.engine.GlobalVariables;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordLibraryKind;
import com.borland.silk.keyworddriven.engine.model.EngineModelReader;
import com.borland.silk.keyworddriven.engine.model.Keyword;
import com.borland.silk.keyworddriven.library.model.LibraryModelReader;
import com.borland.util.SystemUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DotNetAssemblyLibrary extends KeywordLibrary {
	private final GlobalVariables globalVariables;

	static {
		// Loads the native bridge, with a suffix taken from the process type; it must be loaded
		// before the invoker's native methods run in the constructor.
		System.loadLibrary("dotNetKeywordInvokerDll_"
				+ SystemUtil.getProcessTypeString());
	}

	public DotNetAssemblyLibrary(final KeywordLibraryKind kind,
			final File location) {
		super(kind, location);

		// getting all currently loaded keywords and global variables
		DotNetKeywordInvoker invoker = DotNetKeywordInvokerRegistry
				.getInvoker(getLocation());

		Map<String, String> midLevelKeywordXml = invoker.getMidLevelKeywords();
		keywordSequences = new LinkedHashMap<String, Keyword>();
		allKeywords = new LinkedHashMap<String, Keyword>();
		keywordDrivenTests = new LinkedHashMap<String, Keyword>();
		// Each mid-level keyword is parsed from its XML and stored under its name in both
		// keywordSequences and allKeywords.
		for (String keywordName : midLevelKeywordXml.keySet()) {
			String xmlString = midLevelKeywordXml.get(keywordName);
			Keyword keyword = new EngineModelReader(xmlString, keywordName)
					.getKeyword();
			keywordSequences.put(keywordName, keyword);
			allKeywords.put(keywordName, keyword);
		}
		Map<String, String> tests = invoker.getKeywordDrivenTests();
		// Tests go only into keywordDrivenTests, so getAllKeywords never returns them.
		for (String testName : tests.keySet()) {
			String xmlString = tests.get(testName);
			Keyword keyword = new EngineModelReader(xmlString, testName)
					.getKeyword();
			keywordDrivenTests.put(testName, keyword);
		}

		String lowLevelKeywordLibrary = invoker.getLowLevelKeywordLibrary();
		InputStream is = new ByteArrayInputStream(
				lowLevelKeywordLibrary.getBytes(Charset.forName("UTF-8")));
		LibraryModelReader library = new LibraryModelReader(is);
		com.borland.silk.keyworddriven.library.model.KeywordLibrary keywordLibrary = library
				.getKeywordLibrary();
		List<com.borland.silk.keyworddriven.library.model.Keyword> keywords = keywordLibrary
				.getKeyword();
		for (com.borland.silk.keyworddriven.library.model.Keyword keyword : keywords) {
			String key = "";
			// A group of Login and a name of Open give the key Login.Open; a null or empty group
			// leaves the plain name.
			if (keyword.getGroup() != null && !keyword.getGroup().isEmpty()) {
				key = keyword.getGroup() + "." + keyword.getName();
			} else {
				key = keyword.getName();
			}
			// A low-level keyword whose key matches a mid-level one replaces that value in
			// allKeywords but keeps its first insertion position.
			allKeywords.put(key, convertLibraryModelToEngineModel(keyword));
		}
		// get the global variables
		String rawGlobalVariables = invoker.getGlobalVariables();
		Properties properties = new Properties();
		try {
			// The raw text is read in java.util.Properties key=value format.
			properties.load(new StringReader(rawGlobalVariables));
		} catch (IOException ignored) {
		}
		globalVariables = new GlobalVariables(properties);
	}

	@Override
	public Collection<Keyword> getAllKeywords() {
		// A live view in insertion order: mid-level keywords first, then low-level ones.
		return allKeywords.values();
	}

	@Override
	public Collection<Keyword> getKeywordSequences() {
		return keywordSequences.values();
	}

	@Override
	public Collection<Keyword> getKeywordDrivenTests() {
		return keywordDrivenTests.values();
	}

	@Override
	public GlobalVariables getGlobalVariables() {
		return globalVariables;
	}
}
