package com.borland.silktest.recorder.project;

import com.borland.util.Pattern;

import java.util.Objects;

/**
 * A base state that opens a browser, optionally on a start URL.
 */
public class RecorderBrowserBaseStateInfo extends RecorderBaseStateInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * The url can be changed, and it takes part in equals and hashCode.
	 */
	private String url;

	public RecorderBrowserBaseStateInfo(String logicalName, String className, String executable, Pattern executablePattern,
			String commandLineArguments, Pattern commandLineArgumentsPattern, String workingDirectory, String locator, String url) {
		super(logicalName, className, executable, executablePattern, commandLineArguments, commandLineArgumentsPattern,
				workingDirectory, locator);
		this.url = url;
	}

	public RecorderBrowserBaseStateInfo(String executable, Pattern executablePattern, String commandLineArguments,
			Pattern commandLineArgumentsPattern, String workingDirectory, String locator, String url) {
		// Logical name and class name are empty here, as in the parent's short constructor.
		this("", "", executable, executablePattern, commandLineArguments, commandLineArgumentsPattern, workingDirectory, locator, url);
	}

	/**
	 * No executable, arguments or working directory: the browser is chosen by the configuration.
	 */
	public RecorderBrowserBaseStateInfo(String locator, String url) {
		this("", Pattern.EMPTY, "", Pattern.EMPTY, "", locator, url);
	}

	@Override
	public RecorderBaseStateType getType() {
		return RecorderBaseStateType.Browser;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return super.toString() + ", url: " + url;
	}

	@Override
	public int hashCode() {
		// For example, with a parent hash h and a null url the result is 31 * h + 0.
		return 31 * super.hashCode() + Objects.hashCode(url);
	}

	@Override
	public boolean equals(Object obj) {
		// super.equals has already required the exact same class, so the cast only runs on a
		// RecorderBrowserBaseStateInfo.
		return super.equals(obj) && Objects.equals(url, ((RecorderBrowserBaseStateInfo) obj).url);
	}
}
