package com.borland.silktest.startservice;

/**
 * Simple adapter class for IAliveChecker.
 */
public class AliveCheckerAdapter implements IAliveChecker
{
    /**
     * @return false
     */
    public boolean isAlive()
    {
        return false;
    }


    /**
     * 
     * @return false
     */
    public boolean isMoreWaitingHopeless()
    {
        return false;
    }


    /**
     * Reports no process, so a ProcessMonitoringAliveChecker-style tick never counts this checker
     * as hopeless.
     */
    public boolean isProcessRunning()
    {
        return false;
    }
}
