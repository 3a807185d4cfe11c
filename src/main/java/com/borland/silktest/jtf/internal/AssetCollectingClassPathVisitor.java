package com.borland.silktest.jtf.internal;

import com.borland.util.AssetType;
import com.borland.util.FileUtils;

import java.io.File;
import java.net.URL;

/**
 * Default implementation of the class path visitor. This implementation collects all found asset
 * files in the asset registry.
 */
public class AssetCollectingClassPathVisitor implements IClassPathVisitor {

	private AssetRegistry assetRegistry;

	/**
	 * Creates a new collecting visitor.
	 * 
	 * @param assetRegistry asset registry in which the collected assets should be stored
	 */
	public AssetCollectingClassPathVisitor(AssetRegistry assetRegistry) {
		this.assetRegistry = assetRegistry;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void accept(File classPathEntry, URL resource) {
		// The first asset type whose extension ends the file name wins, compared ignoring case.
		AssetType assetType = getAssetType(resource.getFile());
		if (assetType != null) {
			assetRegistry.addAsset(assetType, new URLResource(resource, classPathEntry));
		}
		
		// A file can be registered both as an asset and as a settings file.
		if (isSilk4JSettingsFile(resource)) {
			assetRegistry.addSilk4JSettingsFile(new URLResource(resource, classPathEntry));
		}
	}
	

	
	/*
	 * Returns true if the given URL denotes the silk4j.settings file.
	 */
	private boolean isSilk4JSettingsFile(URL resource) {
		// Matched by file name only, ignoring case.
		return FileUtils.getName(resource.getFile()).equalsIgnoreCase("silk4j.settings");
	}

	private AssetType getAssetType(String name) {
		for (AssetType assetType : AssetType.values()) {
			if (name.toLowerCase().endsWith(assetType.getExtension().toLowerCase())) {
				return assetType;
			}
		}
		return null;
	}

}
