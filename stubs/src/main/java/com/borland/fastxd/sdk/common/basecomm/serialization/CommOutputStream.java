// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm.serialization;

import com.borland.fastxd.common.types.AssetFile;
import com.borland.fastxd.sdk.common.basecomm.Protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes values, each behind its data type id: the built-in types below, or a registered
 * serializer's id followed by what the serializer writes.
 */
public class CommOutputStream {

	static final short NULL = -1;
	static final short STRING = -2;
	static final short BOOLEAN = -3;
	static final short INTEGER = -4;
	static final short LIST = -5;
	static final short ASSET_FILE = -6;

	private final Protocol protocol;
	private final DataOutputStream out;

	public CommOutputStream(Protocol protocol, OutputStream out) {
		this.protocol = protocol;
		this.out = new DataOutputStream(out);
	}

	public void serialize(Object o) throws IOException {
		if (o == null) {
			out.writeShort(NULL);
		} else if (o instanceof String) {
			out.writeShort(STRING);
			writeString((String)o);
		} else if (o instanceof Boolean) {
			out.writeShort(BOOLEAN);
			out.writeBoolean((Boolean)o);
		} else if (o instanceof Integer) {
			out.writeShort(INTEGER);
			out.writeInt((Integer)o);
		} else if (o instanceof List) {
			List<?> list = (List<?>)o;
			out.writeShort(LIST);
			out.writeInt(list.size());
			for (Object element : list) {
				serialize(element);
			}
		} else if (o instanceof AssetFile) {
			out.writeShort(ASSET_FILE);
			serialize(((AssetFile)o).getAssetName());
		} else {
			ISerializer serializer = protocol.getSerializer(o.getClass());
			if (serializer == null) {
				throw new IOException("No serializer registered for " + o.getClass().getName());
			}
			out.writeShort(serializer.getDataType());
			serializer.serialize(o, this);
		}
	}

	private void writeString(String s) throws IOException {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes.length);
		out.write(bytes);
	}
}
