package com.borland.silktest.startservice;

/**
 * Receives the progress of a start and can cancel it.
 */
public interface IProgressMonitor
{
    /**
     * StartService passes 5 for every 500 ms poll while it waits.
     */
    void worked(int work);

    void done();

    boolean isCanceled();
}
