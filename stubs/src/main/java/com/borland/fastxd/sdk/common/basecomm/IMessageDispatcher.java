// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm;

/**
 * Receives the events of a connection from its dispatch queue.
 */
public interface IMessageDispatcher {

	void acceptedConnection(ICommunicator communicator);

	void shutdownConnection(ICommunicator communicator);

	void dispatchMessage(ICommunicator communicator, Message message) throws Throwable;
}
