// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the errors of the communication classes under the name of the given class.
 */
public class LoggerAdapter {

	private final Logger logger;

	public LoggerAdapter(Class owner) {
		logger = Logger.getLogger(owner.getName());
	}

	void error(String message, Throwable t) {
		logger.log(Level.SEVERE, message, t);
	}
}
