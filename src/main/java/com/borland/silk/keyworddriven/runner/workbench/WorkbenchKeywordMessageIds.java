/*
 * Holds the integer ids that WorkbenchKeywordMessageDispatcher puts on messages to the workbench,
 * one per notification or request. The values travel over the connection, so changing one changes
 * what the receiving side sees.
 */
package com.borland.silk.keyworddriven.runner.workbench;

/**
 * Defines constant ids to uniquely identify keyword messages.
 */
class WorkbenchKeywordMessageIds
{
    public final static int ON_START_MID_LEVEL_KEYWORD_EXEC = 1000;
    public final static int ON_END_MID_LEVEL_KEYWORD_EXEC = 1001;
    public final static int SET_ACTIVE_PROJECT = 1002;
    public final static int GET_FAILED_VERIFICATION_INFO = 1003;
    public final static int ON_START_KEYWORD_TEST_EXEC = 1004;
    public final static int ON_END_KEYWORD_TEST_EXEC = 1005;

    private WorkbenchKeywordMessageIds()
    {
        // no public constructor
    }
}
