/*
 * Plain stand-in for the automation agent host program, written for this project so that the
 * test-script API (com.borland.silktest.jtf) can run here. It drives no real application: it
 * serves IJtfAgent over RMI as "JtfAgent", registers its RMI port with the port registry (see
 * com.norberen.silktest.infoservice.server.InfoServiceServer) under "agentrmi", and answers from a
 * small table of test objects (TestObjectTable). Options, clipboard and console windows are
 * kept in memory; every change is printed to stdout. Base states launch the given executable and
 * give back the object of their locator; image actions and verifications answer from the asset
 * they are sent (AssetAnswers); DLL calls answer from dllfunctions.txt beside the table
 * (DllFunctionTable); the result log is written as text lines to the file the program names.
 *
 * Start (normally done by StartService through <agent home>/Agent/openAgent.exe):
 *   java com.borland.silktest.agent.standin.AgentStandIn <table file>
 * The port registry is asked through InfoServiceClient.getDefault().
 */
package com.borland.silktest.agent.standin;

import com.borland.silktest.jtf.Messages;
import com.borland.silktest.jtf.common.IBrowserType;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.ObjectNotFoundException;
import com.borland.silktest.jtf.common.TechDomain;
import com.borland.silktest.jtf.common.TruelogScreenshotMode;
import com.borland.silktest.jtf.common.internal.CannotWriteTrueLogFileException;
import com.borland.silktest.jtf.common.internal.IJtfAgent;
import com.borland.silktest.jtf.common.internal.JtfAssetFile;
import com.borland.silktest.jtf.common.internal.JtfImage;
import com.borland.silktest.jtf.common.internal.JtfImageVerificationResult;
import com.borland.silktest.jtf.common.internal.LogLevel;
import com.borland.silktest.jtf.common.internal.ScriptContext;
import com.borland.silktest.jtf.common.types.FindOptions;
import com.borland.silktest.jtf.common.types.ItemIdentifier;
import com.borland.silktest.jtf.common.types.Point;
import com.borland.silktest.jtf.common.types.Rect;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;
import com.norberen.silktest.infoservice.client.InfoServiceClient;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves the agent's RMI interface from an in-memory table of test objects rather than a running
 * application. invoke dispatches on the command name: Find and FindAll resolve locators through
 * the table, Get/Set commands read and write row properties, and any other command is only
 * recorded as the row's LastAction. Options, clipboard and console windows are kept in fields, and
 * the result log is a text file held open between startTrueLog and stopTrueLog. Most methods are
 * synchronized because RMI may deliver calls on several threads at once.
 */
public class AgentStandIn implements IJtfAgent
{
    private static final String PORT_NAME = "agentrmi";

    private final TestObjectTable table;
    private final DllFunctionTable dllFunctions;
    private PrintWriter resultLog;
    private final Map<String, Object> options = new LinkedHashMap<String, Object>();
    /** Console windows by title, the last opened is the active one. */
    private final Map<String, StringBuilder> consoles = new LinkedHashMap<String, StringBuilder>();
    private String clipboard = "";
    private Runnable onShutdown = () -> {};

    AgentStandIn(TestObjectTable table, DllFunctionTable dllFunctions)
    {
        this.table = table;
        this.dllFunctions = dllFunctions;
    }

    private static void print(String line)
    {
        System.out.println("[agent] " + line);
    }

    private static UnsupportedOperationException notServed(String what)
    {
        return new UnsupportedOperationException(what + ": not served by this stand-in.");
    }

    @Override
    public boolean isAlive()
    {
        return true;
    }

    @Override
    public synchronized void setOption(String optionName, Object optionValue)
    {
        options.put(optionName, optionValue);
        print("option " + optionName + " = " + optionValue);
    }

    @Override
    public synchronized void setOption(String optionName, Object optionValue, TechDomain[] applicableTechDomains)
    {
        options.put(optionName, optionValue);
        print("option " + optionName + " = " + optionValue + " for " + Arrays.toString(applicableTechDomains));
    }

    @Override
    public synchronized Object getOption(String optionName)
    {
        return options.get(optionName);
    }

    @Override
    public synchronized Object getOption(String optionName, TechDomain techDomain)
    {
        // The tech domain is ignored here, so one value per option name serves every domain,
        // including values set through the overload that names domains.
        return options.get(optionName);
    }

    @Override
    public synchronized void resetAllOptions()
    {
        options.clear();
        print("options reset");
    }

    @Override
    public synchronized Object invoke(JtfObjectHandle object, String publicClass, String command, List<Object> arguments, ScriptContext context)
    {
        TestObjectTable.Row row = table.get(object);
        String target = row == null ? "Desktop" : row.locator;
        print("invoke " + command + arguments + " on " + target);
        switch (command)
        {
        case "Find":
            return find(object, arguments);
        case "FindAll":
            List<JtfObjectHandle> handles = new ArrayList<JtfObjectHandle>();
            for (TestObjectTable.Row found : table.find(table.childLocator(object, (String) arguments.get(0))))
            {
                handles.add(table.handleOf(found));
            }
            return handles;
        case "ImageExists":
            return findImage(arguments) != null;
        case "ImageRectangle":
            return seenImage(arguments, target);
        case "ImageClick":
            Rect clicked = seenImage(arguments, target);
            // Without a click point the centre of the found rectangle's size is used, for example
            // (40, 10) for an 80 by 20 image, relative to the image rather than the screen.
            Point point = arguments.size() > 2 ? (Point) arguments.get(2) : new Point(clicked.getWidth() / 2, clicked.getHeight() / 2);
            if (row != null)
            {
                setProperty(row, "LastAction", "ImageClick[" + ((JtfImage) arguments.get(0)).getName() + " at " + point + "]");
            }
            return null;
        case "CallDllFunction":
            List<Object> result = dllFunctions.call(arguments);
            print("DLL call " + arguments.get(0) + " " + arguments.get(1) + " gives " + result);
            return result;
        case "UnloadDllFromAgent":
            return dllFunctions.unload((String) arguments.get(0));
        case "UnloadAllDllsFromAgent":
            dllFunctions.unloadAll();
            return null;
        case "SetFocus":
            focus(row);
            return null;
        case "IsFocused":
            return row != null && Boolean.TRUE.equals(row.properties.get("Focused"));
        case "TypeKeys":
        case "TypePasswordKeys":
            // keys typed on the desktop go to the focused object
            TestObjectTable.Row receiver = row != null ? row : focused();
            if (receiver != null)
            {
                focus(receiver);
                Object text = receiver.properties.get("Text");
                setProperty(receiver, "Text", (text == null ? "" : text.toString()) + arguments.get(0));
            }
            return null;
        default:
            if (row == null)
            {
                return null;
            }
            if (command.startsWith("Get") && arguments.isEmpty())
            {
                return row.properties.get(command.substring(3));
            }
            if (command.startsWith("Set") && arguments.size() == 1)
            {
                setProperty(row, command.substring(3), arguments.get(0));
                return null;
            }
            setProperty(row, "LastAction", command + arguments);
            return null;
        }
    }

    /**
     * Image actions send the image, then optionally the occurrence and (for ImageExists and
     * ImageRectangle) a search rectangle.
     */
    private static Rect findImage(List<Object> arguments)
    {
        int occurrence = arguments.size() > 1 ? (Integer) arguments.get(1) : 1;
        Rect searchRectangle = arguments.size() > 2 && arguments.get(2) instanceof Rect ? (Rect) arguments.get(2) : null;
        return AssetAnswers.find((JtfImage) arguments.get(0), occurrence, searchRectangle);
    }

    private static Rect seenImage(List<Object> arguments, String target)
    {
        Rect rect = findImage(arguments);
        if (rect == null)
        {
            throw new IllegalArgumentException("The image " + ((JtfImage) arguments.get(0)).getName() + " is not seen on " + target + ".");
        }
        return rect;
    }

    private JtfObjectHandle find(JtfObjectHandle parent, List<Object> arguments)
    {
        String locator = table.childLocator(parent, (String) arguments.get(0));
        List<TestObjectTable.Row> found = table.find(locator);
        if (!found.isEmpty())
        {
            return table.handleOf(found.get(0));
        }
        boolean throwException = arguments.size() < 2 || ((FindOptions) arguments.get(1)).throwObjectNotFoundException();
        if (throwException)
        {
            throw new ObjectNotFoundException("The object " + locator + " was not found.");
        }
        return null;
    }

    private TestObjectTable.Row focused()
    {
        for (TestObjectTable.Row row : table.rows())
        {
            if (Boolean.TRUE.equals(row.properties.get("Focused")))
            {
                return row;
            }
        }
        return null;
    }

    private void focus(TestObjectTable.Row row)
    {
        for (TestObjectTable.Row other : table.rows())
        {
            if (other.properties.containsKey("Focused") || other == row)
            {
                other.properties.put("Focused", other == row);
            }
        }
    }

    private void setProperty(TestObjectTable.Row row, String name, Object value)
    {
        row.properties.put(name, value);
        print("property " + name + " of " + row.locator + " = " + value);
    }

    @Override
    public synchronized void setProperty(JtfObjectHandle object, String publicClass, String name, Object value)
    {
        TestObjectTable.Row row = table.get(object);
        if (row == null)
        {
            throw new IllegalArgumentException("The desktop has no property " + name + ".");
        }
        setProperty(row, name, value);
    }

    @Override
    public synchronized Object getProperty(JtfObjectHandle object, String publicClass, String name)
    {
        TestObjectTable.Row row = table.get(object);
        if (row == null || !row.properties.containsKey(name))
        {
            throw new IllegalArgumentException("The object " + (row == null ? "Desktop" : row.locator) + " has no property " + name + ".");
        }
        return row.properties.get(name);
    }

    @Override
    public synchronized boolean exists(JtfObjectHandle object)
    {
        return object.isDesktopObjectHandle() || table.get(object) != null;
    }

    @Override
    public synchronized String getClipboardText()
    {
        return clipboard;
    }

    @Override
    public synchronized void setClipboardText(String text)
    {
        clipboard = text;
        print("clipboard = " + text);
    }

    @Override
    public void setApplicationConfigurations(Set<RecorderApplicationConfiguration> applicationConfigurations)
    {
        List<String> patterns = new ArrayList<String>();
        for (RecorderApplicationConfiguration configuration : applicationConfigurations)
        {
            patterns.add(configuration.getModuleNamePattern());
        }
        print("application configurations: " + patterns);
    }

    @Override
    public String getCommonClass(String guidOrName)
    {
        throw notServed("getCommonClass");
    }

    /**
     * Agent sends: exe, exePattern, args, argsPattern, workingDir, locator (the declared names
     * differ).
     */
    @Override
    public synchronized JtfObjectHandle executeBaseState(String executable, String executablePattern, String arguments, String argumentsPattern,
            String workingDirectory, String locator, ScriptContext scriptContext)
    {
        launch(executable, arguments, workingDirectory);
        return baseStateObject(locator);
    }

    /**
     * Agent sends: browserType, exe, exePattern, args, argsPattern, workingDir, connectionString,
     * locator, url.
     */
    @Override
    public synchronized JtfObjectHandle executeBrowserBaseState(IBrowserType browserType, String executable, String executablePattern, String arguments,
            String argumentsPattern, String workingDirectory, String connectionString, String locator, String url, ScriptContext scriptContext)
    {
        print("browser base state: " + (browserType == null ? "no browser type" : browserType.getDisplayName()) + ", url " + url
                + ", connection string " + connectionString);
        if (executable != null && !executable.isEmpty())
        {
            launch(executable, arguments, workingDirectory);
        }
        JtfObjectHandle browser = baseStateObject(locator);
        TestObjectTable.Row row = table.get(browser);
        setProperty(row, "BrowserType", browserType == null ? "" : browserType.getDisplayName());
        setProperty(row, "Url", url == null ? "" : url);
        return browser;
    }

    /**
     * Agent sends: connectionString, locator.
     */
    @Override
    public synchronized JtfObjectHandle executeMobileBaseState(String connectionString, String locator, ScriptContext scriptContext)
    {
        print("mobile base state: connection string " + connectionString);
        return baseStateObject(locator);
    }

    private static void launch(String executable, String arguments, String workingDirectory)
    {
        if (executable == null || !new File(executable).isFile())
        {
            throw new IllegalArgumentException(MessageFormat.format(Messages.BaseState_FileNotFound, executable));
        }
        List<String> command = new ArrayList<String>();
        command.add(executable);
        if (arguments != null && !arguments.trim().isEmpty())
        {
            // Arguments are split on whitespace only, so a quoted argument containing spaces
            // arrives as several arguments.
            command.addAll(Arrays.asList(arguments.trim().split("\\s+")));
        }
        ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
        if (workingDirectory != null && !workingDirectory.isEmpty())
        {
            builder.directory(new File(workingDirectory));
        }
        try
        {
            print("launched " + command + " as process " + builder.start().pid());
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("Cannot start " + executable + ": " + e.getMessage());
        }
    }

    private JtfObjectHandle baseStateObject(String locator)
    {
        List<TestObjectTable.Row> found = table.find(locator);
        if (found.isEmpty())
        {
            throw new ObjectNotFoundException("The object " + locator + " was not found.");
        }
        return table.handleOf(found.get(0));
    }

    @Override
    public synchronized void logMessage(boolean writeToTruelog, LogLevel logLevel, String message, TruelogScreenshotMode screenshotMode, ScriptContext scriptContext)
    {
        String entry = logLevel + ": " + message + " (screenshot " + screenshotMode + ")";
        print("log " + entry);
        if (writeToTruelog)
        {
            resultLog(entry);
        }
    }

    /**
     * Not an encryption: the stand-in only makes the text unreadable at a glance, reversibly.
     */
    @Override
    public String encrypt(String rawValue)
    {
        return Base64.getEncoder().encodeToString(rawValue.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String decrypt(String encryptedValue)
    {
        return new String(Base64.getDecoder().decode(encryptedValue), StandardCharsets.UTF_8);
    }

    @Override
    public synchronized String describeTestObject(JtfObjectHandle testObject)
    {
        TestObjectTable.Row row = table.get(testObject);
        return row == null ? "Desktop" : row.javaClass.substring(row.javaClass.lastIndexOf('.') + 1) + " " + row.locator;
    }

    /**
     * Console windows: Open [null, title], TypeKeys [id, text], GetContents [id], Close [id],
     * CloseAll [null, title]; a null id is the active (last opened) console.
     */
    @Override
    public synchronized Object invokeConsole(String methodName, List<Object> args, ScriptContext scriptContext)
    {
        print("console " + methodName + args);
        switch (methodName)
        {
        case "Open":
            String title = args.get(1) == null ? "Console " + (consoles.size() + 1) : (String) args.get(1);
            consoles.remove(title);
            consoles.put(title, new StringBuilder());
            return null;
        case "TypeKeys":
            console((ItemIdentifier) args.get(0)).append(args.get(1));
            return null;
        case "GetContents":
            return console((ItemIdentifier) args.get(0)).toString();
        case "Close":
            consoles.values().remove(console((ItemIdentifier) args.get(0)));
            return null;
        case "CloseAll":
            if (args.get(1) == null)
            {
                consoles.clear();
            }
            else
            {
                consoles.remove(args.get(1));
            }
            return null;
        default:
            throw new UnsupportedOperationException("Console method " + methodName);
        }
    }

    private StringBuilder console(ItemIdentifier identifier)
    {
        List<String> titles = new ArrayList<String>(consoles.keySet());
        String title;
        if (identifier == null || identifier.isEmpty())
        {
            title = titles.isEmpty() ? null : titles.get(titles.size() - 1);
        }
        else if (identifier.getText() != null)
        {
            title = identifier.getText();
        }
        else
        {
            title = identifier.getIndex() < titles.size() ? titles.get(identifier.getIndex()) : null;
        }
        StringBuilder console = title == null ? null : consoles.get(title);
        if (console == null)
        {
            throw new IllegalArgumentException("No console window " + identifier + " is open.");
        }
        return console;
    }

    @Override
    public Object invokeSystem(String className, String methodName, List<Object> args, ScriptContext scriptContext)
    {
        throw notServed("invokeSystem");
    }

    private void resultLog(String line)
    {
        print("result log: " + line);
        if (resultLog != null)
        {
            resultLog.println(line);
            resultLog.flush();
        }
    }

    @Override
    public synchronized String startTrueLog(String logName, boolean isRunningInIDE)
    {
        stopTrueLog();
        File file = new File(logName).getAbsoluteFile();
        try
        {
            resultLog = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new CannotWriteTrueLogFileException("Cannot write the result log " + file + ": " + e);
        }
        resultLog("result log started: " + file);
        return file.getPath();
    }

    @Override
    public synchronized void stopTrueLog()
    {
        if (resultLog != null)
        {
            resultLog("result log stopped");
            resultLog.close();
            resultLog = null;
        }
    }

    @Override
    public synchronized void testCaseStart(String className, String methodName)
    {
        resultLog("test case start: " + className + " " + methodName);
    }

    @Override
    public synchronized void testCaseEnd()
    {
        resultLog("test case end");
    }

    @Override
    public synchronized void testCaseFailedWithException(String className, String message, ScriptContext scriptContext)
    {
        resultLog("test case failed with exception: " + className + ": " + message);
    }

    @Override
    public synchronized void testCaseFailedWithVerificationError(String className, String message, ScriptContext scriptContext)
    {
        resultLog("test case failed with verification error: " + className + ": " + message);
    }

    @Override
    public synchronized void testCaseIgnored(String className, String methodName)
    {
        resultLog("test case ignored: " + className + " " + methodName);
    }

    @Override
    public synchronized Object executeVerification(JtfAssetFile asset, ScriptContext scriptContext)
    {
        JtfImageVerificationResult result = AssetAnswers.verify(asset, table);
        print("verification " + asset.getFullPath() + (result.isSuccess() ? " passed" : ": " + result.getErrorMessage()));
        return result;
    }

    @Override
    public void setObjectMaps(List<JtfAssetFile> objectMaps)
    {
        // Only the count is printed; the maps are not used to resolve locators, which must match
        // the table directly.
        print("object maps: " + objectMaps.size());
    }

    @Override
    public void abortReplay()
    {
        // Only prints: nothing is running that could be stopped, and later calls are still served
        // normally.
        print("replay aborted");
    }

    @Override
    public void shutdown()
    {
        print("shutdown");
        onShutdown.run();
    }

    @Override
    public synchronized void keywordStart(String keyword)
    {
        resultLog("keyword start: " + keyword);
    }

    @Override
    public synchronized void keywordEnd()
    {
        resultLog("keyword end");
    }

    /**
     * Agent sends the failure message as the first argument (declared as keywordName).
     */
    @Override
    public synchronized void keywordFailed(String message, ScriptContext scriptContext)
    {
        resultLog("keyword failed: " + message);
    }

    /**
     * Server sockets of the registry and the agent, on loopback only; remembers the port of the
     * last one, which is the registry's when it is created with port 0.
     */
    private static class LoopbackServerSockets implements RMIServerSocketFactory
    {
        volatile int lastPort;

        @Override
        public ServerSocket createServerSocket(int port) throws IOException
        {
            ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            lastPort = socket.getLocalPort();
            return socket;
        }
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length != 1)
        {
            System.err.println("usage: AgentStandIn <table file>");
            System.exit(2);
        }
        if (System.getProperty("java.rmi.server.hostname") == null)
        {
            System.setProperty("java.rmi.server.hostname", "localhost");
        }
        File tableFile = new File(args[0]).getAbsoluteFile();
        final AgentStandIn agent = new AgentStandIn(new TestObjectTable(tableFile), new DllFunctionTable(new File(tableFile.getParentFile(), "dllfunctions.txt")));

        LoopbackServerSockets sockets = new LoopbackServerSockets();
        final Registry registry = LocateRegistry.createRegistry(0, null, sockets);
        final int rmiPort = sockets.lastPort;
        registry.bind("JtfAgent", UnicastRemoteObject.exportObject(agent, 0, null, sockets));

        final InfoServiceClient portRegistry = InfoServiceClient.getDefault();
        try
        {
            portRegistry.registerPort(PORT_NAME, rmiPort);
        }
        catch (IOException e)
        {
            // nobody could find this agent, while its exported objects would keep it running
            System.err.println("Cannot register the RMI port with the port registry: " + e.getMessage());
            System.exit(1);
        }
        print("JtfAgent serves on RMI port " + rmiPort + ", table " + args[0]);

        agent.onShutdown = () -> {
            // answer the shutdown call first, then leave
            Thread exit = new Thread(() -> {
                try
                {
                    Thread.sleep(200);
                    portRegistry.registerPort(PORT_NAME, 0);
                    UnicastRemoteObject.unexportObject(agent, true);
                    UnicastRemoteObject.unexportObject(registry, true);
                }
                catch (Exception e)
                {
                    // leaving anyway
                }
                System.exit(0);
            });
            exit.start();
        };
    }
}
