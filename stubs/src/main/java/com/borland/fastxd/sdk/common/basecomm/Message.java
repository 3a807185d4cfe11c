// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A request or a reply: its parameters in order, and the call id that ties a reply to its request.
 */
public class Message {

	int callId;
	boolean reply;
	/** The connection a received message came on, where its reply goes. */
	DataOutputStream origin;
	private final List<Object> parameters = new ArrayList<Object>();

	Message() {
	}

	public void addParam(Object param) {
		parameters.add(param);
	}

	public List<Object> getParameters() {
		return parameters;
	}
}
