// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm.exception;

/**
 * A connection could not be made, was lost, or a reply did not come in time.
 */
@SuppressWarnings("serial")
public class CommError extends RuntimeException {

	public CommError(String message, Throwable cause) {
		super(message, cause);
	}
}
