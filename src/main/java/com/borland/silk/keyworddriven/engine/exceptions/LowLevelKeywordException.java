package com.borland.silk.keyworddriven.engine.exceptions;

/**
 * Exception thrown if a low level keyword fails, either with an error message or with a target exception.
 */
public class LowLevelKeywordException extends RuntimeException
{
    private String keyword;

    private int lineNumber;

    /**
     * This is a separate field, so getCause() does not return the target exception.
     */
    private Throwable targetException;

    public LowLevelKeywordException(final String keyword, final int lineNumber, final String message)
    {
        super(message);
        this.keyword = keyword;
        this.lineNumber = lineNumber;
    }

    /**
     * Keyword stays null and the line number stays 0 with this constructor; the message is copied
     * from the target.
     */
    public LowLevelKeywordException(final Throwable targetException)
    {
        super(targetException.getMessage());
        this.targetException = targetException;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public int getLineNumber()
    {
        return lineNumber;
    }

    public Throwable getTargetException()
    {
        return targetException;
    }
}
