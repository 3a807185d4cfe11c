// Stand-in for the classic partner host (partner.exe), written for this project.
package com.borland.silk.keyworddriven.runner.partner.standin;

import com.borland.fastxd.sdk.common.basecomm.BasicMessageDispatchQueue;
import com.borland.fastxd.sdk.common.basecomm.DummyExecManagerInitializer;
import com.borland.fastxd.sdk.common.basecomm.ICommunicator;
import com.borland.fastxd.sdk.common.basecomm.IMessageDispatcher;
import com.borland.fastxd.sdk.common.basecomm.LoggerAdapter;
import com.borland.fastxd.sdk.common.basecomm.Message;
import com.borland.fastxd.sdk.common.basecomm.Protocol;
import com.borland.fastxd.sdk.common.basecomm.SocketCommunicator;
import com.borland.silk.keyworddriven.engine.model.EngineModelReader;
import com.borland.silk.keyworddriven.internal.KeywordDataTypeSerializers;
import com.borland.silk.keyworddriven.library.model.FormalArgument;
import com.borland.silk.keyworddriven.library.model.Keyword;
import com.borland.silk.keyworddriven.library.model.KeywordLibrary;
import com.borland.silk.keyworddriven.library.model.LibraryModelReader;
import com.borland.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the classic partner host that PartnerTestRunner launches as
 * "$SEGUE_HOME/partner.exe -keywordport &lt;port&gt;" (the launcher stubs/segue-home/partner.exe starts
 * this class). It listens on the keyword port and answers every request of the keyword runner:
 * <ul>
 * <li>SETUP_EXECUTION: reads library.xml of the given folder; its keywords become the low-level
 * keywords, by "group.name" (false when it cannot be read);</li>
 * <li>IS_LOW_LEVEL_KEYWORD: whether the name is one of them;</li>
 * <li>INVOKE_LOW_LEVEL_KEYWORD: logs the call and gives back, per out argument, the value
 * "&lt;keyword&gt;(&lt;in values&gt;).&lt;argument&gt;"; a keyword named in the comma-separated
 * environment variable PARTNER_FAIL_KEYWORDS gives back an error text instead;</li>
 * <li>GET_KEYWORD_LIBRARY_DESCRIPTION: the library name and its keywords;</li>
 * <li>all others (keyword and test start, end and failure, end of playback): logged.</li>
 * </ul>
 * It logs to standard output; run as a program, it ends when the connection closes or the process
 * that started it ends.
 */
public class PartnerHost implements IMessageDispatcher {

	private static final int IS_LOW_LEVEL_KEYWORD = 0;
	private static final int INVOKE_LOW_LEVEL_KEYWORD = 1;
	private static final int GET_KEYWORD_LIBRARY_DESCRIPTION = 1000;
	private static final int SETUP_EXECUTION = 1002;
	private static final Map<Integer, String> EVENTS = Map.of(2, "end of playback", 1001, "replay error",
			1003, "keyword start", 1004, "keyword end", 1005, "keyword failed", 1006, "test start", 1007, "test end");

	private final Set<String> failingKeywords;
	private final SocketCommunicator communicator;
	private final CountDownLatch closed = new CountDownLatch(1);
	private String libraryName;
	private final Map<String, Keyword> keywords = new LinkedHashMap<String, Keyword>();

	/**
	 * Listens on the given port; a library folder given here is loaded as by SETUP_EXECUTION.
	 */
	public PartnerHost(int port, File libraryFolder, Set<String> failingKeywords) {
		this.failingKeywords = failingKeywords;
		if (libraryFolder != null) {
			load(libraryFolder);
		}
		Protocol protocol = new Protocol();
		KeywordDataTypeSerializers.register(protocol);
		BasicMessageDispatchQueue queue = new BasicMessageDispatchQueue(this, protocol,
				new DummyExecManagerInitializer(), "Partner Host Queue");
		communicator = new SocketCommunicator(queue, port, new LoggerAdapter(PartnerHost.class));
	}

	public static void main(String[] args) throws InterruptedException {
		int port = -1;
		for (int i = 0; i + 1 < args.length; i++) {
			if ("-keywordport".equals(args[i])) {
				port = Integer.parseInt(args[i + 1]);
			}
		}
		if (port < 0) {
			System.err.println("usage: partner.exe -keywordport <port> [-resultDirectory <folder>]");
			System.exit(1);
		}
		String failing = System.getenv("PARTNER_FAIL_KEYWORDS");
		Set<String> failingKeywords = failing == null || failing.isEmpty() ? Collections.<String>emptySet()
				: new HashSet<String>(Arrays.asList(failing.split(",")));
		log("listening on port " + port + ", told to fail " + failingKeywords);
		PartnerHost host = new PartnerHost(port, null, failingKeywords);
		// The launcher execs java, so the parent is the runner that started the host: should it end
		// before connecting, the host ends too instead of listening on.
		ProcessHandle.current().parent().ifPresent(runner -> runner.onExit().thenRun(host.closed::countDown));
		host.closed.await();
		log("exiting");
	}

	public void shutdown() {
		communicator.shutdown();
	}

	@Override
	public void acceptedConnection(ICommunicator connection) {
		log("connected");
	}

	@Override
	public void shutdownConnection(ICommunicator connection) {
		closed.countDown();
	}

	@Override
	public void dispatchMessage(ICommunicator connection, Message request) throws Throwable {
		List<Object> params = request.getParameters();
		int id = (Integer) params.get(0);
		List<Object> args = params.subList(1, params.size());
		Message reply = connection.createMessage();
		switch (id) {
		case SETUP_EXECUTION:
			log("setup " + args);
			reply.addParam(load(new File((String) args.get(1))));
			break;
		case IS_LOW_LEVEL_KEYWORD:
			reply.addParam(keywords.containsKey(args.get(0)));
			break;
		case INVOKE_LOW_LEVEL_KEYWORD:
			invoke((String) args.get(0), (Integer) args.get(1), (List<?>) args.get(2), reply);
			break;
		case GET_KEYWORD_LIBRARY_DESCRIPTION:
			log("library description of " + libraryName);
			reply.addParam(libraryName);
			reply.addParam(new ArrayList<Keyword>(keywords.values()));
			break;
		default:
			log(EVENTS.getOrDefault(id, "message " + id) + " " + args);
		}
		connection.sendReply(request, reply);
	}

	private void invoke(String name, int line, List<?> inValues, Message reply) {
		String call = name + "(" + StringUtils.join(inValues, ", ") + ")";
		String error = failingKeywords.contains(name) ? call + " failed: the partner host was told to fail " + name : "";
		List<Object> outValues = new ArrayList<Object>();
		if (error.isEmpty()) {
			for (FormalArgument argument : keywords.get(name).getArgument()) {
				if (argument.isOut()) {
					outValues.add(call + "." + argument.getName());
				}
			}
		}
		log("line " + line + ": " + call + (error.isEmpty() ? " gives " + outValues : " fails"));
		reply.addParam(error);
		reply.addParam(false);
		reply.addParam(outValues);
	}

	private boolean load(File libraryFolder) {
		KeywordLibrary library;
		try {
			library = new LibraryModelReader(new File(libraryFolder, "library.xml")).getKeywordLibrary();
		} catch (RuntimeException e) {
			library = null;
		}
		if (library == null) {
			log("cannot read library.xml in " + libraryFolder);
			return false;
		}
		libraryName = library.getName();
		keywords.clear();
		for (Keyword keyword : library.getKeyword()) {
			keywords.put(EngineModelReader.getQualifiedName(keyword), keyword);
		}
		log("library " + libraryName + ", low-level keywords " + keywords.keySet());
		return true;
	}

	private static void log(String text) {
		System.out.println("[partner host] " + text);
	}
}
