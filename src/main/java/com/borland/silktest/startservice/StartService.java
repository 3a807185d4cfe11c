package com.borland.silktest.startservice;

import com.borland.util.FileUtils;
import com.borland.util.reader.ProcessStreamReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Service class to allow applications being startet and kept persistently running out and in of the workbench JVM.
 */

public class StartService
{
    /**
     * Duration when to get a timeout. The timer starts when waiting for the
     * application begins.
     */
    private static final long DEFAULT_LAUNCH_TIMEOUT = 3 * 60 * 1000; // 3 min

    /**Handle of the process. Might be null if the process is not running */
    private Process mProcess;

    /**The name of the executable to start including extension. E.g. "TTTNSLNR.dll"*/
    private final String mExecutable;

    /** Path of the lockfile: the temp directory plus the process name and extension ".lock"*/
    private final String mTmpFilePath;

    /**The file name of the executable. E.g. dir/TTTNSLNR.dll -> TTTNSLNR.dll*/
    private final String mProcessName;

    /**List of additional arguments which are used in the command line. Must not be null */
    private final List<String> mCommandLineArguments;

    /** Class wide, to avoid race conditions between all instances running within this JVM.*/
    private static volatile long launchLockOwningThread = 0L;

    /**
     * Timeout of how long the start of the application should take.
     */
    private final long mLaunchTimeout;



    /**
     * Wraps the File lock instance, in order to keep track of the current thread owning the lock
     */
    private static class WrappedLock
    {

        /**
         * the fileLock
         */
        private final FileLock fileLock;

        /**
         * Constructor, wraps the filelock
         * @param fileLock wrapped object
         * @param lockOwningThreadId current thread
         */
        WrappedLock(FileLock fileLock, long lockOwningThreadId)
        {
            this.fileLock = fileLock;

            // Records the owner in the class-wide field; acquireLockOnTmpFile only hands out a
            // lock while this field is 0.
            launchLockOwningThread = lockOwningThreadId;
        }



        /**
         * release th file lock and close its file
         * @throws IOException lock cannot be released
         */
        void release() throws IOException
        {
            // Clears the owner before the file lock is released, so another thread in this JVM may
            // already pass the owner check while the OS lock is still held.
            launchLockOwningThread = 0L;

            try
            {
                fileLock.release();
            }
            finally
            {
                // Closing the channel also releases the lock, and it runs even if release throws.
                fileLock.channel().close();
            }
        }

    }



    /**
     * Constructor.
     * @param executable name of the executable. Must not be null. Must exist and must not be protected!
     * @param commandLineArguments an optional array of command line arguments
     */
    public StartService(String executable, String... commandLineArguments)
    {
        // Read once per instance, so later changes to the system property do not affect this
        // object.
        mLaunchTimeout = getLaunchTimeout();
        mExecutable = executable;
        mProcessName = new File(mExecutable).getName();
        mCommandLineArguments = Arrays.asList(commandLineArguments);

        // Without a TMP environment variable the OpenAgent home is used for the lock file.
        String tmpPath = System.getenv("TMP");
        if (tmpPath == null)
            tmpPath = FileUtils.getOpenAgentHome();

        // All instances with the same file name share one lock file, even if they are in different
        // directories.
        mTmpFilePath = tmpPath + File.separator + mProcessName + ".lock";

    }



    /**
     * Start the application asynchronous.
     * 
     * @param isAliveChecker To check periodically the application is alive
     */
    public void startAsynchron(final IAliveChecker isAliveChecker)
    {
        startAsynchron(isAliveChecker, null);
    }



    /**
     * Start the application asynchronous.
     * @param isAliveChecker to check periodically the application is alive
     * @param progressMonitor A progress monitor to be updated.
     */

    public void startAsynchron(final IAliveChecker isAliveChecker, final IProgressMonitor progressMonitor)
    {
        boolean waiting = false;
        try
        {
            // This gets the lock. This is positioned outside the thread (especially out of assuming "nothing" is
            // happening in the thread), because that could lead to racing conditions.
            final WrappedLock lock = startInternal(isAliveChecker);
            // A null lock means the service is already alive or running, or another thread or
            // process holds the lock; no wait thread is started then.
            if (lock != null)
            {
                // Only wait for the alive startup in a separate thread
                Thread t = new Thread("FileLockReleaseThread")
                {
                    @Override
                    public void run()
                    {
                        // The lock is released by waitForApplication in its finally block, on this
                        // thread, not by the caller.
                        waitForApplication(isAliveChecker, progressMonitor, lock);
                    }
                };
                t.start();
                waiting = true;
            }
        }
        finally
        {
            // Once the wait thread runs, it reports progress and marks the monitor done itself.
            if (progressMonitor != null && !waiting)
                progressMonitor.done();
        }
    }



    /**
     * Start the application (Synchron)
     * @param isAliveChecker To check periodically the application is alive.
     * @param progressMonitor Progress monitor.
     */
    public void startSynchron(final IAliveChecker isAliveChecker, final IProgressMonitor progressMonitor)
    {
        try
        {
            final WrappedLock lock = startInternal(isAliveChecker);
            // The lock may be null; the wait then polls without the process-running check.
            waitForApplication(isAliveChecker, progressMonitor, lock);
        }
        finally
        {
            if (progressMonitor != null)
                progressMonitor.done();
        }
    }



    /**
     * Returns the name of the process.
     * @return file name of the executable. E.g. "TTTNSLNR.dll"
     */
    public String getProcessName()
    {
        return mProcessName;
    }



    /**
     * Returns a handle to the executable
     * @return handle of the executable
     */
    public File getExecutable()
    {
        // Get path to executable and load it, spawn the process with the proper path
        String openAgentHome = getOpenAgentHomeWithCheck();
        // Relative to the OpenAgent home; an absolute mExecutable path takes precedence through
        // java.io.File.
        return new File(openAgentHome, mExecutable);
    }



    /**
     * Do the starting stuff, but not wait for the process to terminate.
     * In case the process is already starting or running, null is returned.
     * @param isAliveChecker to verify if the process is already running.
     * @throws RuntimeException appears in case of various errors, fe. a file is not found or cannot be locked.
     * @return the lock, see {@link WrappedLock}
     */
    private synchronized WrappedLock startInternal(IAliveChecker isAliveChecker)
    {

        // If external process is not alive (use the same check as startup), load & start it up
        if (isAliveChecker.isAlive() || isProcessRunning())
            return null;

        String openAgentHome = getOpenAgentHomeWithCheck();

        File exe = getExecutable();
        if (!exe.exists())
        {
            throw new RuntimeException(MessageFormat.format(Messages.StartService_ExeNotFound, mExecutable, openAgentHome));
        }

        // Obtain exclusive access to this section (lock the lock file)
        WrappedLock lock = null;
        try
        {
            // Returns null if any holder, in this JVM or another process, already has the lock;
            // then nothing is launched.
            lock = acquireLockOnTmpFile();
            if (lock != null)
            {
                launchApplication(exe);
            }
            return lock;
        }
        catch (IOException ioe)
        {
            // The lock is released if the launch fails, so a failed start does not keep blocking
            // other launchers.
            if (lock != null)
            {
                try
                {
                    lock.release();
                }
                catch (IOException e2)
                {
                    // Ignore
                }
            }
            throw new RuntimeException(MessageFormat.format(Messages.StartService_IoError, mExecutable), ioe);
        }
    }



    /**
     * Finally launch the application.
     * 
     * @param exe file handle of the executable
     * 
     * @throws IOException if the executable is not conforming the spec
     */
    private void launchApplication(File exe) throws IOException
    {

        // Build the command line (consists of the executable and 
        // any additional command line arguments).
        List<String> commandList = new ArrayList<String>();
        commandList.add(exe.getAbsolutePath());
        commandList.addAll(mCommandLineArguments);

        // stderr is merged into stdout so one reader thread drains both and the child cannot block
        // on a full pipe.
        ProcessBuilder builder = new ProcessBuilder(commandList).redirectErrorStream(true);
        // The child runs in the executable's own directory.
        builder.directory(exe.getParentFile().getCanonicalFile());

        mProcess = builder.start();

        Thread t = new Thread(new ProcessStreamReader(mProcess.getInputStream(), null, Charset.defaultCharset()));
        t.setName("Startservice - '" + exe.getName() + "' - Read Input Stream Thread");
        // A daemon thread so the reader does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }



    private String getOpenAgentHomeWithCheck()
    {
        // Get path to executable and load it, spawn the process with the proper path
        String openAgentHome = FileUtils.getOpenAgentHome();
        if (openAgentHome == null)
        {
            throw new RuntimeException(MessageFormat.format(Messages.StartService_EnvNotSet, mExecutable));
        }
        return openAgentHome;
    }



    /**
     * @return the wrapped file lock, or null if no lock was obtained
     * @throws IOException  reading the file fails
     * @throws FileNotFoundException file does not exists
     */
    private WrappedLock acquireLockOnTmpFile() throws FileNotFoundException, IOException
    {
        final File tmpFile = new File(mTmpFilePath);
        FileOutputStream fsOut = null;
        WrappedLock lock = null;
        try
        {
            // Opening for output truncates the lock file; its content is never used, only its
            // lock.
            fsOut = new FileOutputStream(tmpFile);
            // tryLock does not block; it returns null when another process holds the lock, and
            // throws an overlap error when this JVM already holds it.
            FileLock fileLock = fsOut.getChannel().tryLock();
            // The class monitor makes the owner check and WrappedLock creation atomic across
            // instances.
            synchronized (getClass())
            {
                if (fileLock != null && launchLockOwningThread == 0L)
                {
                    lock = new WrappedLock(fileLock, Thread.currentThread().getId());
                    return lock;
                }
            }
        }
        catch (OverlappingFileLockException e)
        {
        }
        finally
        {
            // Closing the stream releases the lock, so it stays open while the lock is held
            if (fsOut != null && lock == null)
            {
                fsOut.close();
            }
        }
        return null; //no lock was obtained
    }



    /**
     * Checks if the started process still exists.
     * @return true if still running or is starting up.
     */
    private synchronized boolean isProcessRunning()
    {
        if (mProcess == null)
        {
            return false;
        }
        else
        {
            try
            {
                // The method is used to determine if the process still exists.
                // According to javadoc you get an IllegalThreadStateException
                // if the process is still running.
                mProcess.exitValue();
                return false;
            }
            catch (IllegalThreadStateException e)
            {
                return true;
            }
        }
    }



    /**
     * Checks intermediate if the application is alive
     * @param isAliveChecker Checks for a possible alive  state.
     * @param progressMonitor a progress monitor to be updated.
     * @param lock file which is locked during the start.
     *        Using this lock file avoids double-execution of the process.
     */
    private void waitForApplication(IAliveChecker isAliveChecker, IProgressMonitor progressMonitor, WrappedLock lock)

    {
        long startTime = System.currentTimeMillis();

        // Poll until the process is alive and available, the wait times out,
        // or the progress monitor is canceled
        try
        {
            do
            {
                // Available, return, ensuring release of lock.
                if (isAliveChecker.isAlive())
                {
                    return;
                }
                else
                {
                    if (progressMonitor != null)
                    {
                        // With a 500 ms sleep this gives 5 ticks per poll, so 20 polls, about 10
                        // s, fill 100 units.
                        int estimatedNumberOfIterations = 20;
                        int progressTicks = 100 / estimatedNumberOfIterations;
                        progressMonitor.worked(progressTicks);
                    }
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        throw new RuntimeException(MessageFormat.format(Messages.StartService_Interrupted, mExecutable));
                    }
                }

                // If loader OS process runs on timeout, or will never come alive 
                boolean isTimeout = (System.currentTimeMillis() - startTime) > mLaunchTimeout;
                // Called once per tick; ProcessMonitoringAliveChecker keeps state across these
                // calls.
                boolean moreWaitingIsHopeless = isAliveChecker.isMoreWaitingHopeless();

                if (isTimeout || moreWaitingIsHopeless)
                {
                    String message = null;
                    if (moreWaitingIsHopeless)
                    {
                        message = MessageFormat.format(Messages.StartService_Aborted, mExecutable);
                    }
                    else
                    {
                        message = MessageFormat.format(Messages.StartService_Timeout, mExecutable, (mLaunchTimeout / 1000));
                    }
                    throw new RuntimeException(message);
                }
                //If the lock exists but the process isn't alive, we might be be synchronizing with
                //another version of the startservice code.
                if (lock != null && !isProcessRunning())
                {
                    throw new StartupException(mExecutable);
                }
            }
            while (progressMonitor == null || !progressMonitor.isCanceled());
            // Reached only by cancellation; the process is then killed so a half-started one is
            // not left behind.
            if (mProcess != null)
                mProcess.destroy();

        }
        finally
        {
            if (progressMonitor != null)
            {
                progressMonitor.done();
            }
            // Releases the lock on every exit path, including success, timeout and exceptions.
            if (lock != null)
            {
                try
                {
                    lock.release();
                }
                catch (IOException e)
                {
                    // Do nothing.
                }
            }
        }

    }



    /**
     * Returns the launch timeout in ms.
     * @return launch timeout in ms
     */
    private long getLaunchTimeout()
    {
        long launchTimeout = DEFAULT_LAUNCH_TIMEOUT;

        String launchTimeoutString = System.getProperty("com.borland.silktest.StartService.launchtimeout");
        if (launchTimeoutString != null)
        {
            try
            {
                // The property is in seconds, e.g. "60" gives 60000 ms; a non-number falls back to
                // 3 minutes.
                launchTimeout = Long.parseLong(launchTimeoutString) * 1000;
            }
            catch (NumberFormatException e)
            {
                // Take default value
                launchTimeout = DEFAULT_LAUNCH_TIMEOUT;
            }
        }
        return launchTimeout;
    }



    /**
     * Launches the application with out wait for it to be fully started (also note that
     * there will be no check for other instances of this application
     * currently being started. Use with care as this may have undesired side effects).
     */
    public void start()
    {
        // Computed before the try so the error message can use it; this also throws if the
        // OpenAgent home is not set.
        final String executablePath = getExecutable().getAbsolutePath();
        try
        {
            // Skips the alive check and the lock file, so concurrent calls may start several
            // processes.
            launchApplication(getExecutable());
        }
        catch (IOException e)
        {
            throw new RuntimeException(MessageFormat.format(Messages.StartService_IoError, executablePath), e);
        }

    }
}
