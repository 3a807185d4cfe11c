// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm;

/**
 * One end of a connection, as a message dispatcher sees it: it answers requests through it.
 */
public interface ICommunicator {

	Message createMessage();

	void sendReply(Message request, Message reply);
}
