// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.common.types;

/**
 * How recorded objects are written to object maps.
 */
public enum ObjectMapRecordingMode {
	XPathOnly
}
