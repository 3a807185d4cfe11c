/*
 * Registers the keyword-related serializers with the shared NgProtocol instance so libraries,
 * keywords, formal arguments and recorder contexts can be exchanged.
 */
package com.borland.silk.keyworddriven.engine.serializers;

import com.borland.fastxd.sdk.common.basecomm.Protocol;
import com.borland.fastxd.sdk.common.communication.NgProtocol;

public class KeywordDataTypeSerializers
{
    /**
     * Registers all serializers for keyword libraries and related classes.
     */
    public void register()
    {
        // Call register before these types are exchanged. The serializers nest: a recorder context
        // carries a library, a library carries keywords, and a keyword carries formal arguments.
        Protocol protocol = NgProtocol.getInstance();
        protocol.addSerializer(new KeywordLibrarySerializer());
        protocol.addSerializer(new KeywordSerializer());
        protocol.addSerializer(new FormalArgumentSerializer());
        protocol.addSerializer(new KeywordRecorderContextSerializer());
    }

}
