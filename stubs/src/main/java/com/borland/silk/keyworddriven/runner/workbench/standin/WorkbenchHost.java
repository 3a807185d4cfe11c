/*
 * Stand-in for the workbench host program (the one the Workbench keyword runner launches as
 * <agent home>/gui/stw.exe), which cannot be had here. The launcher stubs/agent-home/gui/stw.exe
 * starts it with the runner's arguments: /connectioninfo <values> or /createdsn <TP.xml>,
 * /keywordport <port> and /javapid <pid>. It listens on the keyword port through the message
 * library and answers each message the runner sends from the projects and low-level keywords
 * listed in projects.txt beside the launcher. A keyword runs by being logged; it gives back the
 * out values its line lists, or the error text its line lists, or passes with a failed
 * verification that the runner asks for at the end of the test. The log goes to the file the
 * launcher names (system property workbench.log), begun afresh at each start. The host ends when
 * the runner closes the connection or its process ends.
 */
package com.borland.silk.keyworddriven.runner.workbench.standin;

import com.borland.fastxd.sdk.common.basecomm.BasicMessageDispatchQueue;
import com.borland.fastxd.sdk.common.basecomm.DummyExecManagerInitializer;
import com.borland.fastxd.sdk.common.basecomm.ICommunicator;
import com.borland.fastxd.sdk.common.basecomm.IMessageDispatcher;
import com.borland.fastxd.sdk.common.basecomm.LoggerAdapter;
import com.borland.fastxd.sdk.common.basecomm.Message;
import com.borland.fastxd.sdk.common.basecomm.Protocol;
import com.borland.fastxd.sdk.common.basecomm.SocketCommunicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class WorkbenchHost implements IMessageDispatcher
{
    // The ids the keyword runner sends as the first parameter of each message.
    private static final int IS_LOW_LEVEL_KEYWORD = 0;
    private static final int INVOKE_LOW_LEVEL_KEYWORD = 1;
    private static final int ON_END_KEYWORD_EXEC = 2;
    private static final int ON_START_MID_LEVEL_KEYWORD_EXEC = 1000;
    private static final int ON_END_MID_LEVEL_KEYWORD_EXEC = 1001;
    private static final int SET_ACTIVE_PROJECT = 1002;
    private static final int GET_FAILED_VERIFICATION_INFO = 1003;
    private static final int ON_START_KEYWORD_TEST_EXEC = 1004;
    private static final int ON_END_KEYWORD_TEST_EXEC = 1005;
    
    private static final String CONNECTION_INFO_SEPARATOR = String.valueOf(Character.toChars(1));
    
    /**
     * Project name to its keywords; each keyword to the out values it gives back, or to the error
     * text it fails with.
     */
    private final Map<String, Map<String, LowLevelKeyword>> projects;
    private final PrintWriter log;
    private Map<String, LowLevelKeyword> activeProject = Collections.emptyMap();
    
    /**
     * The verifications that failed in the current test.
     */
    private final List<String> failedVerifications = new ArrayList<String>();
    
    WorkbenchHost(Map<String, Map<String, LowLevelKeyword>> projects, PrintWriter log)
    {
        this.projects = projects;
        this.log = log;
    }
    
    public static void main(String[] args) throws IOException, InterruptedException
    {
        final Map<String, String> options = new HashMap<String, String>();
        
        for (int i = 0; i + 1 < args.length; i += 2)
        {
            options.put(args[i], args[i + 1]);
        }
        
        if (!options.containsKey("/keywordport"))
        {
            // The runner reads this output when the host ends with a non-zero code.
            System.out.println("Usage: stw.exe (/connectioninfo <values> | /createdsn <TP.xml>) /keywordport <port> [/javapid <pid>]");
            System.exit(1);
        }
        
        final File home = new File(System.getProperty("workbench.home", "."));
        final String connectionInfo = options.get("/connectioninfo");
        final PrintWriter log = new PrintWriter(new OutputStreamWriter(new FileOutputStream(System.getProperty("workbench.log", "stw.log")), StandardCharsets.UTF_8), true);
        final WorkbenchHost host = new WorkbenchHost(readProjects(new File(home, "projects.txt")), log);
        
        log.println("started: " + (connectionInfo != null ? "database " + connectionInfo.split(CONNECTION_INFO_SEPARATOR)[0] : "data source " + options.get("/createdsn")));
        
        try
        {
            final BasicMessageDispatchQueue queue = new BasicMessageDispatchQueue(host, new Protocol(), new DummyExecManagerInitializer(), "Workbench stand-in");
            
            new SocketCommunicator(queue, Integer.parseInt(options.get("/keywordport")), new LoggerAdapter(WorkbenchHost.class));
        }
        catch (RuntimeException ex)
        {
            System.out.println("Cannot listen on keyword port " + options.get("/keywordport") + ": " + ex);
            System.exit(1);
        }
        
        // Without a runner process to serve there is nothing left to do.
        if (options.containsKey("/javapid"))
        {
            final Optional<ProcessHandle> runner = ProcessHandle.of(Long.parseLong(options.get("/javapid")));
            
            if (runner.isPresent())
            {
                runner.get().onExit().thenRun(() -> host.end("runner process ended"));
            }
            else
            {
                host.end("runner process not found");
            }
        }
        
        // The connection threads do not keep the program alive; end() stops it.
        Thread.currentThread().join();
    }
    
    /**
     * Reads the project list: a line "[name]" starts a project; each line after it is a keyword
     * name, optionally followed by "-> value, ..." (its out values), "! text" (its error text) or
     * "? text" (the text of a verification that fails in it). Lines starting with # are comments.
     */
    static Map<String, Map<String, LowLevelKeyword>> readProjects(File file) throws IOException
    {
        final Map<String, Map<String, LowLevelKeyword>> result = new HashMap<String, Map<String, LowLevelKeyword>>();
        Map<String, LowLevelKeyword> project = null;
        
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
        {
            line = line.trim();
            
            if (line.isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            
            if (line.startsWith("[") && line.endsWith("]"))
            {
                project = new HashMap<String, LowLevelKeyword>();
                result.put(line.substring(1, line.length() - 1).trim(), project);
            }
            else if (project == null)
            {
                throw new IOException(file + ": keyword before the first [project] line: " + line);
            }
            else if (line.contains("!"))
            {
                final int mark = line.indexOf('!');
                
                project.put(line.substring(0, mark).trim(), new LowLevelKeyword(Collections.<String>emptyList(), line.substring(mark + 1).trim(), null));
            }
            else if (line.contains("?"))
            {
                final int mark = line.indexOf('?');
                
                project.put(line.substring(0, mark).trim(), new LowLevelKeyword(Collections.<String>emptyList(), "", line.substring(mark + 1).trim()));
            }
            else if (line.contains("->"))
            {
                final int mark = line.indexOf("->");
                final List<String> outValues = new ArrayList<String>();
                
                for (String value : line.substring(mark + 2).split(","))
                {
                    outValues.add(value.trim());
                }
                
                project.put(line.substring(0, mark).trim(), new LowLevelKeyword(outValues, "", null));
            }
            else
            {
                project.put(line, new LowLevelKeyword(Collections.<String>emptyList(), "", null));
            }
        }
        
        return (result);
    }
    
    @Override
    public void acceptedConnection(ICommunicator communicator)
    {
        log.println("runner connected");
    }
    
    @Override
    public void shutdownConnection(ICommunicator communicator)
    {
        end("runner disconnected");
    }
    
    @Override
    public void dispatchMessage(ICommunicator communicator, Message message)
    {
        final List<Object> parameters = message.getParameters();
        final Message reply = communicator.createMessage();
        
        switch ((Integer) parameters.get(0))
        {
            case SET_ACTIVE_PROJECT:
                final String projectName = (String) parameters.get(1);
                final boolean known = projects.containsKey(projectName);
                
                if (known)
                {
                    activeProject = projects.get(projectName);
                }
                
                log.println("project " + projectName + (known ? " is active" : " is unknown"));
                reply.addParam(known);
                break;
                
            case IS_LOW_LEVEL_KEYWORD:
                reply.addParam(activeProject.containsKey(parameters.get(1)));
                break;
                
            case INVOKE_LOW_LEVEL_KEYWORD:
                invoke((String) parameters.get(1), (Integer) parameters.get(2), (List<?>) parameters.get(3), reply);
                break;
                
            case ON_START_KEYWORD_TEST_EXEC:
                failedVerifications.clear();
                log.println("test " + parameters.get(1) + " started");
                break;
                
            case ON_END_KEYWORD_TEST_EXEC:
                log.println("test " + parameters.get(1) + " ended");
                break;
                
            case ON_START_MID_LEVEL_KEYWORD_EXEC:
                log.println("  sequence " + parameters.get(1) + " (line " + parameters.get(2) + ") started with " + parameters.get(3));
                break;
                
            case ON_END_MID_LEVEL_KEYWORD_EXEC:
                log.println("  sequence " + parameters.get(1) + " (line " + parameters.get(2) + ") ended with " + parameters.get(3));
                break;
                
            case GET_FAILED_VERIFICATION_INFO:
                for (String verification : failedVerifications)
                {
                    reply.addParam(verification);
                }
                break;
                
            case ON_END_KEYWORD_EXEC:
                log.println("playback ended");
                break;
                
            default:
                log.println("unknown message " + parameters);
        }
        
        // Every message is answered: the runner waits for a reply even to its notices.
        communicator.sendReply(message, reply);
    }
    
    private void invoke(String keywordName, int lineNumber, List<?> inValues, Message reply)
    {
        final LowLevelKeyword keyword = activeProject.get(keywordName);
        final String error = keyword == null ? "The keyword " + keywordName + " is not in the active project" : keyword.error;
        
        log.println("    keyword " + keywordName + " (line " + lineNumber + ") with " + inValues
            + (error.isEmpty() ? " gives back " + keyword.outValues : " failed: " + error));
        
        if (error.isEmpty() && keyword.failedVerification != null)
        {
            log.println("    verification failed: " + keyword.failedVerification);
            failedVerifications.add(keyword.failedVerification);
        }
        reply.addParam(error);
        reply.addParam(false);
        reply.addParam(error.isEmpty() ? keyword.outValues : Collections.emptyList());
    }
    
    private void end(String reason)
    {
        log.println("ended: " + reason);
        log.close();
        System.exit(0);
    }
    
    /**
     * A keyword of a project: the out values it gives back, one per out argument, or the error
     * text it fails with ("" for none), and the text of a verification that fails in it (null for
     * none).
     */
    static class LowLevelKeyword
    {
        final List<String> outValues;
        final String error;
        final String failedVerification;
        
        LowLevelKeyword(List<String> outValues, String error, String failedVerification)
        {
            this.outValues = outValues;
            this.error = error;
            this.failedVerification = failedVerification;
        }
    }
}
