package com.borland.silk.keyworddriven.runner.workbench;

import com.borland.fastxd.sdk.common.basecomm.BasicMessageDispatchQueue;
import com.borland.fastxd.sdk.common.basecomm.Message;
import com.borland.fastxd.sdk.common.basecomm.exception.CommError;
import com.borland.silk.keyworddriven.OutParameter;
import com.borland.silk.keyworddriven.engine.ActualParameters;
import com.borland.silk.keyworddriven.engine.exceptions.WorkbenchConnectionException;
import com.borland.silk.keyworddriven.runner.KeywordMessageDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sends messages to the STW (Integration) and receives replies.
 */
class WorkbenchKeywordMessageDispatcher extends KeywordMessageDispatcher
{
    /**
     * Null when Workbench was already running or failed to launch; then connection errors are not
     * checked against the process.
     */
    private Process stw = null;
    
    public WorkbenchKeywordMessageDispatcher(BasicMessageDispatchQueue queue, Process stw)
    {
        super(queue);
        this.stw = stw;
    }
    
    public void onStartMidLevelKeywordExecution(String keywordName, int lineNumber, ActualParameters parameters)
    {
        // Message carries keyword name and line number, then a list of the input arguments only.
        final Message msg = createMessage(WorkbenchKeywordMessageIds.ON_START_MID_LEVEL_KEYWORD_EXEC, keywordName, lineNumber);
        
        final Object[] arguments = parameters.getInvokeArguments();
        final List<Object> inParameters = new ArrayList<Object>();
        
        if (arguments != null)
        {
            for (Object o : arguments)
            {
                // Output slots are dropped so the Integration receives input values alone.
                if (!(o instanceof OutParameter))
                {
                    inParameters.add(o);
                }
            }
        }
        
        msg.addParam(inParameters);
        communicator.sendSynchron(msg);
    }
    
    public void onEndMidLevelKeywordExecution(String keywordName, int lineNumber, ActualParameters parameters)
    {
        final Message msg = createMessage(WorkbenchKeywordMessageIds.ON_END_MID_LEVEL_KEYWORD_EXEC, keywordName, lineNumber);
        
        final List<String> outParameters = new ArrayList<String>();
        final Object[] outputParams = parameters.getOutputParameters();
        
        if (outputParams != null)
        {
            for (Object o : outputParams)
            {
                if (o instanceof OutParameter)
                {
                    final OutParameter op = (OutParameter) o;
                    // Assumes every output value is a String; another type throws
                    // ClassCastException.
                    final String value = (String) op.getValue();
                    
                    // Null outputs are sent as "" so that list positions stay aligned.
                    outParameters.add(value == null ? "" : value);
                }
            }
        }
        
        msg.addParam(outParameters);
        communicator.sendSynchron(msg);
    }
    
    /**
     * <p>
     * Notification to the Integration that a Keyword test started execution.
     * </p>
     * 
     * @param testName
     *                <dl>
     *                <dt>valid argument:</dt>
     *                <dd>not <code>null</code></dd>
     *                </dl>
     *                The name of the test.
     * @param testIdSilkCentral
     *                <dl>
     *                <dt>valid argument:</dt>
     *                <dd>may be <code>null</code>, then an empty id is sent</dd>
     *                </dl> The id of the test in Silk Central.
     *                
     */
    public void onStartKeywordTestExecution(String testName, String testIdSilkCentral)
    {
        final String id = testIdSilkCentral != null ? testIdSilkCentral : "";
        final Message msg = createMessage(WorkbenchKeywordMessageIds.ON_START_KEYWORD_TEST_EXEC, testName, id);
        
        communicator.sendSynchron(msg);
    }
    
    /**
     * <p>
     * Notification to the Integration that a Keyword test finished its
     * execution.
     * </p>
     * 
     * @param testName
     *                <dl>
     *                <dt>valid argument:</dt>
     *                <dd>not <code>null</code></dd>
     *                </dl>
     *                The name of the test.
     * @param testIdSilkCentral
     *                <dl>
     *                <dt>valid argument:</dt>
     *                <dd>may be <code>null</code>, then an empty id is sent</dd>
     *                </dl> The id of the test in Silk Central.
     *                
     */
    public void onEndKeywordTestExecution(String testName, String testIdSilkCentral)
    {
        final String id = testIdSilkCentral != null ? testIdSilkCentral : "";
        final Message msg = createMessage(WorkbenchKeywordMessageIds.ON_END_KEYWORD_TEST_EXEC, testName, id);
        
        communicator.sendSynchron(msg);
    }
    
    public boolean setActiveProject(String activeProjectName)
    {
        final Message msg = createMessage(WorkbenchKeywordMessageIds.SET_ACTIVE_PROJECT, activeProjectName);
        final Message reply = sendMessage(msg);
        
        // The reply's first parameter must be a Boolean; an empty reply throws
        // IndexOutOfBoundsException.
        return (Boolean) reply.getParameters().get(0);
    }
    
    public List<String> getFailedVerificationInfo()
    {
        final Message msg = createMessage(WorkbenchKeywordMessageIds.GET_FAILED_VERIFICATION_INFO);
        final Message reply = sendMessage(msg);
        final List<String> failedVerificationInfo = new ArrayList<String>();
        // Each reply parameter is expected to be one String of verification info; an empty reply
        // means no failures.
        final Iterator itr = reply.getParameters().iterator();
        
        while (itr.hasNext())
        {
            final String info = (String) itr.next();
            
            failedVerificationInfo.add(info);
        }
        
        return (failedVerificationInfo);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onConnectionError(CommError error)
    {
        // The process exit code tells a crash apart from a still-starting Workbench.
        if (null != stw)
        {
            try
            {
                // Throws IllegalThreadStateException while the process runs; that is caught below.
                int returnValue = stw.exitValue();
                
                // A nonzero exit turns the connection error into a WorkbenchConnectionException
                // carrying the process output.
                if (0 != returnValue)
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stw.getInputStream()));
                    StringBuilder stdOut = new StringBuilder();
                    
                    try
                    {
                        String line;
                        
                        while (null != (line = reader.readLine()))
                        {
                            // Lines are joined without separators.
                            stdOut.append(line);
                        }
                    }
                    catch (IOException e)
                    {
                        // do nothing
                    }
                    
                    throw new WorkbenchConnectionException(stdOut.toString());
                }
            }
            // This exception occurs if we cannot determine the exit value because the stw process is still running
            catch (IllegalThreadStateException ex)
            {
                // process still running, nothing to report
            }
        }
        
        // Returned when the process is still running, exited with 0, or was never known.
        return (true);
    }
}
