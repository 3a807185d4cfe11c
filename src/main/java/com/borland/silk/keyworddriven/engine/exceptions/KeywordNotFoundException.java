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
     * The keyword name is stored and also formatted into the text.
     */
    public KeywordNotFoundException(final String keyword, final int lineNumber)
    {
        super(String.format(Messages.KeywordEngine_KeywordNotFoundException, keyword));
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
