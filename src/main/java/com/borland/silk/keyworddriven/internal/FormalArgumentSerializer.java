/*
 * Turns a FormalArgument into two stream values and back under data type code 124: first the name,
 * then the out flag. deserialize reads the values in the same order that serialize writes them, so
 * changing either method means changing the other.
 */
package com.borland.silk.keyworddriven.internal;

import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;
import com.borland.silk.keyworddriven.library.model.FormalArgument;

import java.io.IOException;

public class FormalArgumentSerializer implements ISerializer {

	public short getDataType() {
		return 124;
	}

	public Class getSupportedClass() {
		return FormalArgument.class;
	}

	public void serialize(Object o, CommOutputStream cos) throws IOException {
		FormalArgument argument = (FormalArgument)o;
		cos.serialize(argument.getName());
		cos.serialize(argument.isOut());
	}

	public Object deserialize(CommInputStream cis) throws IOException {
		String name = (String)cis.deserialize();
		// This read must stay second, matching the order of the writes in serialize; otherwise the
		// casts would receive the wrong values.
		Boolean isOut = (Boolean)cis.deserialize();
		
		FormalArgument result = new FormalArgument();
		result.setName(name);
		result.setOut(isOut);
		
		return result;
	}

}
