/*
 * Signals that an implemented keyword's script calls a keyword name that cannot be resolved,
 * keeping that name and the line number.
 */
package com.borland.silk.keyworddriven.engine.exceptions;

import com.borland.silk.keyworddriven.engine.Messages;

/**
 * Exception thrown if an implemented keyword call refers to an unknown keyword.
 */
public class KeywordReferenceException extends RuntimeException
{
    private String keyword;

    private int lineNumber;

    public KeywordReferenceException(final String callingScript, final String keyword, final int lineNumber)
    {
        // The calling script name appears only in the message text; just the keyword and line
        // number are stored for handlers.
        super(String.format(Messages.KeywordEngine_KeywordReferenceException, callingScript, keyword));
        this.keyword = keyword;
        this.lineNumber = lineNumber;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public int getLineNumber()
    {
        return lineNumber;
    }
}
