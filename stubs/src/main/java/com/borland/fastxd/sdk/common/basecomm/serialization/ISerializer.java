// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm.serialization;

import java.io.IOException;

/**
 * Writes and reads one class on the wire; the data type id names it there and must be unique
 * within a protocol.
 */
public interface ISerializer {

	short getDataType();

	Class getSupportedClass();

	void serialize(Object o, CommOutputStream cos) throws IOException;

	Object deserialize(CommInputStream cis) throws IOException;
}
