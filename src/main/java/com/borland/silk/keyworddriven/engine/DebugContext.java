/*
 * Process-wide singleton holding the keyword logger, a stack of composed-keyword frames with each
 * frame's current step index, and the nesting level. init must run before getInstance, which
 * otherwise throws. Runners push a frame when entering a sequence and pop it when leaving.
 * setCurrentLine records the step index and, at level 1, sends an HTTP GET to the callback with
 * the index appended. All runners share this single instance.
 */
package com.borland.silk.keyworddriven.engine;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Stack;

public class DebugContext {
	
	private static DebugContext instance;
	
	private final String callback;
	private final IKeywordLogger keywordLogger;
	
	private class KeywordState {
		private String name;
		private int currentLine = 0;
		
		public KeywordState(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
		
		public int getCurrentLine() {
			return currentLine;
		}
		
		public void setCurrentLine(int currentLine) {
			this.currentLine = currentLine;
		}
	};
	
	private Stack<KeywordState> midLevelKeywords = new Stack<>();
	
	/**
	 * Changes together with the stack in enter and leave, so it equals the number of frames.
	 */
	private int level = 0;

	public static DebugContext getInstance() {
		if (instance == null) {
			throw new RuntimeException("DebugContext not initialized!");
		}
		return instance;
	}
	
	public static void init(String callback, IKeywordLogger logger) {
		instance = new DebugContext(callback, logger);
	}
	
	private DebugContext(String callback, IKeywordLogger logger) {
		if (logger == null) {
			throw new NullPointerException();
		}
		this.callback = callback;
		this.keywordLogger = logger;
	}
	
	public void enterMidLevelKeyword(String name) {
		midLevelKeywords.push(new KeywordState(name));
		level++;
	}
	
	public void leaveMidLevelKeyword() {
		midLevelKeywords.pop();
		level--;
	}

	public int getCurrentLevel() {
		return level;
	}

	public int getCurrentLine() {
		// Reports 0 when no frame is active.
		return midLevelKeywords.size() == 0 ? 0 : midLevelKeywords.peek().getCurrentLine();
	}

	/**
	 * Precondition: a frame has been entered, because the top of the stack is read without a
	 * check.
	 */
	public void setCurrentLine(int line) {
		// save state for debugging
		midLevelKeywords.peek().setCurrentLine(line);

		// on the top level, report the current line to the callback
		if (level == 1 && callback != null && !callback.isEmpty()) {
			try {
				// The callback text is used as a prefix, so a callback ending in line= with step 3
				// requests line=3.
				URL url = new URL(callback + line);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				// wait at most 100 ms for the connection
				connection.setConnectTimeout(100);
				connection.setRequestMethod("GET");
				connection.connect();
				// Reading the response code sends the request and waits for the reply. Any failure
				// is swallowed so reporting cannot stop a run.
				connection.getResponseCode();
				connection.disconnect();
			} catch (Exception e) {
				// connection not established, ignore this
			}
		}
	}

	public IKeywordLogger getKeywordLogger() {
		return keywordLogger;
	}

}
