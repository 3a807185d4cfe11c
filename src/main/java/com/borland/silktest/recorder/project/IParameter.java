package com.borland.silktest.recorder.project;

import java.io.Serializable;

/**
 * A parameter of a recorded action. Serializable, since actions are cloned by serialization.
 */
public interface IParameter extends Serializable {

	/**
	 * Implementations must hold only serializable state, or serializing them throws
	 * NotSerializableException.
	 */
	String getName();

	String getValue();

	String getCommonDataType();

	String getDefaultValue();

	boolean isUsed();

	boolean isOptional();

	boolean isFromClassMap();
}
