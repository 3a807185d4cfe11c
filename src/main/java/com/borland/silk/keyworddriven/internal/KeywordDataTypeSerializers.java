/*
 * Adds the four keyword-related serializers to a protocol so that these types can be sent over it.
 */
package com.borland.silk.keyworddriven.internal;

import com.borland.fastxd.sdk.common.basecomm.Protocol;

public class KeywordDataTypeSerializers
{
	public static void register( Protocol protocol )
	{
		protocol.addSerializer( new KeywordLibrarySerializer() );
		protocol.addSerializer( new KeywordSerializer() );
		protocol.addSerializer( new FormalArgumentSerializer() );
		protocol.addSerializer( new KeywordRecorderContextSerializer() );
	}
}
