// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.common.types;

/**
 * Data types of recorded parameters, by the name stored for them.
 */
public enum CommonDataType {
	STRING("String");

	private final String name;

	private CommonDataType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
