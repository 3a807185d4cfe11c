package com.borland.silktest.startservice;

/**
 * A remote service that can tell whether it still answers.
 */
public interface IAlive
{
    /**
     * Through SpringRmiConnectionUtil's proxy, a failed remote access returns false here instead
     * of throwing.
     */
    boolean isAlive();
}
