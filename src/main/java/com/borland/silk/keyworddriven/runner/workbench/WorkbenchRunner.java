package com.borland.silk.keyworddriven.runner.workbench;

import com.borland.silk.keyworddriven.engine.AbstractKeywordRunner;
import com.borland.silk.keyworddriven.engine.ActualParameters;
import com.borland.silk.keyworddriven.engine.ConnectionUtil;
import com.borland.silk.keyworddriven.engine.DebugContext;
import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.IKeywordLogger;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordRegistry;
import com.borland.silk.keyworddriven.engine.SilkTestKeywordRunnerUtils;
import com.borland.silk.keyworddriven.engine.TestResult;
import com.borland.silk.keyworddriven.engine.exceptions.KeywordProjectNotFoundException;
import com.borland.silk.keyworddriven.engine.model.InvokeKeyword;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keyword runner that executes the keywords using SilkTest Workbench.
 */
public class WorkbenchRunner extends AbstractKeywordRunner implements IKeywordLogger
{
    private final static String SCP_WORKINGFOLDER = "silk.keyworddriven.engine.scp.workingfolder";
    
    /**
     * Joins connection values with the control character U+0001, which is unlikely to appear in
     * any value.
     */
    private final static String CONNECTION_INFO_SEPARATOR = String.valueOf(Character.toChars(1));
    
    private final WorkbenchKeywordLibrary library;
    private final WorkbenchKeywordMessageDispatcher dispatcher;
    
    /**
     * Set by startWorkbench; stays null if no launch happened or the launch failed.
     */
    private Process stwProcess = null;
    
    /**
     * Stores if we started the Workbench ourselves
     */
    private boolean startedWorkbench = false;
    
    public WorkbenchRunner(WorkbenchKeywordLibrary library, EngineOptions options)
    {
        super(options);
        this.library = library;
        
        int port = library.getPort();
        boolean shouldSetActiveProject = false;
        
        // Workbench is launched only without a known port; with a known port the runner just
        // connects.
        if (WorkbenchKeywordLibrary.UNKNOWN_PORT == port)
        {
            // launch Workbench STW.exe
            port = ConnectionUtil.getAvailablePort();
            
            // Read TP.xml with connection info
            // The path to TP.xml may be given in silk.keyworddriven.engine.scp.workingfolder
            boolean hasTpXml = false;
            // Property may name the TP.xml file itself or the folder that holds it.
            final String workingFolder = System.getProperty(SCP_WORKINGFOLDER);
            File tpXmlFile = null;
            
            if (workingFolder != null)
            {
                // If the working folder is a reference to a file and not to a directory, use the file directly
                final File workingFolderFile = new File(workingFolder);
                
                if (workingFolderFile.isFile())
                {
                    tpXmlFile = workingFolderFile;
                }
                // If the working folder is a reference to a directory, expect a TP.xml in this directory
                else if (workingFolderFile.isDirectory())
                {
                    tpXmlFile = new File(workingFolder, WorkbenchKeywordLibrary.TP_XML);
                }
            }
            
            // If we were not able to find a TP.xml in the working folder of the command line
            // search again in the package
            if (null == tpXmlFile || !tpXmlFile.exists())
            {
                // Only libraries with a client version are expected to contain a TP.xml,
                // otherwise fall back to connectioninfo.properties
                if (isKeywordLibraryFromAtLeast165(library))
                {
                    tpXmlFile = library.getTPXml();
                }
            }
            
            // If we found a TP.xml, use it
            if (tpXmlFile != null && tpXmlFile.exists())
            {
                startedWorkbench = startWorkbench(tpXmlFile, port);
                // Set even if the launch failed, so connectioninfo.properties is not tried as a
                // second launch.
                hasTpXml = true;
            }
            
            if (!hasTpXml)
            {
                final Map<String, String> connectionInfo = library.getConnectionInfo();
                // With no properties file every value is null and is sent as the text "null".
                startedWorkbench = startWorkbench(new WorkbenchConnectionInfo(connectionInfo), port);
            }
            
            shouldSetActiveProject = true;
        }
        
        // Must come after the launch so that stwProcess is known to the dispatcher.
        dispatcher = new WorkbenchKeywordMessageDispatcher(library.getMessageDispatchQueue(), stwProcess);
        dispatcher.start(port);
        
        if (shouldSetActiveProject)
        {
            // Only after a fresh launch; the project name is the library name.
            final boolean foundProject = dispatcher.setActiveProject(this.library.getLibraryName());
            
            if (!foundProject)
            {
                throw new KeywordProjectNotFoundException(this.library.getLibraryName());
            }
        }
    }
    
    @Override
    public void reportTestStart(InvokeKeyword invoke)
    {
        dispatcher.onStartKeywordTestExecution(invoke.getName(), invoke.getId());
        library.getLogger().reportTestStart(invoke);
    }
    
    @Override
    public void reportTestEnd(InvokeKeyword invoke)
    {
        dispatcher.onEndKeywordTestExecution(invoke.getName(), invoke.getId());
        library.getLogger().reportTestEnd(invoke);
    }
    
    @Override
    public void cleanUp()
    {
        // A Workbench that was already running is left open; only the one launched here is told
        // playback ended.
        if (startedWorkbench)
        {
            dispatcher.onEndKeywordPlayback(true);
        }
        
        dispatcher.shutdown();
    }
    
    @Override
    protected void executeKeywordImpl(String keywordName, ActualParameters parameters, KeywordRegistry registry)
    {
        if (dispatcher.isLowLevelKeyword(keywordName))
        {
            dispatcher.invokeLowLevelKeyword(keywordName, DebugContext.getInstance().getCurrentLine(), parameters);
        }
        else
        {
            executeKeywordSequence(keywordName, parameters, registry);
        }
    }
    
    @Override
    public void executeKeywordSequence(String keywordName, ActualParameters parameters, KeywordRegistry registry)
    {
        // Level 0 is the test itself, which is reported through reportTestStart/End rather than as
        // a mid-level keyword.
        final boolean isFirstMidLevelKeyword = 0 == DebugContext.getInstance().getCurrentLevel();
        final int lineNumber = DebugContext.getInstance().getCurrentLine();
        
        if (!isFirstMidLevelKeyword)
        {
            dispatcher.onStartMidLevelKeywordExecution(keywordName, lineNumber, parameters);
        }
        
        // Start and end notices wrap the nested run; the end notice is sent even if it throws.
        try
        {
            super.executeKeywordSequence(keywordName, parameters, registry);
        }
        finally
        {
            if (!isFirstMidLevelKeyword)
            {
                dispatcher.onEndMidLevelKeywordExecution(keywordName, lineNumber, parameters);
            }
        }
    }
    
    @Override
    public String toString()
    {
        return "W";
    }
    
    @Override
    protected KeywordLibrary getLibrary()
    {
        return library;
    }
    
    @Override
    protected void logToStdOut(int indent, String keywordName, String arguments)
    {
        // Nothing is logged to stdout by this runner.
    }
    
    /**
     * Launch STW.exe
     */
    private boolean startWorkbench(File tpXmlFile, int port)
    {
        // Passes the TP.xml path for STW.exe to create a data source from.
        final List<String> args = new ArrayList<String>();
        final File gui = new File(SilkTestKeywordRunnerUtils.OA_HOME, "gui");
        final File stw = new File(gui, "stw.exe");
        
        args.add(stw.getAbsolutePath());
        args.add("/createdsn");
        args.add(tpXmlFile.getAbsolutePath());
        args.add("/keywordport");
        args.add(String.valueOf(port));
        args.add("/javapid");
        // Tells STW.exe the id of this JVM.
        args.add(String.valueOf(getProcessId()));
        
        try
        {
            final ProcessBuilder pb = new ProcessBuilder(args);
            
            stwProcess = pb.start();
            
            return (true);
        }
        
        catch (Exception ex)
        {
            // A launch failure is only printed; the constructor still connects on the port and
            // fails there.
            System.err.println("Error starting STW.exe: " + ex.toString());
            ex.printStackTrace();
            return (false);
        }
    }
    
    /**
     * Launch STW.exe
     * 
     * @param connectionInfo
     * <dl>
     * <dt>valid argument:</dt>
     * <dd>no <code>null</code> value</dd>
     * </dl>
     * @param port
     * <dl>
     * <dt>valid argument:</dt>
     * <dd>no negative value</dd>
     * </dl>
     * 
     * @return <code>true</code>, if the workbench could be started.
     * 
     *         <code>false</code>, if the workbench could no be started.
     */
    private boolean startWorkbench(IWorkbenchConnectionInfo connectionInfo, int port)
    {
        final List<String> args = new ArrayList<String>();
        final File gui = new File(SilkTestKeywordRunnerUtils.OA_HOME, "gui");
        final File stw = new File(gui, "stw.exe");
        
        args.add(stw.getAbsolutePath());
        
        final StringBuilder connectionInfoBuffer = new StringBuilder();
        
        // The order of fields is fixed: name, type, server, port, schema, user, password, TP user,
        // TP password. Null values become the text "null". Example: "db" U+0001 "MSSQL" …
        connectionInfoBuffer.append(connectionInfo.getDbName());
        connectionInfoBuffer.append(WorkbenchRunner.CONNECTION_INFO_SEPARATOR);
        connectionInfoBuffer.append(connectionInfo.getDbType());
        connectionInfoBuffer.append(WorkbenchRunner.CONNECTION_INFO_SEPARATOR);
        connectionInfoBuffer.append(connectionInfo.getDbServer());
        connectionInfoBuffer.append(WorkbenchRunner.CONNECTION_INFO_SEPARATOR);
        connectionInfoBuffer.append(connectionInfo.getDbPort());
        connectionInfoBuffer.append(WorkbenchRunner.CONNECTION_INFO_SEPARATOR);
        connectionInfoBuffer.append(connectionInfo.getDbSchema());
        connectionInfoBuffer.append(WorkbenchRunner.CONNECTION_INFO_SEPARATOR);
        connectionInfoBuffer.append(connectionInfo.getDbUser());
        connectionInfoBuffer.append(WorkbenchRunner.CONNECTION_INFO_SEPARATOR);
        connectionInfoBuffer.append(connectionInfo.getDbPwd());
        connectionInfoBuffer.append(WorkbenchRunner.CONNECTION_INFO_SEPARATOR);
        connectionInfoBuffer.append(connectionInfo.getTpUser());
        connectionInfoBuffer.append(WorkbenchRunner.CONNECTION_INFO_SEPARATOR);
        connectionInfoBuffer.append(connectionInfo.getTpPwd());
        
        args.add("/connectioninfo");
        // Passwords travel in plain text on the command line.
        args.add(connectionInfoBuffer.toString());
        args.add("/keywordport");
        args.add(String.valueOf(port));
        args.add("/javapid");
        args.add(String.valueOf(getProcessId()));
        
        try
        {
            final ProcessBuilder pb = new ProcessBuilder(args);
            
            stwProcess = pb.start();
            
            return (true);
        }
        
        catch (Exception ex)
        {
            System.err.println("Error starting STW.exe: " + ex.toString());
            ex.printStackTrace();
            return (false);
        }
    }
    
    /**
     * Returns the JVM process id, which is passed to STW.exe.
     */
    int getProcessId()
    {
        // Relies on the "pid@host" form of the runtime name; any other form makes parseInt throw
        // NumberFormatException.
        final String vmName = ManagementFactory.getRuntimeMXBean().getName();
        final String[] parts = vmName.split("@");
        
        // part[0] is the id of the running JVM process
        return (Integer.parseInt(parts[0]));
    }
    
    @Override
    public void reportTestRunEnd()
    {
        library.getLogger().reportTestRunEnd();
    }
    
    @Override
    public void reportTestRunStart()
    {
        library.getLogger().reportTestRunStart();
    }
    
    @Override
    public void reportKeywordStart(InvokeKeyword invoke, ActualParameters parameters)
    {
        library.getLogger().reportKeywordStart(invoke, parameters);
        
    }
    
    @Override
    public void reportKeywordEnd(InvokeKeyword invoke, ActualParameters parameters)
    {
        library.getLogger().reportKeywordEnd(invoke, parameters);
        
    }
    
    @Override
    public void reportKeywordFailed(String message, Throwable t)
    {
        library.getLogger().reportKeywordFailed(message, t);
    }
    
    /**
     * Forwards the message to the logger of the library.
     */
    @Override
    public void logMessage(String message)
    {
        library.getLogger().logMessage(message);
    }
    
    @Override
    public TestResult updateTestResultIfRequired(TestResult originalTestResult)
    {
        // Only a passed result is downgraded; failed results skip the extra round trip to
        // Workbench.
        if (originalTestResult.isPassed())
        {
            final List<String> failedVerificationInfo = dispatcher.getFailedVerificationInfo();
            
            if (!failedVerificationInfo.isEmpty())
            {
                // Any reported verification failure turns a passed test into a failed one.
                return (TestResult.failed(originalTestResult.getTestName(), new VerificationFailedException(failedVerificationInfo)));
            }
        }
        
        return (originalTestResult);
    }
    
    /**
     * <p>
     * Checks if the keyword library has a client version, which marks a library from version 16.5 on.
     * </p>
     * 
     * @param keywordLibrary
     * <dl>
     * <dt>valid argument:</dt>
     * <dd>no <code>null</code> value</dd>
     * </dl>
     * 
     * @return <code>true</code>, if the keyword library has a non-empty
     * client version.
     * 
     *         <code>false</code>, if the client version is empty.
     */
    private boolean isKeywordLibraryFromAtLeast165(KeywordLibrary keywordLibrary)
    {
        final String clientVersion = keywordLibrary.getClientVersion();
        
        // Throws NullPointerException if the library returns a null client version.
        return (!clientVersion.isEmpty());
    }
}
