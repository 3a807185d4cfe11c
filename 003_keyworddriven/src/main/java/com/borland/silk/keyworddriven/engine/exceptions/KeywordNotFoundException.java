package com.borland.silk.keyworddriven.engine.exceptions;

import com.borland.silk.keyworddriven.engine.Messages;

/**
 * Exception thrown if a keyword can not be found.
 */
public class KeywordNotFoundException extends RuntimeException
{
    private static final long serialVersionUID = 343036821003777391L;

    private String            keyword;

    private int               lineNumber;

    /**
     * The message argument is the keyword name; it is stored as the keyword and also formatted
     * into the text.
     */
    public KeywordNotFoundException(final String message, final int lineNumber)
    {
        super(String.format(Messages.KeywordEngine_KeywordNotFoundException, message));
        this.keyword = message;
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
