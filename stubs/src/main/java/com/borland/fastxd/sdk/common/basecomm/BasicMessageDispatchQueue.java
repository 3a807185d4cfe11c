// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Hands the connection events and incoming requests, in the order they arrive, to the dispatcher
 * on the queue's own thread; it also holds the protocol the connections read and write with.
 */
public class BasicMessageDispatchQueue {

	private final IMessageDispatcher dispatcher;
	private final Protocol protocol;
	private final ExecutorService thread;
	private final LoggerAdapter logger = new LoggerAdapter(BasicMessageDispatchQueue.class);

	public BasicMessageDispatchQueue(IMessageDispatcher dispatcher, Protocol protocol,
			DummyExecManagerInitializer initializer, final String name) {
		this.dispatcher = dispatcher;
		this.protocol = protocol;
		thread = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, name);
			t.setDaemon(true);
			return t;
		});
	}

	public void shutdown() {
		thread.shutdown();
	}

	Protocol getProtocol() {
		return protocol;
	}

	void acceptedConnection(ICommunicator communicator) {
		submit(() -> dispatcher.acceptedConnection(communicator));
	}

	void shutdownConnection(ICommunicator communicator) {
		submit(() -> dispatcher.shutdownConnection(communicator));
	}

	void dispatchMessage(ICommunicator communicator, Message message) {
		submit(() -> {
			try {
				dispatcher.dispatchMessage(communicator, message);
			} catch (Throwable t) {
				logger.error("The dispatcher failed on a message", t);
			}
		});
	}

	private void submit(Runnable task) {
		try {
			thread.execute(task);
		} catch (RejectedExecutionException e) {
			// the queue is shut down: nothing is handed on any more
		}
	}
}
