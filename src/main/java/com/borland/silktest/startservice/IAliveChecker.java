package com.borland.silktest.startservice;

/**
 * Asked by StartService on every tick while it waits for a started application.
 */
public interface IAliveChecker
{
    /**
     * @return true as soon as the application answers
     */
    boolean isAlive();

    /**
     * @return true if the application will not come up any more, which ends the wait at once
     */
    boolean isMoreWaitingHopeless();

    /**
     * @return true while the process of the application runs
     */
    boolean isProcessRunning();
}
