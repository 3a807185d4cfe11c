// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm;

import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The serializers a connection uses besides the built-in types, found by class when writing and
 * by data type id when reading.
 */
public class Protocol {

	private final Map<Short, ISerializer> serializersByDataType = new ConcurrentHashMap<Short, ISerializer>();
	private final Map<Class, ISerializer> serializersByClass = new ConcurrentHashMap<Class, ISerializer>();

	public void addSerializer(ISerializer serializer) {
		serializersByDataType.put(serializer.getDataType(), serializer);
		serializersByClass.put(serializer.getSupportedClass(), serializer);
	}

	public ISerializer getSerializer(short dataType) {
		return serializersByDataType.get(dataType);
	}

	public ISerializer getSerializer(Class supportedClass) {
		return serializersByClass.get(supportedClass);
	}
}
