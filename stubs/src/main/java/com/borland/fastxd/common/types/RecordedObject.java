// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.common.types;

import java.io.Serializable;

/**
 * The object an action was recorded against; empty() stands for none.
 */
@SuppressWarnings("serial")
public class RecordedObject implements Serializable {

	private RecordedObject() {
	}

	public static RecordedObject empty() {
		return new RecordedObject();
	}
}
