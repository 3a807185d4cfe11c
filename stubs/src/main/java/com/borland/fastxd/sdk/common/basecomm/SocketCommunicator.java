// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm;

import com.borland.fastxd.sdk.common.basecomm.exception.CommError;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TCP connections carrying messages. Given a port of 0 or more it listens on that loopback port
 * and serves each connection that arrives, also while earlier ones are open: a reply goes back on
 * the connection of its request, calls go on the newest one. Given -1 it only connects. Each
 * message goes as a length-prefixed frame: call id, reply flag, parameter count, then the
 * parameters as the protocol writes them. Replies complete the waiting call; requests go to the
 * dispatch queue.
 */
public class SocketCommunicator implements ICommunicator {

	private final BasicMessageDispatchQueue queue;
	private final LoggerAdapter logger;
	private final Map<Integer, CompletableFuture<Message>> pendingCalls = new ConcurrentHashMap<Integer, CompletableFuture<Message>>();
	private final AtomicInteger lastCallId = new AtomicInteger();
	private ServerSocket serverSocket;
	private volatile Socket socket;
	private DataOutputStream out;

	public SocketCommunicator(BasicMessageDispatchQueue queue, int port, LoggerAdapter logger) {
		this.queue = queue;
		this.logger = logger;
		if (port >= 0) {
			try {
				serverSocket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
			} catch (IOException e) {
				throw new CommError("Cannot listen on port " + port, e);
			}
			startThread("Listener on port " + port, this::acceptConnections);
		}
	}

	public void connect(String host, int port) throws CommError {
		final Socket connected;
		try {
			connected = new Socket(host, port);
		} catch (IOException e) {
			throw new CommError("Cannot connect to " + host + ":" + port, e);
		}
		DataOutputStream replies = open(connected);
		startThread("Reader of " + host + ":" + port, () -> readMessages(connected, replies));
	}

	public boolean isConnected() {
		Socket current = socket;
		return current != null && !current.isClosed();
	}

	public void shutdown() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			logger.error("Cannot close the connection", e);
		}
	}

	@Override
	public Message createMessage() {
		return new Message();
	}

	public Message sendSynchron(Message message) {
		return sendSynchron(new SynchronCall(message));
	}

	public Message sendSynchron(SynchronCall call) {
		Message message = call.getMessage();
		message.callId = lastCallId.incrementAndGet();
		CompletableFuture<Message> reply = new CompletableFuture<Message>();
		pendingCalls.put(message.callId, reply);
		try {
			send(message, null);
			return call.getTimeout() < 0 ? reply.get() : reply.get(call.getTimeout(), TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			throw new CommError("No reply within " + call.getTimeout() + " ms", e);
		} catch (ExecutionException e) {
			throw (CommError)e.getCause();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CommError("Interrupted while waiting for a reply", e);
		} finally {
			pendingCalls.remove(message.callId);
		}
	}

	@Override
	public void sendReply(Message request, Message reply) {
		reply.callId = request.callId;
		reply.reply = true;
		send(reply, request.origin);
	}

	private void send(Message message, DataOutputStream target) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream frame = new DataOutputStream(bytes);
		try {
			frame.writeInt(message.callId);
			frame.writeBoolean(message.reply);
			frame.writeInt(message.getParameters().size());
			CommOutputStream cos = new CommOutputStream(queue.getProtocol(), frame);
			for (Object param : message.getParameters()) {
				cos.serialize(param);
			}
			synchronized (this) {
				if (target == null && !isConnected()) {
					throw new IOException("Not connected");
				}
				DataOutputStream stream = target != null ? target : out;
				stream.writeInt(bytes.size());
				bytes.writeTo(stream);
				stream.flush();
			}
		} catch (IOException e) {
			throw new CommError("Cannot send the message", e);
		}
	}

	private synchronized DataOutputStream open(Socket connected) {
		try {
			out = new DataOutputStream(new BufferedOutputStream(connected.getOutputStream()));
		} catch (IOException e) {
			throw new CommError("Cannot open the connection", e);
		}
		socket = connected;
		queue.acceptedConnection(this);
		return out;
	}

	private void acceptConnections() {
		try {
			while (true) {
				Socket accepted = serverSocket.accept();
				DataOutputStream replies = open(accepted);
				startThread("Reader of port " + accepted.getPort(), () -> readMessages(accepted, replies));
			}
		} catch (IOException e) {
			// the server socket is closed: stop listening
		}
	}

	private void readMessages(Socket connected, DataOutputStream replies) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(connected.getInputStream()));
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				receive(frame, replies);
			}
		} catch (IOException e) {
			// closed by either end
		} finally {
			close(connected);
		}
	}

	private void receive(byte[] frame, DataOutputStream replies) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
		Message message = new Message();
		message.origin = replies;
		message.callId = in.readInt();
		message.reply = in.readBoolean();
		try {
			CommInputStream cis = new CommInputStream(queue.getProtocol(), in);
			for (int count = in.readInt(); count > 0; count--) {
				message.addParam(cis.deserialize());
			}
		} catch (IOException | RuntimeException e) {
			CompletableFuture<Message> call = message.reply ? pendingCalls.get(message.callId) : null;
			if (call != null) {
				call.completeExceptionally(new CommError("Cannot read the reply", e));
			} else {
				logger.error("Cannot read a message", e);
			}
			return;
		}
		if (message.reply) {
			CompletableFuture<Message> call = pendingCalls.get(message.callId);
			if (call != null) {
				call.complete(message);
			}
		} else {
			queue.dispatchMessage(this, message);
		}
	}

	private void close(Socket connected) {
		try {
			connected.close();
		} catch (IOException e) {
			logger.error("Cannot close the connection", e);
		}
		CommError closed = new CommError("The connection is closed", null);
		for (Iterator<CompletableFuture<Message>> calls = pendingCalls.values().iterator(); calls.hasNext();) {
			calls.next().completeExceptionally(closed);
			calls.remove();
		}
		queue.shutdownConnection(this);
	}

	private static void startThread(String name, Runnable task) {
		Thread thread = new Thread(task, name);
		thread.setDaemon(true);
		thread.start();
	}
}
