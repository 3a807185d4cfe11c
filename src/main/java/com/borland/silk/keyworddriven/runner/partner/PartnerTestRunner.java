/*
 * Runs keywords together with a partner process and reports execution events to it. The
 * constructor reuses the library's dispatcher, or creates one on a free port and launches
 * partner.exe with that port. It then starts the dispatcher, and only when it launched the partner
 * itself, sends setupExecution with the library name and location. Low-level keywords are invoked
 * through the dispatcher, while the others run as local sequences. The logger callbacks forward
 * start, end and failure events as messages, and cleanUp shuts the dispatcher down only for a
 * partner this runner launched.
 */
package com.borland.silk.keyworddriven.runner.partner;

import com.borland.silk.keyworddriven.engine.AbstractKeywordRunner;
import com.borland.silk.keyworddriven.engine.ActualParameters;
import com.borland.silk.keyworddriven.engine.DebugContext;
import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.IKeywordLogger;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordRegistry;
import com.borland.silk.keyworddriven.engine.SilkCentralUtil;
import com.borland.silk.keyworddriven.engine.TestResult;
import com.borland.silk.keyworddriven.engine.exceptions.LowLevelKeywordException;
import com.borland.silk.keyworddriven.engine.model.InvokeKeyword;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PartnerTestRunner extends AbstractKeywordRunner implements IKeywordLogger {

	private final PartnerKeywordLibrary library;

	private PartnerKeywordMessageDispatcher dispatcher;
	/**
	 * True only when this runner launched partner.exe without an exception; this flag decides
	 * whether setupExecution is sent and whether cleanUp shuts down.
	 */
	private boolean startedPartner = false;

	public PartnerTestRunner(PartnerKeywordLibrary library, EngineOptions options) {
		super(options);
		this.library = library;

		dispatcher = library.getDispatcher();
		if (dispatcher == null) {
			dispatcher = new PartnerKeywordMessageDispatcher();
			// If the launch fails, the flag stays false: the dispatcher still starts, but no setup
			// is sent and cleanUp does not shut it down.
			startedPartner = startPartner(dispatcher.getPort());
		}

		// Must come before setupExecution, because that call sends a message and reads its reply.
		dispatcher.start();

		if (startedPartner) {
			// call the setupExecution() handler method of the started partner
			boolean success = dispatcher.setupExecution(library.getLibraryName(), library.getLocation());
			if (!success) {
				System.err.println("Error starting partner.exe: Setup execution failed.");
			}
		}
	}

	@Override
	public void cleanUp() {
		// Tells the dispatcher whether the partner was launched by this runner before any
		// shutdown.
		dispatcher.onEndKeywordPlayback(startedPartner);
		if (startedPartner) {
			dispatcher.shutdown();
		}
	}

	@Override
	protected void executeKeywordImpl(String keywordName, ActualParameters parameters, KeywordRegistry registry) {
		// Low-level keywords go to the partner along with the current debug line; every other
		// keyword is expanded locally by the base runner.
		if (dispatcher.isLowLevelKeyword(keywordName)) {
			dispatcher.invokeLowLevelKeyword(keywordName, DebugContext.getInstance().getCurrentLine(), parameters);
		} else {
			executeKeywordSequence(keywordName, parameters, registry);
		}
	}

	@Override
	public void reportKeywordStart(InvokeKeyword invoke, ActualParameters parameters) {
		dispatcher.onKeywordStart(invoke.getName(), parameters.toString(false));
	}

	@Override
	public void reportKeywordEnd(InvokeKeyword invoke, ActualParameters parameters) {
		dispatcher.onKeywordEnd(invoke.getName(), parameters.toString(false));
	}

	@Override
	public void reportKeywordFailed(String exceptionMessage, Throwable ex) {
		// Failures of type LowLevelKeywordException are not forwarded; every other failure message
		// is.
		if (!(ex instanceof LowLevelKeywordException)) {
			dispatcher.onKeywordFailed(exceptionMessage);
		}
	}

	@Override
	public String toString() {
		return "P";
	}

	@Override
	protected KeywordLibrary getLibrary() {
		return library;
	}

	private boolean startPartner(int port) {
		// If SEGUE_HOME is unset, the parent is null and the path resolves relative to the working
		// directory.
		File partner = new File(System.getenv("SEGUE_HOME"), "partner.exe");
		List<String> cmd = new ArrayList<String>();
		cmd.add(partner.getAbsolutePath());
		cmd.add("-keywordport");
		cmd.add(String.valueOf(port));

		// pass the Silk Central result directory when running from Silk Central
		if (SilkCentralUtil.isRunningFromSilkCentral()) {
			cmd.add("-resultDirectory");
			cmd.add(SilkCentralUtil.getSilkCentralResultsDir());
		}

		try {
			ProcessBuilder builder = new ProcessBuilder(cmd);
			// The process is started but never awaited and its output is not read; true means only
			// that the launch itself succeeded.
			builder.start();
			return true;
		} catch (Exception e) {
			System.err.println("Error starting partner.exe: " + e.toString());
			return false;
		}
	}

	@Override
	public void reportTestRunEnd() {
	}

	@Override
	public void reportTestRunStart() {
	}

	@Override
	public void reportTestStart(InvokeKeyword invoke) {
		String parameters = getActualArgumentsAsString(invoke.getArgument());
		dispatcher.onKeywordTestStart(invoke.getName(), parameters);

		// write the test to the stdout
		logToStdOut(0, invoke.getName(), "");
	}

	@Override
	public void reportTestEnd(InvokeKeyword invoke) {
		// Uses the same argument formatting as reportTestStart, so the start and end messages for
		// a test carry matching parameters.
		String parameters = getActualArgumentsAsString(invoke.getArgument());
		dispatcher.onKeywordTestEnd(invoke.getName(), parameters);
	}

	@Override
	public void logMessage(String message) {
	}

	@Override
	public TestResult updateTestResultIfRequired(TestResult originalTestResult) {
		// Partner runs never change the test result.
		return originalTestResult;
	}

}
