package com.borland.silk.keyworddriven.internal;

import com.borland.fastxd.common.types.AssetFile;
import com.borland.silk.keyworddriven.library.model.Keyword;
import com.borland.silk.keyworddriven.library.model.KeywordLibrary;
import com.borland.util.AssetType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The context information for recording keywords. The context has a group
 * for recorded keywords and a reference to the keyword library that should be
 * used.
 *
 */
@SuppressWarnings("serial")
public class KeywordRecorderContext implements Serializable {

	/**
	 * Base name for new keywords; a number is appended on clashes.
	 */
	private static final String DEFAULT_KEYWORD_NAME = Messages.KeywordRecorderContext_UntitledKeywordName;
	
	/**
	 * Shared sentinel meaning no recording: single-keyword mode with all references null.
	 */
	public static KeywordRecorderContext NO_KEYWORD_RECORDING = new KeywordRecorderContext(
			true, null, null, null, null, null, null, null, null, false);

	private final boolean singleKeywordMode;

	private final String nameOfFirstKeywordToRecord;

	private final AssetFile keywordAsset;
	private final AssetType keywordAssetType;

	/**
	 * Not final, because setKeywordGroup may change it after construction.
	 */
	private String keywordGroup;
	private final String keywordDescription;

	private final KeywordLibrary keywordLibrary;

	private final boolean isReadonlyMode;
	
	private final String nameOfSelectedBaseStateKeyword;
	
	/**
	 * Can be null: the library-only constructor sets it so.
	 */
	private List<String> parameterNames = new ArrayList<String>();
	
	/**
	 * Constructs a context that refers only to a keyword library.
	 *
	 * @param keywordLibrary
	 *            The library keyword recording should be added to.
	 */
	public KeywordRecorderContext(KeywordLibrary keywordLibrary) {
		this.keywordLibrary = keywordLibrary;
		this.singleKeywordMode = false;
		this.keywordAsset = null;
		this.keywordGroup = null;
		this.keywordDescription = null;
		this.keywordAssetType = null;
		this.nameOfFirstKeywordToRecord = null;
		this.parameterNames = null;
		this.nameOfSelectedBaseStateKeyword = null;
		this.isReadonlyMode = false;
	}

	/**
	 * Constructs a context that refers to the recording target via a asset
	 * name and a reference to an existing keyword library.
	 *
	 * @param keywordDrivenAsset
	 *            The keyword driven asset file information that refers to a
	 *            file in the library that provides the keywords that should be
	 *            recorded.
	 * @param keywordAssetType
	 *            The type of the recorded keyword driven test asset.
	 * @param keywordLibrary
	 *            The library keyword recording should be added to.
	 * @param isReadonlyMode
	 *            Whether the context is in readonly mode
	 */
	public KeywordRecorderContext(AssetFile keywordDrivenAsset,
			AssetType keywordAssetType, KeywordLibrary keywordLibrary,
			boolean isReadonlyMode) {
		this(false, keywordDrivenAsset, keywordAssetType, null, null,
				keywordLibrary, null, null, null, isReadonlyMode);
	}
	/**
	 * Constructs a context that refers to the recording target via a asset
	 * name and provides a reference to an existing keyword library and an
	 * indication for the single keyword recording mode.
	 * @param singleKeywordMode Whether we are in single keyword mode.
	 * @param keywordAsset The test asset the keyword gets recorded to.
	 * @param keywordAssetType The type of the keyword driven test asset the keyword is recorded to.
	 * @param keywordGroup The keywords group. May be null.
	 * @param keywordDescription The keywords description. May be null.
	 * @param keywordLibrary
	 *            The library keyword recording should be added to.
	 * @param nameOfFirstKeywordToRecord
	 *            If the keywordAsset is null this is the name of
	 *            the first keyword to be recorded; may be null.
	 * @param parameterNames
	 * 			  The list of parameter names
	 * @param nameOfSelectedBaseStateKeyword
	 * 			  The name of the Selected base state keyword
	 * @param isReadonlyMode
	 *            Whether the context is in readonly mode
	 */
	public KeywordRecorderContext(boolean singleKeywordMode,
			AssetFile keywordAsset, AssetType keywordAssetType,
			String keywordGroup, String keywordDescription,
			KeywordLibrary keywordLibrary, String nameOfFirstKeywordToRecord,
			List<String> parameterNames, String nameOfSelectedBaseStateKeyword,
			boolean isReadonlyMode) {
		this.keywordAsset = keywordAsset;
		this.keywordAssetType = keywordAssetType;
		this.keywordGroup = keywordGroup;
		this.keywordDescription = keywordDescription;
		this.singleKeywordMode = singleKeywordMode;
		this.keywordLibrary = keywordLibrary;
		this.isReadonlyMode = isReadonlyMode;
		this.nameOfSelectedBaseStateKeyword = nameOfSelectedBaseStateKeyword;
		this.nameOfFirstKeywordToRecord = nameOfFirstKeywordToRecord;
		this.parameterNames = parameterNames;
	}

	/**
	 * Picks the first free name, e.g. "Untitled", then "Untitled 1", "Untitled 2". A null library
	 * always yields the base name.
	 */
	private String getNameOfFirstKeywordToRecord(KeywordLibrary library) {
		String name = DEFAULT_KEYWORD_NAME;
		if (library != null) {
			int index = 1;
			while (containsKeyword(library, name)) {
				name = DEFAULT_KEYWORD_NAME + " " + index; //$NON-NLS-1$
				index++;
			}
		}
		return name;
	}

	private boolean containsKeyword(KeywordLibrary library, String keywordName) {
		for (Keyword keyword : library.getKeyword()) {
			// Exact, case-sensitive comparison.
			if (keywordName.equals(keyword.getName())) {
				return true;
			}
		}
		return false;
	}

	public boolean isSingleKeywordMode() {
		return singleKeywordMode;
	}

	/**
	 * With an asset set, a free name is computed from the library each time and the stored name is
	 * ignored.
	 */
	public String getNameOfFirstKeywordToRecord() {
		if (keywordAsset != null) {
			return getNameOfFirstKeywordToRecord(keywordLibrary);
		}
		return nameOfFirstKeywordToRecord;
	}
	
	public String getNameOfSelectedBaseStateKeyword() {
		return this.nameOfSelectedBaseStateKeyword;
	}

	public AssetFile getKeywordAsset() {
		return keywordAsset;
	}

	public AssetType getKeywordAssetType() {
		return keywordAssetType;
	}

	public String getKeywordGroup() {
		return keywordGroup;
	}

	public String getKeywordDescription() {
		return keywordDescription;
	}

	public String getKeywordAssetName() {
		return keywordAsset != null ? keywordAsset.getAssetName() : null;
	}

	public KeywordLibrary getKeywordLibrary() {
		return keywordLibrary;
	}

	public void setKeywordGroup(String keywordGroup) {
		this.keywordGroup = keywordGroup;
	}
	
	public boolean isReadonlyMode() {
		return isReadonlyMode;
	}
	
	public List<String> getParameterNames() {
		return this.parameterNames;
	}

}
