/*
 * Carries the settings for one keyword recording session: asset, asset type, group, description,
 * library, mode flags and parameter names. It is Serializable and is registered with a serializer
 * of its own. Every field except the group is fixed at construction. When an asset is given
 * without a first keyword name, a free default name is derived from the library's keyword names
 * each time it is asked for.
 */
package com.borland.silk.keyworddriven.internal;

import com.borland.fastxd.common.types.AssetFile;
import com.borland.silk.keyworddriven.library.model.Keyword;
import com.borland.silk.keyworddriven.library.model.KeywordLibrary;
import com.borland.util.AssetType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class KeywordRecorderContext implements Serializable
{
	private static final String DEFAULT_KEYWORD_NAME = Messages.KeywordRecorderContext_UntitledKeywordName;
	/**
	 * Shared marker for "not recording": single-keyword mode, every reference null, not read-only.
	 */
	public static KeywordRecorderContext NO_KEYWORD_RECORDING = new KeywordRecorderContext(true, null, null, null, null, null, null, null, null, false);
	
	private final boolean singleKeywordMode;
	private final String nameOfFirstKeywordToRecord;
	private final AssetFile keywordAsset;
	private final AssetType keywordAssetType;
	private String keywordGroup;
	private final String keywordDescription;
	private final KeywordLibrary keywordLibrary;
	private final boolean isReadonlyMode;
	private final String nameOfSelectedBaseStateKeyword;
	/**
	 * Every constructor overwrites this initializer, so the list can still end up null.
	 */
	private List<String> parameterNames = new ArrayList<String>();

	// ctor for no keyword asset
	public KeywordRecorderContext(KeywordLibrary keywordLibrary)
	{
		this.keywordLibrary = keywordLibrary;
		singleKeywordMode = false;
		keywordAsset = null;
		keywordGroup = null;
		keywordDescription = null;
		keywordAssetType = null;
		nameOfFirstKeywordToRecord = null;
		parameterNames = null;
		nameOfSelectedBaseStateKeyword = null;
		isReadonlyMode = false;
	}
		
	public KeywordRecorderContext(AssetFile keywordDrivenAsset, AssetType keywordAssetType, KeywordLibrary keywordLibrary, boolean isReadonlyMode)
	{
		// Multi-keyword mode with an asset but no group, description, first name, parameters or
		// base state.
		this(false /*multi keyword*/, keywordDrivenAsset, keywordAssetType, null /*keywordGroup*/, null /*description*/, keywordLibrary, null /* nameOfFirstKeywordToRecord */, null /* parameterNames */, null, isReadonlyMode);
	}

	public KeywordRecorderContext(boolean singleKeywordMode, AssetFile keywordAsset, AssetType keywordAssetType, String keywordGroup, String keywordDescription, KeywordLibrary keywordLibrary, String nameOfFirstKeywordToRecord, List<String> parameterNames, String nameOfSelectedBaseStateKeyword, boolean isReadonlyMode)
	{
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
	 * Starts from the localized default and appends " 1", " 2", and so on until no keyword has
	 * that name. If the default and default+" 1" exist, the result is default+" 2". A null library
	 * returns the default unchecked.
	 */
	private String getNameOfFirstKeywordToRecord(KeywordLibrary keywordLibraryModel)
	{	
		String result = DEFAULT_KEYWORD_NAME;
		
		if (keywordLibraryModel != null)
		{
			int suffix = 1;		
			while (containsKeyword(keywordLibraryModel, result))
			{
				result = DEFAULT_KEYWORD_NAME + " " + suffix++;
			}
		}
	
		return result;
	}

	/**
	 * Exact, case-sensitive match on the name only; the group is ignored.
	 */
	private boolean containsKeyword(KeywordLibrary keywordLibraryModel, String name)
	{
		for (Keyword keyword : keywordLibraryModel.getKeyword())
		{
			if (name.equals(keyword.getName()))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isSingleKeywordMode()
	{
		return singleKeywordMode;
	}

	/**
	 * With an asset and no stored name, a free default name is computed from the library each
	 * call.
	 */
	public String getNameOfFirstKeywordToRecord()
	{
		if (keywordAsset != null && nameOfFirstKeywordToRecord == null)
		{
			return getNameOfFirstKeywordToRecord(keywordLibrary);
		}
		
		// Without an asset the stored name is returned as is, possibly null.
		return nameOfFirstKeywordToRecord;
	}

	public String getNameOfSelectedBaseStateKeyword()
	{
		return nameOfSelectedBaseStateKeyword;
	}
	
	public AssetFile getKeywordAsset()
	{
		return keywordAsset;
	}

	public AssetType getKeywordAssetType()
	{
		return keywordAssetType;
	}
	
	public String getKeywordGroup()
	{
		return keywordGroup;
	}
	
	public String getKeywordDescription()
	{
		return keywordDescription;
	}
	
	public String getKeywordAssetName()
	{
		return keywordAsset != null ? keywordAsset.getAssetName() : null;
	}
	
	public KeywordLibrary getKeywordLibrary()
	{
		return keywordLibrary;
	}
	
	/**
	 * The group is the only field with a setter.
	 */
	public void setKeywordGroup(String keywordGroup)
	{
		this.keywordGroup = keywordGroup;
	}
	
	public boolean isReadonlyMode()
	{
		return isReadonlyMode;
	}

	/**
	 * Returns the stored list itself, which may be null.
	 */
	public List<String> getParameterNames()
	{
		return parameterNames;
	}
}
