// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.communication;

import com.borland.fastxd.sdk.common.basecomm.Protocol;

/**
 * The one shared protocol, to which bundles add their serializers when they start.
 */
public class NgProtocol extends Protocol {

	private static final NgProtocol INSTANCE = new NgProtocol();

	private NgProtocol() {
	}

	public static NgProtocol getInstance() {
		return INSTANCE;
	}
}
