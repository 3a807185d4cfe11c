/*
 * Java front for one assembly's native keyword bridge, covering keyword lookup, invocation and
 * result logging. It holds only the assembly's path and hands every call to native code.
 */
package com.borland.silk.keyworddriven.runner.dotnet;

import java.io.File;
import java.util.Map;

class DotNetKeywordInvoker {
	// read by the native side
	private final String location;

	public DotNetKeywordInvoker(File location) {
		// The path must be stored before init runs, because the native side reads this field.
		this.location = location.getAbsolutePath();
		init();
	}

	public void invoke(String keyword, Object... arguments) {
		invokeImpl(keyword, arguments);
	}

	private native void init();

	private native void invokeImpl(String keyword, Object... arguments);

	public native Map<String, String> getMidLevelKeywords();

	public native Map<String, String> getKeywordDrivenTests();

	public native String getLowLevelKeywordLibrary();

	public native void onTestRunStart();

	public native void onTestRunEnd();

	public native void logTestStart(String testName);

	public native void logTestEnd();

	public native void logKeywordStart(String keywordName, String parameters);

	public native void logKeywordEnd();

	public native void logKeywordFailed(String message, Throwable error);

	public native void logVerbose(String message);

	public native String getGlobalVariables();
}
