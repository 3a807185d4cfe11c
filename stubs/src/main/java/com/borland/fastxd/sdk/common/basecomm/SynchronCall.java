// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm;

/**
 * A message sent and waited for; the timeout is in milliseconds, -1 waits without limit.
 */
public class SynchronCall {

	static final int DEFAULT_TIMEOUT = 60000;

	private final Message message;
	private int timeout = DEFAULT_TIMEOUT;

	public SynchronCall(Message message) {
		this.message = message;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	Message getMessage() {
		return message;
	}

	int getTimeout() {
		return timeout;
	}
}
