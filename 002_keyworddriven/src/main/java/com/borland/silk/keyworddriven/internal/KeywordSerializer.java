package com.borland.silk.keyworddriven.internal;

import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;
import com.borland.silk.keyworddriven.library.model.FormalArgument;
import com.borland.silk.keyworddriven.library.model.Keyword;

import java.io.IOException;
import java.util.List;

/**
 * Every string is sent non-null, so null id, group, name, description or source arrive as "".
 */
public class KeywordSerializer implements ISerializer {

	public short getDataType() {
		return 123;
	}

	public Class getSupportedClass() {
		return Keyword.class;
	}

	public void serialize(Object o, CommOutputStream cos) throws IOException {
		Keyword keyword = (Keyword)o;
		
		// The order of these writes must match the reads in deserialize.
		cos.serialize(replaceNullWithEmptyString(keyword.getId()));
		cos.serialize(replaceNullWithEmptyString(keyword.getGroup()));
		cos.serialize(replaceNullWithEmptyString(keyword.getName()));
		cos.serialize(replaceNullWithEmptyString(keyword.getDescription()));
		cos.serialize(keyword.isImplemented());
		cos.serialize(keyword.isIsBaseState());
		cos.serialize(replaceNullWithEmptyString(keyword.getSource()));
		cos.serialize(keyword.getArgument());
	}

	@SuppressWarnings("unchecked")
	public Object deserialize(CommInputStream cis) throws IOException {
		String keywordId = (String)cis.deserialize();
		String group = (String)cis.deserialize();
		String name = (String)cis.deserialize();
		String description = (String)cis.deserialize();
		boolean isImplemented = (Boolean)cis.deserialize();
		boolean isBaseState = (Boolean)cis.deserialize();
		String source = (String)cis.deserialize();
		List<FormalArgument> arguments = (List<FormalArgument>) cis.deserialize();
		
		Keyword result = new Keyword();
		
		result.setId(keywordId);
		result.setGroup(group);
		result.setName(name);
		result.setDescription(description);
		result.setImplemented(isImplemented);
		result.setIsBaseState(isBaseState);
		result.setSource(source);
		// A null argument list is treated as empty.
		if (arguments != null) {
			for (FormalArgument argument : arguments) {
				result.getArgument().add(argument);
			}
		}
		
		return result;
	}
	
	private String replaceNullWithEmptyString(String str) {
		return str == null ? "" : str;
	}

}
