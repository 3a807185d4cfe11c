package com.borland.fastxd.sdk.common.basecomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.fastxd.common.types.AssetFile;
import com.borland.fastxd.sdk.common.basecomm.exception.CommError;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;
import com.borland.silk.keyworddriven.engine.ConnectionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Messages over a loopback connection between a listening and a connecting communicator.
 */
public class SocketCommunicatorTest {

	/**
	 * Everything created is kept so that shutdown can close it after each test.
	 */
	private final List<BasicMessageDispatchQueue> queues = new ArrayList<BasicMessageDispatchQueue>();
	private final List<SocketCommunicator> communicators = new ArrayList<SocketCommunicator>();
	private int hostPort;

	/** Writes a file by its path, as a serializer registered with the protocol. */
	private static class FileSerializer implements ISerializer {
		public short getDataType() {
			// Both ends register this serializer on their protocol, so they agree on this data
			// type number for File.
			return 200;
		}

		public Class getSupportedClass() {
			return File.class;
		}

		public void serialize(Object o, CommOutputStream cos) throws IOException {
			// Only the path travels, so the File that comes back equals the one sent.
			cos.serialize(((File)o).getPath());
		}

		public Object deserialize(CommInputStream cis) throws IOException {
			return new File((String)cis.deserialize());
		}
	}

	/**
	 * Called with -1 for the connecting side and with a free port for the listening side.
	 */
	private SocketCommunicator communicator(IMessageDispatcher dispatcher, int port) {
		Protocol protocol = new Protocol();
		protocol.addSerializer(new FileSerializer());
		BasicMessageDispatchQueue queue = new BasicMessageDispatchQueue(dispatcher, protocol,
				new DummyExecManagerInitializer(), "Queue on " + port);
		queues.add(queue);
		SocketCommunicator communicator = new SocketCommunicator(queue, port, new LoggerAdapter(getClass()));
		communicators.add(communicator);
		return communicator;
	}

	private SocketCommunicator connectedClient(IMessageDispatcher hostDispatcher) {
		// The host queue is named after this port, and the echo test checks that name.
		hostPort = ConnectionUtil.getAvailablePort();
		communicator(hostDispatcher, hostPort);
		SocketCommunicator client = communicator(new EchoDispatcher(), -1);
		client.connect("localhost", hostPort);
		return client;
	}

	@After
	public void shutdown() {
		// Communicators are shut down before the queues that dispatch for them.
		for (SocketCommunicator communicator : communicators) {
			communicator.shutdown();
		}
		for (BasicMessageDispatchQueue queue : queues) {
			queue.shutdown();
		}
	}

	@Test(timeout = 10000)
	public void eachKindOfParameterComesBackFromTheHostQueue() {
		SocketCommunicator client = connectedClient(new EchoDispatcher());
		assertTrue(client.isConnected());

		// This covers non-ASCII text, empty text, both booleans, a negative number, null, nested
		// lists holding null, and a File sent through the custom serializer.
		List<Object> sent = Arrays.<Object>asList("text \u00e4", "", true, false, 42, -1, null,
				Arrays.<Object>asList("a", 1, Arrays.asList(false, null)), new File("dir", "name"));
		Message msg = client.createMessage();
		for (Object param : sent) {
			msg.addParam(param);
		}
		msg.addParam(new AssetFile("Verification.asset"));
		SynchronCall call = new SynchronCall(msg);
		// The 10 s JUnit timeout bounds the wait in any case.
		call.setTimeout(-1);
		List<Object> received = client.sendSynchron(call).getParameters();

		// The reply holds the sent values, then the asset file, then the name of the host thread,
		// which is the name of the host queue.
		assertEquals(sent, received.subList(0, sent.size()));
		assertEquals("Verification.asset", ((AssetFile)received.get(sent.size())).getAssetName());
		assertEquals("Queue on " + hostPort, received.get(sent.size() + 1));
	}

	@Test(timeout = 10000)
	public void sendSynchronGivesUpAfterTheTimeout() {
		// It never replies, so the call can end only by its timeout.
		IMessageDispatcher silent = new EchoDispatcher() {
			@Override
			public void dispatchMessage(ICommunicator communicator, Message message) {
			}
		};
		SocketCommunicator client = connectedClient(silent);
		SynchronCall call = new SynchronCall(client.createMessage());
		call.setTimeout(200);
		long start = System.currentTimeMillis();
		try {
			client.sendSynchron(call);
			fail("no reply came, yet sendSynchron returned");
		} catch (CommError e) {
			// The error must not come before the 200 ms limit has passed.
			assertTrue(System.currentTimeMillis() - start >= 200);
		}
	}

	@Test(timeout = 10000)
	public void connectWhereNothingListensGivesCommError() {
		SocketCommunicator client = communicator(new EchoDispatcher(), -1);
		try {
			// The port was free when asked for, so nothing is expected to listen on it.
			client.connect("localhost", ConnectionUtil.getAvailablePort());
			fail("connected where nothing listens");
		} catch (CommError e) {
			assertFalse(client.isConnected());
		}
	}
}
