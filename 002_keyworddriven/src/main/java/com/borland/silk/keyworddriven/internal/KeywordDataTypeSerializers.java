package com.borland.silk.keyworddriven.internal;

import com.borland.fastxd.sdk.common.basecomm.Protocol;
import com.borland.fastxd.sdk.common.communication.NgProtocol;

/**
 * Registers every keyword type serializer with the shared protocol instance.
 */
public class KeywordDataTypeSerializers {
	
	/**
	 * Each type needs a serializer here or it cannot cross the protocol.
	 */
	public void register() {
		Protocol protocol = NgProtocol.getInstance();
		protocol.addSerializer(new KeywordLibrarySerializer());
		protocol.addSerializer(new KeywordSerializer());
		protocol.addSerializer(new FormalArgumentSerializer());
		protocol.addSerializer(new KeywordRecorderContextSerializer());
	}

}
