/*
 * Signals that keyword recursion went deeper than the allowed limit, recording which keyword and
 * line triggered it.
 */
package com.borland.silk.keyworddriven.engine.exceptions;

import com.borland.silk.keyworddriven.engine.Messages;

/**
 * Exception thrown if keyword recursion depth exceeds the limit.
 */
public class KeywordStackOverflowException extends RuntimeException
{
    private String keyword;

    private int lineNumber;

    public KeywordStackOverflowException(final String keyword, final int lineNumber, final int limit)
    {
        // The limit is used only to format the message and is not stored; only the keyword and
        // line number remain available afterwards.
        super(String.format(Messages.KeywordEngine_KeywordStackOverflowException, keyword, limit));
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
