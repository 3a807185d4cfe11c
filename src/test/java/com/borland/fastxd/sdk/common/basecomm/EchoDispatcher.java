package com.borland.fastxd.sdk.common.basecomm;

/**
 * Test host: answers each request with its parameters, followed by the name of the thread it ran
 * on.
 */
public class EchoDispatcher implements IMessageDispatcher {

	/**
	 * Connection events are ignored; only messages get an answer.
	 */
	public void acceptedConnection(ICommunicator communicator) {
	}

	public void shutdownConnection(ICommunicator communicator) {
	}

	public void dispatchMessage(ICommunicator communicator, Message message) {
		Message reply = communicator.createMessage();
		for (Object param : message.getParameters()) {
			reply.addParam(param);
		}
		// The thread name comes last, so a test finds it right after the echoed parameters.
		reply.addParam(Thread.currentThread().getName());
		communicator.sendReply(message, reply);
	}
}
