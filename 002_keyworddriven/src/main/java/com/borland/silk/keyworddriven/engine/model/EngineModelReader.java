package com.borland.silk.keyworddriven.engine.model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Loads one Keyword model from XML and offers static helpers for keyword names, file kinds and
 * conversion to the library model.
 */
public class EngineModelReader {
	private Keyword keyword;

	public static final String KEYWORD_SEQUENCE_FILE_EXT = ".kseq";
	public static final String KEYWORD_DRIVEN_TEST_FILE_EXT = ".kdt";

	/**
	 * Falls back to the name when the id is null or empty, so the result is null only if both are
	 * unset.
	 */
	public static String getKeywordId(Keyword keyword) {
		if (keyword == null) {
			return null;
		}
		String result = keyword.getId();
		if (result == null || result.isEmpty()) {
			result =  keyword.getName();
		}
		return result;
	}

	/**
	 * A non-empty id wins over group and name; otherwise the result is "group.name" or just the
	 * name.
	 */
	public static String getQualifiedName(InvokeKeyword invoke) {
		if (invoke == null) {
			return null;
		}
		String result = "";
		if (invoke.getId() != null && !invoke.getId().isEmpty()) {
			result = invoke.getId();
		}
		else {
			result = getQualifiedName(invoke.getGroup(),
				invoke.getName());
		}
		return result;
	}

	/**
	 * Ignores the id entirely, unlike getQualifiedName(InvokeKeyword).
	 */
	public static String getQualifiedOrSequenceName(InvokeKeyword invoke) {
		if (invoke == null) {
			return null;
		}
		String result = "";
		result = getQualifiedName(invoke.getGroup(),
			invoke.getName());
		return result;
	}

	/**
	 * Name first, id only as fallback: the reverse priority of getKeywordId.
	 */
	public static String getQualifiedName(Keyword keyword) {
		if (keyword == null) {
			return null;
		}
		String result = getQualifiedName(keyword.getGroup(), keyword
			.getName());
		if (result == null || result.isEmpty()) {
			result = keyword.getId();
		}
		return result;
	}

	public static String getQualifiedName(
			com.borland.silk.keyworddriven.library.model.Keyword keyword) {
		if (keyword == null) {
			return null;
		}

		return getQualifiedName(keyword.getGroup(), keyword.getName());
	}

	/**
	 * An empty group counts as no group. A null name with a group yields "group.null"; with no
	 * group the result is null.
	 */
	public static String getQualifiedName(String keywordGroup,
			String keywordName) {
		String result = "";
		if (keywordGroup != null && !keywordGroup.isEmpty()) {
			result = keywordGroup + "." + keywordName;
		} else {
			result = keywordName;
		}
		return result;
	}

	/**
	 * Throws on a null name. For "a.b.c" only the first segment "a" is returned; a name with no
	 * dot gives null.
	 */
	public static String getKeywordGroup(String keywordName) {
		String[] split = keywordName.split("\\.");
		if (split.length == 1) {
			return null;
		} else {
			return split[0];
		}
	}

	/**
	 * For "a.b.c" this returns "b", not "b.c", so names with more than one dot lose their tail.
	 */
	public static String getUnqualifiedKeywordName(String keywordName) {
		String[] split = keywordName.split("\\.");
		if (split.length == 1) {
			return keywordName;
		} else {
			return split[1];
		}
	}

	/**
	 * True when the group-qualified name differs from the id-or-name, e.g. "G.K" vs "K". A keyword
	 * with a differing id also counts. Throws if the qualified name is null.
	 */
	public static boolean hasGroup(Keyword keyword) {
		String qualifiedName = EngineModelReader.getQualifiedName(keyword);
		String unqualifiedName = EngineModelReader.getKeywordId(keyword);
		return !qualifiedName.equals(unqualifiedName);
	}

	/**
	 * The extension check is case-insensitive here because the name is lowercased; the String
	 * overload is case-sensitive.
	 */
	public static boolean isKeywordSequence(File file) {
		String fileName = file.getName().toLowerCase();
		return file.isFile() && isKeywordSequence(fileName);
	}

	public static boolean isKeywordSequence(String fileName) {
		return fileName.endsWith(KEYWORD_SEQUENCE_FILE_EXT);
	}

	public static boolean isKeywordDrivenTest(File file) {
		String fileName = file.getName().toLowerCase();
		return file.isFile() && isKeywordDrivenTest(fileName);
	}

	public static boolean isKeywordDrivenTest(String fileName) {
		return fileName.endsWith(KEYWORD_DRIVEN_TEST_FILE_EXT);
	}

	/**
	 * Copies group, name, id, description and each argument's name and out flag; other fields are
	 * not carried over.
	 */
	public static com.borland.silk.keyworddriven.library.model.Keyword convert(
			Keyword keyword) {
		com.borland.silk.keyworddriven.library.model.Keyword result = new com.borland.silk.keyworddriven.library.model.Keyword();
		result.setGroup(keyword.getGroup());
		result.setName(keyword.getName());
		result.setId(keyword.getId());
		result.setDescription(keyword.getDescription());
		for (FormalArgument arg : keyword.getArgument()) {
			com.borland.silk.keyworddriven.library.model.FormalArgument argument = new com.borland.silk.keyworddriven.library.model.FormalArgument();
			argument.setName(arg.getName());
			argument.setOut(arg.isOut());
			result.getArgument().add(argument);
		}
		return result;
	}

	/**
	 * Null overrides keep the values copied from the keyword.
	 */
	public static com.borland.silk.keyworddriven.library.model.Keyword convert(
			Keyword keyword, String name, String group, String description) {
		com.borland.silk.keyworddriven.library.model.Keyword result = EngineModelReader
				.convert(keyword);
		if (name != null) {
			result.setName(name);
		}
		if (group != null) {
			result.setGroup(group);
		}
		if (description != null) {
			result.setDescription(description);
		}
		return result;
	}

	/**
	 * On any read failure the keyword is left null; the String and stream constructors throw
	 * instead.
	 */
	public EngineModelReader(File file) {
		keyword = read(file);
	}

	public EngineModelReader(String xmlString) {
		keyword = read(xmlString);
	}

	public EngineModelReader(String xmlString, String keywordName) {
		keyword = read(xmlString, keywordName);
	}
	
	public EngineModelReader(InputStream inputStream) {
		this(inputStream, null);
	}

	public EngineModelReader(InputStream inputStream, String keywordName) {
		// The "\A" delimiter makes one token of the whole stream; an empty stream yields "" and
		// then a parse exception.
		Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
		String xmlString = s.hasNext() ? s.next() : "";
		keyword = read(xmlString, keywordName);
	}
	
	public Keyword getKeyword() {
		return keyword;

	}

	public String getKeywordId() {
		return getKeywordId(keyword);
	}

	/**
	 * Line numbers restart at 0 in each section, so a reference is identified by section plus
	 * line.
	 */
	public List<KeywordReference> getReferencedKeywords() {
		List<KeywordReference> result = new ArrayList<KeywordReference>();

		if (keyword == null)
			return result;

		int line = 0;
		for (InvokeKeyword invoke : keyword.getInvokeKeyword()) {
			result.add(new KeywordReference(invoke, KeywordReference.Section.STEPS, line));
			line++;
		}

		line = 0;
		for (InvokeKeyword invoke : keyword.getAfterKeyword()) {
			result.add(new KeywordReference(invoke, KeywordReference.Section.AFTER, line));
			line++;
		}

		line = 0;
		for (InvokeKeyword invoke : keyword.getOnErrorKeyword()) {
			result.add(new KeywordReference(invoke, KeywordReference.Section.ON_ERROR, line));
			line++;
		}

		return result;
	}

	/**
	 * Matches by plain name only, not group or id. Throws if no keyword was read.
	 */
	public void updateKeywordNames(Map<String, String> newKeywordNames) {
		for (InvokeKeyword invokeKeyword : keyword.getInvokeKeyword()) {
			String newName = newKeywordNames.get(invokeKeyword.getName());
			if (newName != null) {
				invokeKeyword.setName(newName);
			}
		}

		for (InvokeKeyword invokeKeyword : keyword.getAfterKeyword()) {
			String newName = newKeywordNames.get(invokeKeyword.getName());
			if (newName != null) {
				invokeKeyword.setName(newName);
			}
		}

		for (InvokeKeyword invokeKeyword : keyword.getOnErrorKeyword()) {
			String newName = newKeywordNames.get(invokeKeyword.getName());
			if (newName != null) {
				invokeKeyword.setName(newName);
			}
		}
	}

	private Keyword read(File file) {
		Keyword keyword = null;
		try {
			keyword = (Keyword) createUnmarshaller().unmarshal(file);

			// manually set name from file name if not set
			if (keyword.getName() == null) {
				// Throws if the file name has no dot; the catch below then turns it into a null
				// keyword.
				String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
				keyword.setName(name);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			keyword = null;
		}
		return keyword;
	}
	
	private Keyword read(String xmlString) {
		return read(xmlString, null);
	}

	/**
	 * Unmarshalls the XML string into an Keyword-Object. Throws an instance of
	 * RuntimeException on any unmarshalling error.
	 */
	private Keyword read(String xmlString, String keywordName) {
		try {
			Keyword keyword = (Keyword) createUnmarshaller()
					.unmarshal(
							new ByteArrayInputStream(xmlString.getBytes("UTF-8")));

			// manually set name from the given keyword name if not set
			if (keyword.getName() == null && keywordName != null) {
				keyword.setName(keywordName);
			}
			
			return keyword;
		} catch (Exception ex) {
			String message = "Invalid XML for test or keyword";
			if (keywordName != null) message += " '" + keywordName + "'";
			
			throw new RuntimeException(message, ex);
		}
	}

	/**
	 * A new JAXBContext is built on every call.
	 */
	private Unmarshaller createUnmarshaller() throws JAXBException {
		JAXBContext jc = JAXBContext.newInstance(Keyword.class);
		Unmarshaller unmarshaller = jc.createUnmarshaller();

		return unmarshaller;
	}

}
