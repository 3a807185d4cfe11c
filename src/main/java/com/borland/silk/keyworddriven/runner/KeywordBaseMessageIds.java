package com.borland.silk.keyworddriven.runner;

/**
 * Ids of well known messages between platform specific runner and base keyword runner.
 */
class KeywordBaseMessageIds {

    /**
     * Each id is sent as the first message parameter, so the values must match on both sides of
     * the connection.
     */
    public static final int IS_LOW_LEVEL_KEYWORD = 0;
    public static final int INVOKE_LOW_LEVEL_KEYWORD = 1;
    public static final int ON_END_KEYWORD_EXEC = 2;

    private KeywordBaseMessageIds() {
    }
}
