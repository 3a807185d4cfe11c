/*
 * Holds the integer ids of the messages the dispatcher sends to the partner. Each value from 1000
 * to 1007 is used by exactly one dispatcher method, and the private constructor prevents creating
 * instances.
 */
package com.borland.silk.keyworddriven.runner.partner;

class PartnerMessageIds {

	public static final int GET_KEYWORD_LIBRARY_DESCRIPTION = 1000;
	public static final int ON_REPLAY_ERROR = 1001;
	public static final int SETUP_EXECUTION = 1002;

	public static final int KEYWORD_START = 1003;
	public static final int KEYWORD_END = 1004;
	public static final int KEYWORD_FAILED = 1005;
	public static final int KEYWORD_TEST_START = 1006;
	public static final int KEYWORD_TEST_END = 1007;

	private PartnerMessageIds() {
	}

}
