/*
 * Wraps a remote agent reached over Java RMI and gives test code typed calls for options, object
 * invocation, property access, finding objects, base states, logging and test-case events.
 * connect() keeps one instance per URL string, asks an info service for the agent's RMI port,
 * starts the agent process on the local host, and then builds the wrapper. The constructor pushes
 * object maps to the agent, resets its options and applies options from a class-path settings
 * resource. The object-map registry and the project context are static, shared by all instances,
 * and built once under a common lock. Each remote call turns test objects into handles on the way
 * out and handles back into test objects on the way in, and converts failures to unchecked
 * exceptions through convertException.
 */
package com.borland.silktest.jtf.internal;

import com.borland.silktest.jtf.AbstractTestObject;
import com.borland.silktest.jtf.BaseState;
import com.borland.silktest.jtf.BrowserBaseState;
import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.Messages;
import com.borland.silktest.jtf.MobileBaseState;
import com.borland.silktest.jtf.TestObject;
import com.borland.silktest.jtf.common.AgentConnectionException;
import com.borland.silktest.jtf.common.IBrowserType;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.TechDomain;
import com.borland.silktest.jtf.common.TruelogScreenshotMode;
import com.borland.silktest.jtf.common.internal.IJtfAgent;
import com.borland.silktest.jtf.common.internal.JtfAssetFile;
import com.borland.silktest.jtf.common.internal.LogLevel;
import com.borland.silktest.jtf.common.internal.ScriptContext;
import com.borland.silktest.jtf.common.types.FindOptions;
import com.borland.silktest.recorder.project.IProjectContext;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;
import com.borland.silktest.recorder.project.persistance.IProjectContextSource;
import com.borland.silktest.recorder.project.persistance.ProjectSerializer;
import com.borland.silktest.startservice.AliveCheckerAdapter;
import com.borland.silktest.startservice.IAliveChecker;
import com.borland.silktest.startservice.StartService;
import com.borland.silktest.startservice.ThreadLocalRMISocketFactory;
import com.borland.util.ConnectionUtil;
import com.borland.util.NLS;
import com.borland.util.ReflectionHelper;
import com.borland.util.StringUtils;
import com.norberen.silktest.infoservice.client.ConditionalLogger;
import com.norberen.silktest.infoservice.client.InfoServiceClient;
import com.norberen.silktest.infoservice.client.InfoServicePropertiesRetriever;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Agent
{
    /**
     * Keyed by the exact string passed to connect, so "localhost" and "localhost:22901" are
     * separate entries; a cached agent that no longer answers is replaced on the next connect.
     */
    private static Map<String, Agent>              agentInstances      = new ConcurrentHashMap<String, Agent>();
    /**
     * Copy-on-write, so iteration during notification works on a snapshot; add, remove and notify
     * also synchronize on this list.
     */
    private static Collection<IAgentConnectionListener> connectionListeners = new CopyOnWriteArrayList<IAgentConnectionListener>();

    /**
     * Set once in initializeAssetRegistry and grown later by scanClassPathEntryForAssets; volatile
     * so reads made outside the lock see the published registry.
     */
    private static volatile AssetRegistry          assetRegistry;
    /**
     * Stays null when the settings resource is missing or fails to load, and in that case every
     * new Agent tries to read it again.
     */
    private static volatile IProjectContext        projectContext;
    /**
     * Guards the one-time setup of both statics above and is held for the whole constructor-time
     * setup, so concurrent constructions run one after another.
     */
    private static Object                          initializationLock  = new Object();

    static
    {
        // Runs when the class loads, before any message text of this class is looked up.
        NLS.setPreferredLocale( new LanguageFileReader().getLocale() );
    }

    /**
     * Thread-safe set; after each change the whole set is sent to the agent again, not just the
     * difference.
     */
    private final Set<RecorderApplicationConfiguration> applicationConfigurations = Collections.newSetFromMap(new ConcurrentHashMap<RecorderApplicationConfiguration, Boolean>());
    /**
     * Kept so setOptions can lay these values over any other options it sends.
     */
    private final Map<String, Object>              trueLogOptions      = new ConcurrentHashMap<String, Object>();

    /**
     * Remote stub that every public method delegates to.
     */
    private final IJtfAgent                        agent;

    static
    {
        // Static initializers run in source order, so this runs after the locale is set above.
        ConditionalLogger.disableLogging();
    }

    public Agent( IJtfAgent agent )
    {
        // A null stub means there is no connection, so this fails at construction rather than at
        // the first remote call.
        if (agent == null)
        {
            throw new AgentConnectionException();
        }

        this.agent = agent;
        // Setup makes remote calls, so construction can throw whatever convertException produces
        // when the agent does not respond.
        initializeAgentState();
    }

    private void initializeAgentState()
    {
        // Order matters: the reset comes before the project options are sent, so those options are
        // not wiped by it.
        synchronized (initializationLock)
        {
            // Only the first Agent scans the class path; later ones reuse the registry, but each
            // still sends the maps to its own agent on the next line.
            initializeAssetRegistry();
            sendObjectMapsToAgent();
            resetAllOptions();
            initializeProjectContext();
            // Without a settings resource the agent keeps the values it had right after the reset.
            if (projectContext != null)
            {
                sendOptionsToAgent(projectContext);
            }
        }
    }

    private void initializeAssetRegistry()
    {
        // The caller already holds this lock; Java monitors are reentrant, so taking it again does
        // not block.
        synchronized (initializationLock)
        {
            if (assetRegistry == null)
            {
                assetRegistry = AssetRegistry.getInstance();
                assetRegistry.scanCompleteClassPathForAssets();
            }
        }
    }

    private void initializeProjectContext()
    {
        synchronized (initializationLock)
        {
            if (projectContext == null)
            {
                projectContext = readProjectContext();
            }
        }
    }

    private IProjectContext readProjectContext()
    {
        // Wraps the class-path settings resource as a project source.
        IProjectContextSource silk4JSettingsFileSource = new ClassPathProjectContextSource("silk4j.settings");
        return readSilk4JSettingsFile(silk4JSettingsFileSource);
    }

    @SuppressWarnings("unchecked")
    private IProjectContext readSilk4JSettingsFile(IProjectContextSource source)
    {
        // A missing resource is not an error and simply yields no project settings.
        if (source.getStream() == null)
        {
            // ignore settings file if not found
            return null;
        }

        try
        {
            // Only RuntimeException is caught, so a malformed file is treated like a missing one
            // and returns null.
            return new ProjectSerializer().loadProject(source, Collections.EMPTY_MAP);
        }
        catch (RuntimeException re)
        {
            // ignore exception here, just don't set any settings
            return null;
        }
    }

    /**
     * Runs each time a script context is built, so object maps found in the calling test's
     * class-path entry reach the agent before the call that needs them.
     */
    private void scanClassPathEntryForAssets( ScriptContext scriptContext )
    {
        // An empty entry means no location was found on the stack, so there is nothing to scan.
        if (!scriptContext.getClassPathEntry().isEmpty())
        {
            // Counts before and after the scan so that the maps are sent again only when new ones
            // appear; for example, 3 then 5 sends them, and 3 then 3 does not.
            int initialObjectMapsCount = assetRegistry.getObjectMapCount();
            assetRegistry.scanClassPathEntry( new File(scriptContext.getClassPathEntry()) );
            if (assetRegistry.getObjectMapCount() > initialObjectMapsCount)
            {
                sendObjectMapsToAgent();
            }
        }
    }

    private void sendObjectMapsToAgent()
    {
        try
        {
            // Sends every map the registry holds, not only the newly found ones.
            agent.setObjectMaps( assetRegistry.getObjectMaps() );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    private void sendOptionsToAgent( IProjectContext project )
    {
        if (project != null)
        {
            try
            {
                // Options are sent one by one through setOption, so a failure stops at that option
                // and leaves the earlier ones applied.
                sendOptionsToAgent( project.getOptions() );
            }
            catch (Exception e)
            {
                throw convertException( e );
            }
        }
    }

    public static Agent connect()
    {
        // The property may hold "host" or "host:port"; the default "localhost" has no port, so the
        // port is discovered locally.
        String currentUrl = System.getProperty("agentRmiHost", "localhost");
        return connect( currentUrl );
    }

    public static Agent connect( String url )
    {
        Agent cachedAgent = agentInstances.get( url );
        // A cached agent whose liveness check fails is treated as missing, and the code falls
        // through to connect again and overwrite the entry.
        if (cachedAgent != null && isAlive( cachedAgent.agent ))
        {
            // agent already connected to this agent instance
            return cachedAgent;
        }

        // The URL here is "host" or "host:port" with no scheme.
        String host = getHostFromUrl( url );

        // This is the info service port, not the RMI port; the RMI port is asked from the info
        // service in connectAgent.
        int infoservicePort = getPortFromUrl( url );

        // For example, "localhost" gives -1 and reads the local info service properties, "lab1"
        // gives -1 and uses 22901, and "lab1:23000" uses 23000.
        if (infoservicePort == -1)
        {
            if (ConnectionUtil.isLocalHost( host ))
            {
                infoservicePort = new InfoServicePropertiesRetriever().getInfoServicePort();
            }
            else
            {
                infoservicePort = 22901;
            }
        }

        // If construction throws, nothing is cached and no listener is notified.
        Agent agent = new Agent( connectAgent(host, infoservicePort) );
        agentInstances.put( url, agent );
        // Listeners hear only about new connections, never about cache hits.
        notifyConnectionListeners( agent );
        return agent;
    }

    private static boolean isAlive( IJtfAgent agent )
    {
        try
        {
            // Only RemoteException maps to false; a runtime exception from the stub propagates.
            return agent.isAlive();
        }
        catch (RemoteException e)
        {
            return false;
        }
    }

    private static int getPortFromUrl( String url )
    {
        // Exactly one colon is needed; "host:abc" and "a:b:c" both give -1.
        String parts[] = url.split( ":" );
        if (parts.length == 2)
        {
            try
            {
                return Integer.parseInt( parts[ 1 ] );
            }
            catch (NumberFormatException e)
            {
                return -1;
            }
        }

        return -1;
    }

    private static String getHostFromUrl( String url )
    {
        // With no colon the whole string is the host.
        return url.split( ":" )[ 0 ];
    }

    private static IJtfAgent lookupAgentRmiService( String host, int agentRmiPort )
    {
        try
        {
            // Set before Naming.lookup so the host name is already in place on this thread when
            // the lookup runs.
            ThreadLocalRMISocketFactory.setHostName( host );
            // The agent is bound under the name "JtfAgent" in the registry at that host and port.
            return ( IJtfAgent ) Naming.lookup( "rmi://" + host + ":" + agentRmiPort + "/JtfAgent" );
        }
        catch (Exception e)
        {
            // Any failure, such as an unbound name or a refused connection, gives null, and the
            // callers decide how to report it.
            return null;
        }
    }

    private static boolean isAgentAlive( String host, int agentRmiPort )
    {
        // True only when the lookup succeeds and the remote isAlive call returns true.
        IJtfAgent agent = lookupAgentRmiService( host, agentRmiPort );

        if (agent != null && isAlive( agent ))
        {
            return true;
        }

        return false;
    }

    private static IJtfAgent connectAgent( final String host, final int infoServicePort )
    {
        StartService startService = new StartService( "/Agent/openAgent.exe" );

        if (ConnectionUtil.isLocalHost( host ))
        {
            // Each check asks the info service for the RMI port again and then probes the service;
            // a port of zero or less counts as not alive.
            IAliveChecker agentChecker = new AliveCheckerAdapter()
            {
                @Override
                public boolean isAlive()
                {
                    int rmiPort = getRmiPort( host, infoServicePort );
                    if (rmiPort > 0 && isAgentAlive(host, rmiPort))
                    {
                        return true;
                    }

                    return false;
                }

            };

            // The agent start is given the checker above; the port lookup and RMI lookup below run
            // only after this call returns.
            startService.startSynchron( agentChecker, null );
        }
        else
        {
            // Remote agents are never started from here and must already be running, otherwise
            // connection fails with a message that names the host.
            if (!isAgentAlive(host, getRmiPort(host, infoServicePort)))
            {
                throw new AgentConnectionException( MessageFormat.format(Messages.Agent_RemoteAgentNotAvailable, host) );
            }
        }

        // The port is asked again rather than reused from the liveness check.
        int rmiPort = getRmiPort( host, infoServicePort );

        IJtfAgent agent = lookupAgentRmiService(host, rmiPort);
        if (agent != null)
        {
            return agent;
        }
        else
        {
            // Reached when a port was reported but the RMI lookup still failed; the message names
            // that port.
            throw new AgentConnectionException(MessageFormat.format(Messages.Agent_PortNotAccessible, rmiPort) );
        }
    }

    @SuppressWarnings( "unchecked" )
    private RuntimeException convertException( Exception e )
    {
        // fillInStackTrace records the current call stack into e, replacing the trace captured
        // where it was first thrown.
        e.fillInStackTrace();

        if (e instanceof RemoteException)
        {
            // An UnmarshalException cause means this side could not decode the agent's reply; the
            // message differs for local and remote hosts, and the remote one names the host.
            if (e.getCause() instanceof UnmarshalException)
            {
                String message;
                // getHost finds the host through the instance cache and returns null for an Agent
                // that was never cached.
                if (ConnectionUtil.isLocalHost(getHost()))
                {
                    message = Messages.Agent_LocalMachineVersionMismatch;
                }
                else
                {
                    message = MessageFormat.format(Messages.Agent_RemoteMachineVersionMismatch, getHost());
                }
                return new AgentConnectionException( message );
            }
            else
            {
                // Other remote failures keep e as the cause.
                return new AgentConnectionException( Messages.Agent_NotAccessibleAnymore, e );
            }
        }
        else if (e instanceof RuntimeException)
        {
            // Unchecked exceptions, including AgentConnectionException thrown by the stub, pass
            // through unchanged.
            return (RuntimeException) e;
        }
        else
        {
            // Checked exceptions that are not remote are wrapped, so every public method throws
            // only unchecked exceptions.
            return new RuntimeException( e );
        }
    }

    /**
     * This overload applies the option only to the given tech domains.
     */
    public void setOption( String optionName, Object optionValue, TechDomain[] techDomains )
    {
        try
        {
            agent.setOption( optionName, optionValue, techDomains );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void setOption( String optionName, Object optionValue )
    {
        try
        {
            agent.setOption( optionName, optionValue );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public Object getOption( String optionName )
    {
        try
        {
            return agent.getOption( optionName );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public Object getOption( String optionName, TechDomain techDomain )
    {
        try
        {
            return agent.getOption( optionName, techDomain );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void resetAllOptions()
    {
        try
        {
            agent.resetAllOptions();
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    /**
     * Encryption and decryption both run in the agent; nothing is computed locally.
     */
    public String encrypt( String toEncrypt )
    {
        try
        {
            return agent.encrypt( toEncrypt );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public String decrypt( String toDecrypt )
    {
        try
        {
            return agent.decrypt( toDecrypt );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public Object invoke( AbstractTestObject invokeObject, String methodName, Object... parameters )
    {
        try
        {
            // Test objects become handles and lists are converted element by element before they
            // are sent.
            List<Object> convertedParameters = convertParameters( parameters );
            // A new script context is built from the current stack on every call, which can also
            // trigger a class-path scan.
            Object returnValue = agent.invoke( invokeObject.getHandle(), invokeObject.getLocator(), methodName, convertedParameters, getScriptContext() );
            // Handles in the result become test objects; a desktop handle maps back to the
            // caller's desktop.
            return convertAgentReturnValue( invokeObject, returnValue );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    private ScriptContext getScriptContext()
    {
        // Uses the calling thread's stack, so the test method's frames are part of what the
        // factory reads.
        ScriptContext scriptContext = new ReflectionBasedScriptContextFactory().createScriptContextFromStackTrace( getCurrentStackTrace() );
        // The scan runs before the context is returned, so new object maps are on the agent before
        // the remote call that uses this context.
        scanClassPathEntryForAssets( scriptContext );
        return scriptContext;
    }

    private List<StackTraceElement> getCurrentStackTrace()
    {
        return Arrays.asList( Thread.currentThread().getStackTrace() );
    }

    public void setProperty( AbstractTestObject invokeObject, String propertyName, Object propertyValue )
    {
        try
        {
            // The value is converted like an invoke parameter, but no script context is built or
            // sent.
            agent.setProperty( invokeObject.getHandle(), invokeObject.getLocator(), propertyName, convertParameter( propertyValue ) );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public Object getProperty( AbstractTestObject invokeObject, String propertyName )
    {
        try
        {
            // Unlike invoke, no script context is sent, so no class-path scan happens here.
            Object returnValue = agent.getProperty( invokeObject.getHandle(), invokeObject.getLocator(), propertyName );
            return convertAgentReturnValue( invokeObject, returnValue );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public boolean exists( AbstractTestObject object )
    {
        try
        {
            return agent.exists( object.getHandle() );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public String getClipboardText()
    {
        try
        {
            return agent.getClipboardText();
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void setClipboardText( String text )
    {
        try
        {
            agent.setClipboardText( text );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void addApplicationConfigurations( Collection<RecorderApplicationConfiguration> newAppConfigs )
    {
        // Set semantics drop configurations that are equal to ones already present.
        this.applicationConfigurations.addAll(newAppConfigs);
        try
        {
            // The whole accumulated set is sent, not just the new entries.
            agent.setApplicationConfigurations( applicationConfigurations );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    @SuppressWarnings( "deprecation" )
    public void attach( String executablePattern, String commandLinePattern, TechDomain... techDomains )
    {
        // Tech domains are converted to the form the configuration factory expects.
        RecorderApplicationConfiguration config = RecorderApplicationConfiguration.createDesktopApplicationConfiguration(executablePattern,
                commandLinePattern, BaseStateUtil.convertTechDomains(techDomains));
        applicationConfigurations.add(config);

        try
        {
            agent.setApplicationConfigurations( applicationConfigurations );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void detachAll()
    {
        // Sending the now empty set is how the agent learns that nothing is attached.
        applicationConfigurations.clear();

        try
        {
            agent.setApplicationConfigurations( applicationConfigurations );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    private List<Object> convertParameters( Object[] parameters )
    {
        // A null varargs array, as in invoke(obj, "m", (Object[]) null), becomes an empty list.
        if (parameters == null)
        {
            return Collections.emptyList();
        }

        List<Object> result = new ArrayList<Object>();
        for (Object parameter : parameters)
        {
            result.add( convertParameter(parameter) );
        }
        return result;
    }

    @SuppressWarnings( "unchecked" )
    private Object convertParameter( Object parameter )
    {
        // Only test objects and lists are converted; arrays, maps and every other value pass
        // through as they are.
        if (parameter instanceof AbstractTestObject)
        {
            return ((AbstractTestObject) parameter).getHandle();
        }
        else if (parameter instanceof List)
        {
            // Nested lists are converted recursively, so [obj1, [obj2, 5]] becomes [handle1,
            // [handle2, 5]].
            List list = (List) parameter;
            List convertedList = new ArrayList(list.size());
            for (Object element : list)
            {
                convertedList.add(convertParameter(element));
            }
            return convertedList;
        }

        return parameter;
    }

    private Object convertAgentReturnValue( AbstractTestObject invokeObject, Object returnValue )
    {
        // Objects returned this way get the empty locator, and getLocatorForTestObject turns ""
        // into "" whatever the parent is.
        if (returnValue instanceof JtfObjectHandle)
        {
            return toTestObject( invokeObject, (JtfObjectHandle) returnValue, "" );
        }
        else if (returnValue instanceof List)
        {
            List list = (List) returnValue;
            List transformedList = new ArrayList(list.size());
            for (Object element : list)
            {
                transformedList.add(convertAgentReturnValue( invokeObject, element ));
            }
            return transformedList;
        }

        return returnValue;
    }

    private AbstractTestObject toTestObject( AbstractTestObject parent, JtfObjectHandle objectHandle, String locator )
    {
        // A desktop handle reuses the parent's desktop instead of creating a new object.
        if (objectHandle.isDesktopObjectHandle())
        {
            return parent.getDesktop();
        }
        else
        {
            return createTestObject(parent, locator, objectHandle);
        }
    }

    private TestObject createTestObject(AbstractTestObject parent, String locator, JtfObjectHandle objectHandle)
    {
        // The class name comes from the agent; when it is null or cannot be loaded, TestObject is
        // used.
        String javaClass = objectHandle.getClassName();
        Class<? extends AbstractTestObject> clazz = TestObject.class;
        if (javaClass != null)
        {
            try
            {
                clazz = (Class<? extends AbstractTestObject>) Class.forName( javaClass );
            }
            catch (ClassNotFoundException ex)
            {
                // use TestObject if there is not concrete class for this agent object, e.g. for dynamic invoked objects
            }
        }

        try
        {
            // The class must declare a (JtfObjectHandle, Desktop) constructor; setAccessible lets
            // a non-public one be used.
            Constructor<? extends AbstractTestObject> constructor = clazz.getDeclaredConstructor( JtfObjectHandle.class, Desktop.class);
            constructor.setAccessible( true );
            AbstractTestObject newInstance = constructor.newInstance( objectHandle, parent.getDesktop() );
            // A null locator, which find can pass on, leaves the field as the constructor set it.
            if (locator != null)
            {
                // The field is looked up on AbstractTestObject itself and written by reflection,
                // so renaming that field breaks this code at run time.
                Field locatorMember = AbstractTestObject.class.getDeclaredField( "locator" );
                locatorMember.setAccessible( true );

                locatorMember.set( newInstance, getLocatorForTestObject(parent, locator) );
            }
            return (TestObject) newInstance;
        }
        catch (RuntimeException e)
        {
            // Rethrown as it is so that the catch-all below does not wrap it again.
            throw e;
        }
        catch (InvocationTargetException e)
        {
            // Unwraps an exception thrown inside the constructor so callers see it directly.
            if (e.getTargetException() instanceof RuntimeException)
            {
                throw (RuntimeException)e.getTargetException();
            }
            else
            {
                throw new RuntimeException( e.getTargetException() );
            }
        }
        catch (Exception e)
        {
            // Reflective failures such as NoSuchMethodException, NoSuchFieldException or
            // IllegalAccessException end up here.
            throw new RuntimeException( e );
        }
    }

    private String getLocatorForTestObject( AbstractTestObject parent, String locator )
    {
        String locatorForTestObject;
        if (parent.getHandle().isDesktopObjectHandle() || StringUtils.isNullOrEmpty(parent.getLocator()))
        {
            // no ancestors path defined, so we take the path relative to the desktop
            locatorForTestObject = locator;
        }
        else if (StringUtils.isNotEmpty(locator))
        {
            // For example, parent "//Shell" with "button1" gives "//Shell.button1", while with
            // "//PushButton[1]" it gives "//Shell//PushButton[1]".
            if (isObjectMapId(locator))
            {
                locatorForTestObject = parent.getLocator() + "." + locator;
            }
            else
            {
                locatorForTestObject = parent.getLocator() + locator;
            }
        }
        else
        {
            // A parent with a locator and a null or empty child locator gives "".
            locatorForTestObject = "";
        }
        return locatorForTestObject;
    }

    private boolean isObjectMapId(String locator)
    {
        // Treated as a map id when it is non-empty, does not start with "/" and holds no "[";
        // "Main.ok" qualifies, "//Button" does not.
        return (!locator.isEmpty() && !locator.startsWith("/") && !locator.contains("["));
    }

    public <T extends TestObject> T executeBaseState(BaseState baseState, Desktop desktop)
    {
        try
        {
            // Every base-state setting is forwarded together with a fresh script context.
            JtfObjectHandle handle = agent.executeBaseState( baseState.getExecutable(), baseState.getExecutablePattern(), baseState.getCommandLineArguments(),
                                                    baseState.getCommandLinePattern(), baseState.getWorkingDirectory(), baseState.getLocator(), getScriptContext() );
            // The caller's desktop is the parent, and the result is cast without a check to
            // whatever type the caller expects.
            return (T) toTestObject( desktop, handle, baseState.getLocator() );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public <T extends TestObject> T executeBrowserBaseState(BrowserBaseState baseState, Desktop desktop)
    {
        try
        {
            // The browser type is read through a private method by reflection, so renaming that
            // method breaks this call at run time.
            IBrowserType browserType = (IBrowserType) ReflectionHelper.invokePrivateMethod( baseState, "getIBrowserType" );
            JtfObjectHandle handle = agent.executeBrowserBaseState( browserType, baseState.getExecutable(), baseState.getExecutablePattern(),
                                             baseState.getCommandLineArguments(), baseState.getCommandLinePattern(), baseState.getWorkingDirectory(),
                                             baseState.getConnectionString(), baseState.getLocator(), baseState.getUrl(), getScriptContext() );
            return (T) toTestObject( desktop, handle, baseState.getLocator() );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public <T extends TestObject> T executeMobileBaseState(MobileBaseState mobileBaseState, String locator, Desktop desktop)
    {
        try
        {
            // The locator comes from the caller, not from the base state.
            JtfObjectHandle handle = agent.executeMobileBaseState( mobileBaseState.getConnectionString(), locator, getScriptContext() );
            return (T) toTestObject( desktop, handle, locator );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void logMessage( boolean logToTrueLog, LogLevel level, String message, TruelogScreenshotMode screenshotMode )
    {
        try
        {
            // A script context, and the class-path scan it may cause, is built only when logging
            // to the log; otherwise null is sent.
            ScriptContext scriptContext = logToTrueLog ? getScriptContext() : null;
            agent.logMessage( logToTrueLog, level, message, screenshotMode, scriptContext );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public Object invokeConsole( String method, List<Object> list )
    {
        try
        {
            return agent.invokeConsole( method, list, getScriptContext() );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public Object invokeSystem( String className, String methodName, List<Object> list )
    {
        try
        {
            return agent.invokeSystem( className, methodName, list, getScriptContext() );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    private static int getRmiPort( String host, int port ) throws AgentConnectionException
    {
        try
        {
            // The info service reports the RMI port under the key "agentrmi".
            return InfoServiceClient.getInstance( host, port ).getPort( "agentrmi" );
        }
        catch (IOException e)
        {
            // String.valueOf keeps MessageFormat from grouping digits, so the port shows as 22901
            // rather than 22,901.
            throw new AgentConnectionException(MessageFormat.format(Messages.Agent_RmiPortLookupFailed, host, String.valueOf(port)), e);
        }
    }

    public String describeTestObject( AbstractTestObject testObject )
    {
        try
        {
            return agent.describeTestObject( testObject.getHandle() );
        }
        catch (Exception e)
        {
            // Unlike the other methods, failures are not converted; the handle's class name is
            // returned instead.
            return testObject.getHandle().getClassName();
        }
    }

    public String startTrueLog( String defaultTrueLogFileName, boolean isRunningInIDE )
    {
        try
        {
            // The default file name is passed to the agent, which returns the string that is
            // handed back to the caller.
            return agent.startTrueLog( defaultTrueLogFileName, isRunningInIDE );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void stopTrueLog()
    {
        try
        {
            agent.stopTrueLog();
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void testCaseStart( String className, String methodName )
    {
        try
        {
            agent.testCaseStart( className, methodName );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void testCaseEnd()
    {
        try
        {
            agent.testCaseEnd();
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void testCaseFailedWithException( String testClassName, String exceptionMessage, ScriptContext scriptContext )
    {
        try
        {
            // The caller supplies the script context here; none is built from the stack.
            agent.testCaseFailedWithException( testClassName, exceptionMessage, scriptContext );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void testCaseFailedWithVerifcationError( String testClassName, String exceptionMessage, ScriptContext scriptContext )
    {
        try
        {
            agent.testCaseFailedWithVerificationError( testClassName, exceptionMessage, scriptContext );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void testCaseIgnored( String testClassName, String testCaseName )
    {
        try
        {
            agent.testCaseIgnored( testClassName, testCaseName );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public Object executeVerification( JtfAssetFile asset )
    {
        try
        {
            // A fresh script context goes with the asset, so a class-path scan may run first.
            return agent.executeVerification( asset, getScriptContext() );
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public static void addConnectionListener( IAgentConnectionListener connectionListener )
    {
        // The extra lock makes add and remove wait while a notification loop is running.
        synchronized (connectionListeners)
        {
            connectionListeners.add(connectionListener);
        }
    }

    public static void removeConnectionListener( IAgentConnectionListener connectionListener )
    {
        synchronized (connectionListeners)
        {
            connectionListeners.remove(connectionListener);
        }
    }

    private static void notifyConnectionListeners( Agent agent )
    {
        synchronized (connectionListeners)
        {
            for (IAgentConnectionListener connectionListener : connectionListeners)
            {
                // Listeners run while the lock is held, so another thread adding or removing a
                // listener waits until all have been called.
                connectionListener.onNewConnectionEstablished(agent);
            }
        }
    }

    public static Agent getFirstConnectedAgent()
    {
        // ConcurrentHashMap does not keep insertion order, so "first" is any cached agent, and it
        // is not checked for liveness.
        if (!agentInstances.isEmpty())
        {
            return agentInstances.values().iterator().next();
        }

        return null;
    }

    public String getHost()
    {
        // Agent does not override equals, so this matches by identity and returns the host part of
        // the first URL key that maps to this instance.
        for (Map.Entry<String, Agent> agentInstance : agentInstances.entrySet())
        {
            if (equals(agentInstance.getValue()))
            {
                return getHostFromUrl(agentInstance.getKey());
            }
        }

        return null;
    }

    public TestObject find(AbstractTestObject invokeObject, String locator)
    {
        return find(invokeObject, locator, null);
    }

    public TestObject find(AbstractTestObject invokeObject, String locator, FindOptions options)
    {
        try
        {
            // The locator always comes first, and options are added only when given.
            List<Object> parameters = new ArrayList<Object>();
            parameters.add(locator);
            if (options != null)
            {
                parameters.add(options);
            }
            // Calls the agent's "Find" method through the generic invoke and casts the result to a
            // handle.
            JtfObjectHandle returnValue = (JtfObjectHandle) agent.invoke(invokeObject.getHandle(), invokeObject.getLocator(), "Find", parameters, getScriptContext());
            // A null handle gives null; otherwise the new object's locator combines the parent's
            // locator with this one, and desktop handles are not treated specially.
            return returnValue !=null ? createTestObject( invokeObject, locator, returnValue ) : null;
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    @SuppressWarnings("unchecked")
    public List<TestObject> findAll(AbstractTestObject invokeObject, String locator)
    {
        return findAll(invokeObject, locator, null);
    }

    @SuppressWarnings("unchecked")
    public List<TestObject> findAll(AbstractTestObject invokeObject, String locator, FindOptions options)
    {
        try
        {
            List<Object> parameters = new ArrayList<Object>();
            parameters.add(locator);
            if (options != null)
            {
                parameters.add(options);
            }
            // Every handle becomes a test object with the same search locator.
            List<JtfObjectHandle> returnValue = (List<JtfObjectHandle>) agent.invoke(invokeObject.getHandle(), invokeObject.getLocator(), "FindAll", parameters, getScriptContext());
            List<TestObject> result = new ArrayList<TestObject>();
            for (JtfObjectHandle objectHandle : returnValue)
            {
                result.add(createTestObject(invokeObject, locator, objectHandle));
            }
            return result;
        }
        catch (Exception e)
        {
            throw convertException( e );
        }
    }

    public void setTrueLogOptions(Map<String, Object> trueLogOptions)
    {
        // Sent first, so if sending fails the stored values stay unchanged; on success they
        // replace all earlier stored values.
        sendOptionsToAgent(trueLogOptions);
        this.trueLogOptions.clear();
        this.trueLogOptions.putAll(trueLogOptions);
    }

    public void setOptions(Map<String, Object> options)
    {
        Map<String, Object> merged = new LinkedHashMap<String, Object>();
        merged.putAll(options);
        // Stored values are added last and win on equal keys; {a=1, b=2} with stored {b=3} sends
        // a=1 and b=3.
        merged.putAll(trueLogOptions);
        sendOptionsToAgent(merged);
    }

    private void sendOptionsToAgent(Map<String, Object> options)
    {
        // Each entry is one remote call through setOption, in the map's iteration order.
        for (Map.Entry<String, Object> option : options.entrySet())
        {
            setOption(option.getKey(), option.getValue());
        }
    }

    public void abortReplay()
    {
        try
        {
            agent.abortReplay();
        }
        catch (Exception e)
        {
            throw convertException(e);
        }
    }

    /**
     * An AgentConnectionException or RemoteException during shutdown means the connection is
     * already gone, so it is taken as a successful shutdown.
     */
    public void shutdown()
    {
        try
        {
            agent.shutdown();
        }
        catch (AgentConnectionException | RemoteException ace)
        {
            // ignore, if we only try to shutdown the Agent we can assume that the Agent is already shutdown if the connection to the RMI service is already broken
        }
        catch (Exception e)
        {
            // Any other failure is converted as in the other methods.
            throw convertException(e);
        }
    }

    public void keywordStart(String keyword)
    {
        try
        {
            agent.keywordStart(keyword);
        }
        catch (Exception e)
        {
            throw convertException(e);
        }
    }

    public void keywordEnd()
    {
        try
        {
            agent.keywordEnd();
        }
        catch (Exception e)
        {
            throw convertException(e);
        }
    }

    public void keywordFailed(String exceptionMessage, ScriptContext scriptContext)
    {
        try
        {
            // The caller supplies the script context; none is built from the stack.
            agent.keywordFailed(exceptionMessage, scriptContext);
        }
        catch (Exception e)
        {
            throw convertException(e);
        }
    }
}
