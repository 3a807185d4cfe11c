package com.borland.silktest.jtf.internal;

import com.borland.util.ConnectionUtil;

/**
 * A simple data holder for the TrueLog file location information. 
 *
 */
public class TrueLogFileLocationInfo {
	
	/**
	 * The possible error states while preparing or writing the TrueLog
	 *
	 */
	public enum TrueLogError {
		/**
		 * Stored by name in the shared properties file and read back with valueOf, so renaming a
		 * constant breaks reading a file written before the rename.
		 */
		CouldNotWriteTrueLog
	}

	private String agentUrl;
	private String fileName;
	/**
	 * Null means no error; an error and a null file name can both be set when the agent failed to
	 * write the TrueLog.
	 */
	private TrueLogError error;
	
	public void setAgentUrl(String agentUrl) {
		this.agentUrl = agentUrl;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setError(TrueLogError error) {
		this.error = error;
	}

	public String getAgentUrl() {
		return agentUrl;
	}

	public String getFileName() {
		return fileName;
	}
	
	public TrueLogError getError() {
		return error;
	}
	
	/**
	 * Checks whether there is any TrueLog file available
	 * @return true if we have the file name of a TrueLog, false otherwise
	 */
	public boolean isTrueLogFileAvailable() {
		// Only the file name counts; an agent URL alone does not make a TrueLog available.
		if(fileName != null) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks whether the TrueLog is on the same machine as the test will be executed
	 * @return true if the agent URL denotes the local host
	 */
	public boolean isLocalTrueLogFile() {
		// Depends only on the agent URL, so it says nothing useful before the URL has been set.
		return ConnectionUtil.isLocalHost(agentUrl);
	}
}
