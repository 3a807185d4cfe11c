/*
 * Provides a keyword library whose contents come from a partner process through a dispatcher, not
 * from an existing folder. When no folder was given, the first getLocation call asks the
 * dispatcher for the library description and builds library XML from it. It writes that XML into a
 * new temporary directory and stores the directory as the location, so later calls reuse it. The
 * kind-and-folder constructor creates an instance without a dispatcher.
 */
package com.borland.silk.keyworddriven.runner.partner;

import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordLibraryKind;
import com.borland.silk.keyworddriven.library.docbuilder.DocBuilder;
import com.borland.silk.keyworddriven.library.docbuilder.KeywordLibraryBuilder;
import com.borland.silk.keyworddriven.library.model.Keyword;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

public class PartnerKeywordLibrary extends KeywordLibrary {

	private final PartnerKeywordMessageDispatcher dispatcher;

	private PartnerKeywordLibrary(File folder, PartnerKeywordMessageDispatcher dispatcher) {
		super(KeywordLibraryKind.SilkTestClassic, folder);
		this.dispatcher = dispatcher;
	}

	public PartnerKeywordLibrary(PartnerKeywordMessageDispatcher dispatcher) {
		this(null, dispatcher);
	}

	public PartnerKeywordLibrary(KeywordLibraryKind kind, File folder) {
		this(folder, null);

		// The check runs only with assertions enabled; the superclass always receives
		// SilkTestClassic whatever kind was passed.
		assert kind == KeywordLibraryKind.SilkTestClassic;
	}

	PartnerKeywordMessageDispatcher getDispatcher() {
		return dispatcher;
	}

	@Override
	public File getLocation() {
		File file = super.getLocation();
		// The library is built lazily, and setLocation stores the result so the temporary
		// directory is created once rather than on every call.
		if (file == null) {
			file = createLibrary();
			setLocation(file);
		}
		return file;
	}

	private File createLibrary() {
		// Stays null if creating the directory or writing the file throws an IOException, so
		// getLocation then stores and returns null.
		File result = null;
		try {
			File tempDirectory = createTempDirectory("keywordLibrary");
			File libraryXmlFile = new File(tempDirectory, DocBuilder.LIBRARY_XML_FILENAME);
			FileOutputStream out = new FileOutputStream(libraryXmlFile);
			try {
				writeLibraryXml(out, createLibraryXml());
			} finally {
				// Closing in finally releases the file handle even when writing fails; the
				// IOException still reaches the catch below.
				out.close();
			}
			result = tempDirectory;
		} catch (IOException e) {
			// ignore
		}
		return result;
	}

	public String createLibraryXml() {
		// The reply is read by position: index 0 must be the library name as a String and index 1
		// the list of Keyword objects, otherwise the casts throw ClassCastException.
		List<Object> description = dispatcher.getKeywordLibraryDescription();
		String libraryName = (String) description.get(0);
		@SuppressWarnings("unchecked")
		List<Keyword> keywords = (List<Keyword>) description.get(1);

		KeywordLibraryBuilder builder = new KeywordLibraryBuilder(libraryName,
				com.borland.silk.keyworddriven.library.model.KeywordLibraryKind.SILK_TEST_CLASSIC);
		for (Keyword keyword : keywords) {
			builder.addKeyword(keyword);
		}

		return builder.toXML();
	}

	private void writeLibraryXml(OutputStream out, String libraryXml) throws IOException {
		// UTF-8, the encoding that the XML declaration names.
		out.write(libraryXml.getBytes("UTF-8"));
	}

	public static File createTempDirectory(String prefix) throws IOException {
		return Files.createTempDirectory(prefix).toFile();
	}

}
