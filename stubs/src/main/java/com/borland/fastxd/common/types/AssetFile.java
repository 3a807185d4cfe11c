// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.common.types;

import java.io.Serializable;

/**
 * A named asset file; the protocol carries it by its name.
 */
@SuppressWarnings("serial")
public class AssetFile implements Serializable {

	private final String assetName;

	public AssetFile(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetName() {
		return assetName;
	}
}
