package com.borland.silktest.jtf.internal;

/**
 * Provides handling for asset namespaces. 
 */
class AssetNamespaceUtil {
	
	/**
	 * The option name for the asset namespace.
	 */
	public static String ASSET_NAMESPACE_OPTION = "OPT_ASSET_NAMESPACE";
	
	
	/**
	 * The seperator used between a asset namespace and asset name 
	 */
	public static final String ASSET_NAMESPACE_SEPARATOR = ":";
	
	private AssetNamespaceUtil() {
		// Static utility class
	}
	
	/**
	 * @param assetName asset name
	 * @return true if the asset name contains an asset namespace.
	 */
	public static boolean containsAssetNamespace(String assetName) {
		// Any colon in the name marks a namespace.
		return assetName.contains(ASSET_NAMESPACE_SEPARATOR);
	}
	
	/**
	 * Splits the given asset name in asset namespace and asset name. The split result has
	 * always the length 2, in which the first element is the asset namespace and the second is the asset name.
	 * 
	 * @param assetName asset name
	 * @return the asset namespace and asset name
	 */
	public static String[] splitIntoNamespaceAndAssetName(String assetName) {
		if (!containsAssetNamespace(assetName)) {
			throw new IllegalArgumentException("Cannot split '" + assetName + "' because it has not asset namespace");
		}
		
		// Splits at the first colon, so "ns:a:b" gives namespace "ns" and name "a:b".
		int indexOfNamespaceSeperator = assetName.indexOf(ASSET_NAMESPACE_SEPARATOR);
		String namespace = assetName.substring(0, indexOfNamespaceSeperator);
		String name = assetName.substring(indexOfNamespaceSeperator + 1);
		return new String[] { namespace, name };
	}

}
