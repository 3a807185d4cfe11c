package com.borland.silktest.jtf;

import com.borland.silktest.jtf.internal.AssetRegistry;
import com.borland.silktest.jtf.internal.URLResource;
import com.borland.util.AssetType;

import java.io.IOException;

/**
 * Reads assets that the class-path scan found, by name.
 */
class AssetLoader
{
	/**
	 * Looks the name up as the AssetRegistry does (namespace, the caller's class-path entry, then
	 * all entries).
	 *
	 * @return the content of the asset, or null if there is no asset of that name and type
	 */
	static String loadAsset(String assetName, AssetType assetType)
	{
		// Returns null without reading anything when the lookup finds no asset.
		URLResource asset = AssetRegistry.getInstance().getAssetByName(assetName, assetType);
		if (asset == null)
			return null;
		try
		{
			// A missing asset gives null, but an unreadable one throws.
			return asset.getContents();
		}
		catch (IOException e)
		{
			// Wrapped as unchecked so callers need not declare IOException.
			throw new RuntimeException(e);
		}
	}
}
