/*
 * Starts an OSGi framework in a temporary storage folder, installs and starts the main code's
 * bundle in it, then sends three library models over a socket pair and checks they come back
 * unchanged. The `communicator` helper records every queue and communicator it builds, and
 * `shutdown` closes them after each test, then stops the framework. The round trip only works once
 * the bundle has started, because it fills the protocol the queues use.
 */
package com.borland.silk.keyworddriven.internal;

import static org.junit.Assert.assertEquals;

import com.borland.fastxd.sdk.common.basecomm.BasicMessageDispatchQueue;
import com.borland.fastxd.sdk.common.basecomm.DummyExecManagerInitializer;
import com.borland.fastxd.sdk.common.basecomm.EchoDispatcher;
import com.borland.fastxd.sdk.common.basecomm.LoggerAdapter;
import com.borland.fastxd.sdk.common.basecomm.Message;
import com.borland.fastxd.sdk.common.basecomm.SocketCommunicator;
import com.borland.fastxd.sdk.common.communication.NgProtocol;
import com.borland.silk.keyworddriven.engine.ConnectionUtil;
import com.borland.silk.keyworddriven.library.model.FormalArgument;
import com.borland.silk.keyworddriven.library.model.Keyword;
import com.borland.silk.keyworddriven.library.model.KeywordLibrary;
import com.borland.silk.keyworddriven.library.model.KeywordLibraryKind;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The bundle of the main code, started in an OSGi framework, registers the keyword serializers on
 * the shared protocol, over which library models then travel.
 */
public class ActivatorTest {

	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	/**
	 * Stays null until the test creates it, so `shutdown` skips stopping a framework that never
	 * came up.
	 */
	private Framework framework;
	private final List<BasicMessageDispatchQueue> queues = new ArrayList<BasicMessageDispatchQueue>();
	private final List<SocketCommunicator> communicators = new ArrayList<SocketCommunicator>();

	/**
	 * Builds a queue with a communicator on top and records both for `shutdown`; the test gives a
	 * free port to the listening side and -1 to the side that then calls `connect`.
	 */
	private SocketCommunicator communicator(int port) {
		// The test's asserts rely on this dispatcher sending the received parameters back as the
		// reply.
		BasicMessageDispatchQueue queue = new BasicMessageDispatchQueue(new EchoDispatcher(),
				NgProtocol.getInstance(), new DummyExecManagerInitializer(), "Queue on " + port);
		queues.add(queue);
		SocketCommunicator communicator = new SocketCommunicator(queue, port, new LoggerAdapter(getClass()));
		communicators.add(communicator);
		return communicator;
	}

	@After
	public void shutdown() throws Exception {
		// Communicators are closed before the queues they were built on.
		for (SocketCommunicator communicator : communicators) {
			communicator.shutdown();
		}
		for (BasicMessageDispatchQueue queue : queues) {
			queue.shutdown();
		}
		if (framework != null) {
			framework.stop();
			// Waits at most 10 seconds, so a framework that hangs on stop cannot hold the test run
			// forever.
			framework.waitForStop(10000);
		}
	}

	@Test(timeout = 30000)
	public void startedBundleLetsLibraryModelsTravelOverTheSharedProtocol() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		// The framework's cache goes into the per-test folder and is wiped on first init, so no
		// bundle state carries over from earlier runs.
		config.put(Constants.FRAMEWORK_STORAGE, storage.getRoot().getPath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		// The bundle's classes come from the class path, so it fills the protocol used here.
		config.put(Constants.FRAMEWORK_BOOTDELEGATION, "com.borland.*");
		// Bundles delegate to the application class loader, the one that loaded this test and its
		// class path.
		config.put(Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_APP);
		// Uses the first framework factory found on the class path; with none, `next` throws and
		// the test fails here.
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		// Location of the directory or archive holding the compiled main classes, which is
		// installed as the bundle.
		String classes = Activator.class.getProtectionDomain().getCodeSource().getLocation().toString();
		Bundle bundle = framework.getBundleContext().installBundle("reference:" + classes);
		bundle.start();
		// ACTIVE means the bundle's activator returned from start without throwing.
		assertEquals(Bundle.ACTIVE, bundle.getState());

		int port = ConnectionUtil.getAvailablePort();
		communicator(port);
		SocketCommunicator client = communicator(-1);
		client.connect("localhost", port);

		FormalArgument argument = new FormalArgument();
		argument.setName("text");
		argument.setOut(true);
		Keyword keyword = new Keyword();
		keyword.setId("7");
		keyword.setGroup("Login");
		keyword.setName("Enter");
		keyword.setDescription("Types the text");
		keyword.setImplemented(true);
		keyword.setSource("Login.java");
		keyword.getArgument().add(argument);
		KeywordLibrary library = new KeywordLibrary();
		library.setName("Shop");
		library.setKind(KeywordLibraryKind.JAVA);
		library.setDescription("Keywords of the shop");
		library.setClientVersion("1.0");
		library.getKeyword().add(keyword);
		Message msg = client.createMessage();
		msg.addParam(keyword);
		msg.addParam(argument);
		msg.addParam(library);
		// Blocks until the reply arrives; the 30 second test timeout bounds a reply that never
		// comes.
		List<Object> received = client.sendSynchron(msg).getParameters();

		// Compares by XML rather than `equals`, so every field JAXB writes, such as the out flag
		// and the nested keyword, must survive the trip.
		assertEquals(xml(keyword), xml(received.get(0)));
		assertEquals(xml(argument), xml(received.get(1)));
		assertEquals(xml(library), xml(received.get(2)));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static String xml(Object model) {
		StringWriter xml = new StringWriter();
		// Wrapping the model in a `JAXBElement` with the root name "model" lets classes with no
		// root element of their own be marshalled.
		JAXB.marshal(new JAXBElement(new QName("model"), model.getClass(), model), xml);
		return xml.toString();
	}
}
