/*
 * Records test-run structure such as test cases, keywords and failures in an agent's TrueLog,
 * whether or not an agent is connected yet. A single shared instance wraps each event in a
 * statement object: with an agent it is sent at once, without one it is queued and replayed in
 * order by flush when a connection arrives or when stopTrueLog connects explicitly. The start
 * statement also publishes the resulting file name or write error through TrueLogFileNameHolder.
 * startTrueLog must come first, since it clears the queue and registers for connection events.
 */
package com.borland.silktest.jtf.internal;

import com.borland.silktest.jtf.common.internal.CannotWriteTrueLogFileException;
import com.borland.silktest.jtf.common.internal.ScriptContext;
import com.borland.silktest.recorder.project.AgentOptionsNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrueLogProxy implements IAgentConnectionListener {

	/**
	 * Created eagerly, so every caller shares one agent reference and one queue.
	 */
	private static TrueLogProxy instance = new TrueLogProxy();
	private Agent agent;
	private final List<ITrueLogStructureStatement> cachedStructureStatements = new ArrayList<ITrueLogStructureStatement>();
	/**
	 * Only toggled by startTrueLog and stopTrueLog; it does not reflect whether any statement
	 * reached an agent.
	 */
	private boolean truelogStarted = false;
	/**
	 * Stays null until the start statement has actually been sent to an agent.
	 */
	private String actualTrueLogFileName;

	public static final String PROPERTY_IS_RUNNING_IN_IDE = "silktest.isRunningInIDE";

	public static TrueLogProxy getInstance() {
		return instance;
	}

	private TrueLogProxy() {
	}

	/**
	 * Any exception from the agent is swallowed, and with no agent nothing happens.
	 */
	public void abortReplay() {
		if (agent != null) {
			try {
				agent.abortReplay();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onNewConnectionEstablished(Agent agent) {
		// Only the first announced connection is adopted; later ones leave the current agent and
		// queue untouched.
		if (!isConnectedToAgent()) {
			this.agent = agent;
			flush();
		}
	}

	public void startTrueLog(String defaultTrueLogFileName, Map<String, Object> trueLogOptions) {
		this.truelogStarted = true;
		cachedStructureStatements.clear();

		// Deletes the shared file so readers do not see a location left by an earlier run before
		// the new one is written.
		TrueLogFileNameHolder.reset();

		agent = Agent.getFirstConnectedAgent();
		if (agent == null) {
			Agent.addConnectionListener(this);
		}

		final boolean isSilkCentralTestExecution = System.getProperty(TrueLogFileNameUtil.PROPERY_SCTM_RESULTS_DIR) != null;
		// The keep-screenshot option is put into the map the caller passed, or into a new map when
		// it was null.
		if (isSilkCentralTestExecution) {
			if(trueLogOptions == null) {
				trueLogOptions = new HashMap<String, Object>();
			}
			
			trueLogOptions.put(AgentOptionsNames.OPT_TRUELOG_KEEP_SCREENSHOT_FILES, true);
		}
		
		final Map<String, Object> options = trueLogOptions;
		onNewStructureStatement(new ITrueLogStructureStatement() {

			@Override
			public void sendToAgent() {
				if (options != null) {
					agent.setTrueLogOptions(options);
				}

				TrueLogFileLocationInfo trueLogFileLocationInfo = new TrueLogFileLocationInfo();
				trueLogFileLocationInfo.setAgentUrl(agent.getHost());
				
				try {
					boolean isRunningInIDE = System.getProperty(PROPERTY_IS_RUNNING_IN_IDE) != null;

					actualTrueLogFileName = agent.startTrueLog(defaultTrueLogFileName, isRunningInIDE);
					trueLogFileLocationInfo.setFileName(actualTrueLogFileName);
				} catch (CannotWriteTrueLogFileException e) {
					// the agent couldn't write the TrueLog to a file
					trueLogFileLocationInfo.setError(TrueLogFileLocationInfo.TrueLogError.CouldNotWriteTrueLog);
				}
				
				// Written whether the start succeeded or failed, so the reader sees either a file
				// name or an error.
				TrueLogFileNameHolder.set(trueLogFileLocationInfo);
			}
		});
	}

	public String getActualTrueLogFileName() {
		return actualTrueLogFileName;
	}

	public void startTrueLog(String defaultTrueLogFileName) {
		startTrueLog(defaultTrueLogFileName, null);
	}

	/**
	 * The stop statement is queued before the fallback connect, so flush sends it after everything
	 * already cached, including the start.
	 */
	public void stopTrueLog() {
		onNewStructureStatement(new ITrueLogStructureStatement() {

			@Override
			public void sendToAgent() {
				agent.stopTrueLog();
			}
		});
		Agent.removeConnectionListener(this);
		this.truelogStarted = false;
		// Forces a connection so queued statements are not lost when no agent appeared during the
		// run.
		if (!isConnectedToAgent()) {
			agent = Agent.connect();
			flush();
		}
		// Needed because flush does not empty the queue.
		cachedStructureStatements.clear();
	}

	public void testCaseStart(final String className, final String methodName) {
		PerformerStatusService.getInstance().indicateInfo(PerformerStatusService.STATUS_SEVERITY_INFORMATIONAL, className);
		PerformerStatusService.getInstance().indicateInfo(PerformerStatusService.STATUS_SEVERITY_INFORMATIONAL, methodName);

		onNewStructureStatement(new ITrueLogStructureStatement() {

			@Override
			public void sendToAgent() {
				agent.testCaseStart(className, methodName);
			}
		});
	}

	public void keywordStart(final String keyword) {
		onNewStructureStatement(new ITrueLogStructureStatement() {

			@Override
			public void sendToAgent() {
				agent.keywordStart(keyword);
			}
		});
	}

	public void keywordEnd() {
		onNewStructureStatement(new ITrueLogStructureStatement() {

			@Override
			public void sendToAgent() {
				agent.keywordEnd();
			}
		});
	}

	public void keywordFailed(final String exceptionMessage, final ScriptContext scriptContext) {
		onNewStructureStatement(new ITrueLogStructureStatement() {

			@Override
			public void sendToAgent() {
				agent.keywordFailed(exceptionMessage, scriptContext);
			}
		});
	}

	public void testCaseEnd() {
		PerformerStatusService.getInstance().indicateTestCaseEnd();
		onNewStructureStatement(new ITrueLogStructureStatement() {
			@Override
			public void sendToAgent() {
				agent.testCaseEnd();
			}
		});
	}

	public void testCaseFailedWithVerifcationError(final String testClassName, final String errorMessage, final ScriptContext scriptContext) {
		PerformerStatusService.getInstance().indicateInfo(PerformerStatusService.STATUS_SEVERITY_ERROR, errorMessage);

		onNewStructureStatement(new ITrueLogStructureStatement() {

			@Override
			public void sendToAgent() {
				agent.testCaseFailedWithVerifcationError(testClassName, errorMessage, scriptContext);
			}
		});
	}

	public void testCaseFailedWithException(final String testClassName, final String errorMessage, final ScriptContext scriptContext) {
		PerformerStatusService.getInstance().indicateInfo(PerformerStatusService.STATUS_SEVERITY_ERROR, errorMessage);

		onNewStructureStatement(new ITrueLogStructureStatement() {

			@Override
			public void sendToAgent() {
				agent.testCaseFailedWithException(testClassName, errorMessage, scriptContext);
			}
		});
	}

	public void testIgnored(final String className, final String methodName) {
		onNewStructureStatement(new ITrueLogStructureStatement() {

			@Override
			public void sendToAgent() {
				agent.testCaseIgnored(className, methodName);
			}
		});
	}

	public boolean isTruelogStarted() {
		return truelogStarted;
	}

	/**
	 * Every public event method routes through here, keeping the order events were reported.
	 */
	private void onNewStructureStatement(ITrueLogStructureStatement statement) {
		if (isConnectedToAgent()) {
			statement.sendToAgent();
		} else {
			cachedStructureStatements.add(statement);
		}
	}

	private boolean isConnectedToAgent() {
		if (agent != null) {
			return true;
		}
		return false;
	}

	private void flush() {
		for (ITrueLogStructureStatement structureStatement : cachedStructureStatements) {
			structureStatement.sendToAgent();
		}
	}

	private interface ITrueLogStructureStatement {
		public void sendToAgent();
	}
}
