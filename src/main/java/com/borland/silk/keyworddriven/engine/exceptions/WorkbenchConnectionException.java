package com.borland.silk.keyworddriven.engine.exceptions;

/**
 * This exception is thrown when the connection to the workbench can't be established.
 */
public class WorkbenchConnectionException extends RuntimeException
{
    /**
     * The message is passed through unchanged.
     */
    public WorkbenchConnectionException(String msg)
    {
        super(msg);
    }
}
