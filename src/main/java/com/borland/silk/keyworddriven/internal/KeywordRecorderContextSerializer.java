/*
 * Sends a KeywordRecorderContext over the comm stream as ten values in a fixed order under data
 * type code 135. The list runs from the single-keyword flag to the readonly flag. serialize and
 * deserialize stay in lockstep: each write has a matching read at the same position. The nested
 * AssetFile, KeywordLibrary and parameter list go through the stream's own serialize calls. The
 * asset type enum is the one value that gets translated: it goes by name, with an empty string
 * standing for null.
 */
package com.borland.silk.keyworddriven.internal;

import com.borland.fastxd.common.types.AssetFile;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;
import com.borland.silk.keyworddriven.library.model.KeywordLibrary;
import com.borland.util.AssetType;

import java.io.IOException;
import java.util.List;

public class KeywordRecorderContextSerializer implements ISerializer {

	public short getDataType() {
		return 135;
	}

	public Class getSupportedClass() {
		return KeywordRecorderContext.class;
	}

	public void serialize(Object o, CommOutputStream cos) throws IOException {
		KeywordRecorderContext keywordRecorderContext = (KeywordRecorderContext) o;

		cos.serialize(keywordRecorderContext.isSingleKeywordMode());
		cos.serialize(keywordRecorderContext.getKeywordAsset());
		// A null asset type is written as an empty string, because the enum goes over the stream
		// by its name(); deserialize maps the empty string back to null.
		cos.serialize(keywordRecorderContext.getKeywordAssetType() != null ? keywordRecorderContext
				.getKeywordAssetType().name() : "");
		cos.serialize(keywordRecorderContext.getKeywordGroup());
		cos.serialize(keywordRecorderContext.getKeywordDescription());
		cos.serialize(keywordRecorderContext.getKeywordLibrary());
		cos.serialize(keywordRecorderContext
				.getNameOfFirstKeywordToRecord());
		cos.serialize(keywordRecorderContext.getParameterNames());
		cos.serialize(keywordRecorderContext.getNameOfSelectedBaseStateKeyword());
		cos.serialize(keywordRecorderContext.isReadonlyMode());
	}

	@SuppressWarnings("unchecked")
	public Object deserialize(CommInputStream cis) throws IOException {
		// Unboxing to a primitive boolean means a null flag in the stream would throw
		// NullPointerException; the same holds for the readonly flag read last.
		boolean isSingleKeywordMode = (Boolean)cis.deserialize();
		AssetFile keywordAsset= (AssetFile)cis.deserialize();
		String keywordAssetTypeString= (String)cis.deserialize();
		String keywordGroup = (String)cis.deserialize();
		String keywordDescription = (String)cis.deserialize();
		KeywordLibrary keywordLibrary = (KeywordLibrary)cis.deserialize();
		String nameOfFirstKeywordToRecord = (String)cis.deserialize();
		List<String> parameterNames = (List<String>)cis.deserialize();
		String nameOfSelectedBaseStateKeyword = (String)cis.deserialize();
		boolean isReadonlyMode = (Boolean)cis.deserialize();
		
		// For example, an empty string gives null, and any other text goes through valueOf, which
		// throws IllegalArgumentException for a name the enum does not define.
		AssetType keywordAssetType = !keywordAssetTypeString.isEmpty() ? AssetType.valueOf(keywordAssetTypeString) : null;
		// The constructor arguments follow the same order as the reads above.
		return new KeywordRecorderContext(
				isSingleKeywordMode,
				keywordAsset,
				keywordAssetType,
				keywordGroup,
				keywordDescription,
				keywordLibrary,
				nameOfFirstKeywordToRecord,
				parameterNames,
				nameOfSelectedBaseStateKeyword,
				isReadonlyMode);
	}

}
