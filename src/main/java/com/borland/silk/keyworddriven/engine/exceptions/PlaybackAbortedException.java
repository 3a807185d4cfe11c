/*
 * Signals that playback was aborted, carrying the caller's message and the name of the keyword
 * concerned, which is final and set once.
 */
package com.borland.silk.keyworddriven.engine.exceptions;

/**
 * Exception thrown upon abort of the script.
 */
public class PlaybackAbortedException extends RuntimeException
{
    private final String keyword;

    public PlaybackAbortedException(String keyword, String message)
    {
        super(message);
        this.keyword = keyword;
    }

    public String getKeyword()
    {
        return keyword;
    }
}
