// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm.serialization;

import com.borland.fastxd.common.types.AssetFile;
import com.borland.fastxd.sdk.common.basecomm.Protocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads back the values that CommOutputStream wrote.
 */
public class CommInputStream {

	private final Protocol protocol;
	private final DataInputStream in;

	public CommInputStream(Protocol protocol, InputStream in) {
		this.protocol = protocol;
		this.in = new DataInputStream(in);
	}

	public Object deserialize() throws IOException {
		short dataType = in.readShort();
		switch (dataType) {
		case CommOutputStream.NULL:
			return null;
		case CommOutputStream.STRING:
			byte[] bytes = new byte[in.readInt()];
			in.readFully(bytes);
			return new String(bytes, StandardCharsets.UTF_8);
		case CommOutputStream.BOOLEAN:
			return in.readBoolean();
		case CommOutputStream.INTEGER:
			return in.readInt();
		case CommOutputStream.LIST:
			List<Object> list = new ArrayList<Object>();
			for (int size = in.readInt(); size > 0; size--) {
				list.add(deserialize());
			}
			return list;
		case CommOutputStream.ASSET_FILE:
			return new AssetFile((String)deserialize());
		default:
			ISerializer serializer = protocol.getSerializer(dataType);
			if (serializer == null) {
				throw new IOException("No serializer registered for data type " + dataType);
			}
			return serializer.deserialize(this);
		}
	}
}
