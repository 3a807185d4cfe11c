/*
 * Talks to the partner process over the inherited request-reply messaging, using the port and
 * Protocol chosen at construction. Each public method builds a message with one PartnerMessageIds
 * value, adds string parameters in a fixed order and sends it. getKeywordLibraryDescription and
 * setupExecution also read values from the reply, while the event methods ignore it.
 * PartnerTestRunner calls start before sending any message.
 */
package com.borland.silk.keyworddriven.runner.partner;

import static com.borland.silk.keyworddriven.runner.partner.PartnerMessageIds.GET_KEYWORD_LIBRARY_DESCRIPTION;
import static com.borland.silk.keyworddriven.runner.partner.PartnerMessageIds.KEYWORD_END;
import static com.borland.silk.keyworddriven.runner.partner.PartnerMessageIds.KEYWORD_FAILED;
import static com.borland.silk.keyworddriven.runner.partner.PartnerMessageIds.KEYWORD_START;
import static com.borland.silk.keyworddriven.runner.partner.PartnerMessageIds.KEYWORD_TEST_END;
import static com.borland.silk.keyworddriven.runner.partner.PartnerMessageIds.KEYWORD_TEST_START;
import static com.borland.silk.keyworddriven.runner.partner.PartnerMessageIds.ON_REPLAY_ERROR;
import static com.borland.silk.keyworddriven.runner.partner.PartnerMessageIds.SETUP_EXECUTION;

import com.borland.fastxd.sdk.common.basecomm.Message;
import com.borland.fastxd.sdk.common.basecomm.Protocol;
import com.borland.silk.keyworddriven.engine.ConnectionUtil;
import com.borland.silk.keyworddriven.runner.KeywordMessageDispatcher;

import java.io.File;
import java.util.List;

public class PartnerKeywordMessageDispatcher extends KeywordMessageDispatcher {

	private final Protocol protocol;
	private final int port;

	public PartnerKeywordMessageDispatcher(int port, Protocol protocol) {
		super(null);
		this.port = port;
		this.protocol = protocol;
	}

	public PartnerKeywordMessageDispatcher() {
		// The free port picked here is the same one PartnerTestRunner passes to partner.exe as
		// -keywordport, so both sides meet on it.
		this(ConnectionUtil.getAvailablePort(), new Protocol());
	}

	@Override
	protected Protocol getProtocol() {
		return protocol;
	}

	public void start() {
		start(getPort());
	}

	public int getPort() {
		return port;
	}

	public List<Object> getKeywordLibraryDescription() {
		// The reply parameters are returned unchanged; PartnerKeywordLibrary treats entry 0 as the
		// library name and entry 1 as the keyword list.
		Message reply = sendMessage(createMessage(GET_KEYWORD_LIBRARY_DESCRIPTION));
		return reply.getParameters();
	}

	public void onReplayError(String message) {
		Message msg = createMessage(ON_REPLAY_ERROR);
		msg.addParam(message);
		sendMessage(msg);
	}

	public boolean setupExecution(String libraryName, File location) {
		Message msg = createMessage(SETUP_EXECUTION);
		msg.addParam(libraryName);
		// An absolute path lets the partner resolve the library folder independently of its own
		// working directory.
		msg.addParam(location.getAbsolutePath());
		Message reply = sendMessage(msg);
		// The first reply parameter must be a Boolean; a null would throw NullPointerException on
		// unboxing, and any other type would throw ClassCastException.
		return (Boolean) reply.getParameters().get(0);
	}

	public void onKeywordStart(String keywordName, String parameters) {
		Message msg = createMessage(KEYWORD_START);
		msg.addParam(keywordName);
		// The parameters arrive as one preformatted string; PartnerTestRunner builds it with
		// ActualParameters.toString(false).
		msg.addParam(parameters);
		sendMessage(msg);
	}

	public void onKeywordEnd(String keywordName, String parameters) {
		Message msg = createMessage(KEYWORD_END);
		msg.addParam(keywordName);
		msg.addParam(parameters);
		sendMessage(msg);
	}

	public void onKeywordFailed(String exceptionMessage) {
		Message msg = createMessage(KEYWORD_FAILED);
		// Only the message text is sent; the exception itself stays on this side.
		msg.addParam(exceptionMessage);
		sendMessage(msg);
	}

	public void onKeywordTestStart(String keywordName, String parameters) {
		Message msg = createMessage(KEYWORD_TEST_START);
		msg.addParam(keywordName);
		msg.addParam(parameters);
		sendMessage(msg);
	}

	public void onKeywordTestEnd(String keywordName, String parameters) {
		Message msg = createMessage(KEYWORD_TEST_END);
		msg.addParam(keywordName);
		msg.addParam(parameters);
		sendMessage(msg);
	}

}
