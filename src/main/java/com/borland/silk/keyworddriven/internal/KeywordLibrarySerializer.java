/*
 * Writes a KeywordLibrary as five values under data type code 125: name, kind text, description,
 * client version and keyword list. deserialize reads them back in that order into a new library.
 * The kind goes over the stream as its value() string and is rebuilt with
 * KeywordLibraryKind.fromValue, so the stream only needs to handle strings and lists here.
 */
package com.borland.silk.keyworddriven.internal;

import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;
import com.borland.silk.keyworddriven.library.model.Keyword;
import com.borland.silk.keyworddriven.library.model.KeywordLibrary;
import com.borland.silk.keyworddriven.library.model.KeywordLibraryKind;

import java.io.IOException;
import java.util.List;

public class KeywordLibrarySerializer implements ISerializer {

	public short getDataType() {
		return 125;
	}

	public Class getSupportedClass() {
		return KeywordLibrary.class;
	}

	public void serialize(Object o, CommOutputStream cos) throws IOException {
		KeywordLibrary library = (KeywordLibrary)o;

		cos.serialize(library.getName());
		// The kind is sent as its value() text rather than as the enum, and getKind() must not be
		// null at this point.
		cos.serialize(library.getKind().value());
		cos.serialize(library.getDescription());
		cos.serialize(library.getClientVersion());
		cos.serialize(library.getKeyword());
	}

	@SuppressWarnings("unchecked")
	public Object deserialize(CommInputStream cis) throws IOException {
		String name = (String)cis.deserialize();
		String kind = (String)cis.deserialize();
		String description = (String)cis.deserialize();
		String clientVersion = (String)cis.deserialize();
		List<Keyword> keywords = (List<Keyword>) cis.deserialize();
		
		KeywordLibrary result = new KeywordLibrary();
		result.setName(name);
		result.setKind(KeywordLibraryKind.fromValue(kind));
		result.setDescription(description);
		result.setClientVersion(clientVersion);
		// Each keyword is appended to the new library's own list instead of replacing it; a null
		// list read from the stream would throw here.
		for (Keyword k : keywords) {
			result.getKeyword().add(k);
		}
		
		return result;
	}

}
