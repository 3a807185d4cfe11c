package com.borland.silktest.startservice;

/**
 * Subclasses supply isProcessRunning; this class only turns its history into a hopeless verdict.
 */
public abstract class ProcessMonitoringAliveChecker implements IAliveChecker
{
    /**
     * Latches true on the first tick that sees the process and never resets, so one instance
     * serves one launch.
     */
    boolean processExistedIntermediate = false;

    String processName;


    public ProcessMonitoringAliveChecker(String processName)
    {
        this.processName = processName;
    }


    /** 
     * Be aware that this method is called for each tick
     * of the busy-waiting of StartService.waitForApplication().
     */
    public boolean isMoreWaitingHopeless()
    {
        boolean isProcessRunningNow = isProcessRunning();
        if (isProcessRunningNow)
        {
            processExistedIntermediate = true;
        }

        // A process that was never seen does not count as hopeless; only seen-then-gone does,
        // leaving the timeout to end the first case.
        if (processExistedIntermediate && !isProcessRunningNow)
        {
            // The process was running before but is gone now,
            // so it will probably never come up again.
            return true;
        }

        return false;
    }

    public String getProcessName()
    {
        return processName;
    }
}
