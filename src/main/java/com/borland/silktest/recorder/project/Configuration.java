package com.borland.silktest.recorder.project;

/**
 * A run configuration: the browser and connection string to apply to a project's base states.
 * Both are null until set.
 */
public class Configuration {

	/**
	 * Null means no browser change, and applyConfiguration then skips browser base states.
	 */
	private RecorderBrowserType browserType;
	private String connectionString;

	public RecorderBrowserType getBrowserType() {
		return browserType;
	}

	public void setBrowserType(RecorderBrowserType browserType) {
		this.browserType = browserType;
	}

	public String getConnectionString() {
		return connectionString;
	}

	public void setConnectionString(String connectionString) {
		this.connectionString = connectionString;
	}
}
