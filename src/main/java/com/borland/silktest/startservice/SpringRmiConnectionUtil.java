package com.borland.silktest.startservice;

import com.norberen.silktest.infoservice.client.InfoServiceClient;

import java.io.IOException;
import java.text.MessageFormat;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

/**
 * A utility class that glues together the socket hostname overriding, the port
 * registry client and spring's RMI proxy factory setup. <p>
 * 
 * When no port is known yet or the remote service is not alive, this implementation
 * connects to the port registry to retrieve the port of the registered remote interface.  
 * Note that it is expected that this would be a lightweight, localhost network query.
 * <p>
 * 
 * This implementation is not intended to be extended in most cases.  
 * Additional remote methods could be provided by an extension of the remote interface.
 * Initialization/configuration at start-up can be done in the constructor, supplying different
 * arguments at build time.  
 * For example, see SLTCompilerAgentConnectionUtil and CompilerSessionPool which
 * creates anonymous subclasses to specify some of the ugly constructor arguments
 * (like a String constant for the interface type and the String constant for 
 * the interface identifier)
 * <p>
 * 
 * If you're absolutely sure that you need to extend this, keep in mind potential
 * federalization of the port registry.  Think about instead placing more logic
 * in the remote agent.
 * 
 * <p>
 *
 * @param <T> The remote rmi interface type.  Must extend {@link IAlive}
 *
 */
public abstract class SpringRmiConnectionUtil<T extends IAlive> 
{   
    /* The spring factorybean used to setup the RMI proxy connection */
    private RmiProxyFactoryBean mFactory;

    /* The hostname and port of the rmi service.  
     * There should be a way to connect to a remote host (api lacking in
     * the spring libraries).  localhost should be assumed.
     */
    protected String        mRmiServiceHost;
    /**
     * Starts at -1, meaning no port known; any value of 0 or less forces a port registry query.
     */
    protected int           mRmiServicePort;
    
    /* The remote interface class */
    private Class           mRmiInterface;
        
    /* The remote registration name */
    private String          mRmiServiceName;
        
    /* The registry client used to retreive the rmi remote registation port
     * This is injected to make unittesting easier
     * */
    private InfoServiceClient mPortRegistryClient;
    
    /* The well known name for the remote interface.*/
    private String mInterfaceIdentifier;
    



    /**
     * Useful in its current generic implementation for quick hookup to localhost
     * rmi services without additional configuration/customization at build time.
     * @param rmiInterface
     * @param rmiServiceName
     * 
     * @pre @param rmiInterface not null
     * @pre @param rmiServiceName is not an empty String
     * @pre @param interfaceIdentifier is not an empty String
     * 
     */
    public SpringRmiConnectionUtil( Class<T> rmiInterface, String rmiServiceName, String interfaceIdentifier)
    {
        // Uses the process-wide default registry client and assumes the service runs on localhost.
        this("localhost", rmiInterface, rmiServiceName, InfoServiceClient.getDefault(), interfaceIdentifier);
    }
    
    
    
    /**
     * The most extendable constructor for this class.
     * 
     * @param rmiServiceHost The rmi service host.  Same host that the agent is running on.
     * @param rmiInterface well-known remote interface.  Must extend IAlive.
     * @param rmiServiceName The hame of the remote rmi interface.  Specifies the name part of the rmi uri
     * @param portRegClient A client for contacting the port registry
     * @param interfaceIdentifier A simple identifier for which interface
     *        this proxy is connecting to.
     *        See SLTCompilerInterface for its identifier, for example.
     * 
     * @pre all parameters are not null
     * @pre @param rmiInterface not null
     * @pre @param rmiServiceName is not an empty String
     * @pre @param rmiHostName not null
     * @pre @param interfaceIdentifier not null 
     * @pre @param portRegClient not null
     * @pre RmiServiceName is not an empty String
     */
    public SpringRmiConnectionUtil( 
                                    String rmiServiceHost,
                                    Class<T> rmiInterface,
                                    String rmiServiceName,
                                    InfoServiceClient portRegClient,
                                    String interfaceIdentifier)                                      
    {   
        // Setup member vars
        mRmiServiceHost     =   rmiServiceHost;
        mRmiInterface       =   rmiInterface;        
        mRmiServiceName     =   rmiServiceName;
        // -1 is the sentinel that isAlive checks for, so the first isAlive call always queries the
        // registry.
        mRmiServicePort     =   -1;                
        mPortRegistryClient =   portRegClient;        
        mInterfaceIdentifier =  interfaceIdentifier;               
        
        // Setup factory bean; actual port will be setup just before
        // it's actually connected to.
        createAgentProxySkeleton();
    }
    
        
    
    /**
     * Get the remote rmi service port information.
     * The port registry is only queried if no port is known yet
     * or the remote service is not alive.
     * 
     * @post If the remote service is running at time-of-execution,
     *       then its port number is set. <br>
     */
    private void retrieveRmiServicePort()
    {
        // Do not overstress the port registry's interface:
        // If there is no rmi service port set, or, if we think there is a proxy,
        // but the remote interface isn't alive
        // (do logical-or ordering so proxy is never null)
        if (     mRmiServicePort <= 0 
             ||  mFactory.getObject() == null || !((IAlive) mFactory.getObject()).isAlive())
        {
           // Overwrites the known port even with -1, so a failed lookup leaves isAlive returning
           // false.
           mRmiServicePort = queryPortFromPortRegistryClient(mInterfaceIdentifier);
           
           // The URL and factory are only refreshed for a positive port; on failure the old
           // service URL stays in the factory.
           if (mRmiServicePort > 0)
           {
               // Setup transport socket
               mFactory.setServiceUrl(getRmiUrl(mRmiServiceHost, mRmiServicePort, mRmiServiceName));
               // The host override is thread-local, so it only affects RMI sockets opened later on
               // this same thread.
               ThreadLocalRMISocketFactory.setHostName(mRmiServiceHost);
                              
               // Make sure...
               mFactory.afterPropertiesSet();
           }
        }
    }
    
    
    
    /**
     * Build the RMI URL of a service name at a host and port.
     * @param host the rmi service host
     * @param port the rmi service port
     * @param rmiServiceName the registered service name
     * @return the rmi URL
     */
    private String getRmiUrl(String host, int port, String rmiServiceName)
    {
        // The port goes through String.valueOf so MessageFormat does not insert grouping
        // separators, e.g. 50000 stays "50000" and not "50,000".
        return MessageFormat.format("rmi://{0}:{1}/{2}", host,String.valueOf(port),  rmiServiceName);
    }



    /**
     * Get the port registry entry and verify that the remote service is alive <br>
     *   
     * @post the current value of getRmiServicePort() is the current entry in the port registry
     * 
     * @return true if the current remote service port property returns a port that's ready 
     *              to receive requests
     */
    public boolean isAlive()
    {
        // Has side effects: it may query the registry and reconfigure the factory on every call.
        retrieveRmiServicePort();
        
        // Not setup yet or remote service isn't running, return false
        if (mRmiServicePort == -1)
        {
            return false;
        }
                
        // Otherwise, get the active proxy and see if the remote process is alive
        // Note: the isAlive interface wraps rmiexceptions and delegates through
        // the factory such that every rmiexception doesn't require a check or handling-clause.
        if ((mFactory.getObject() != null) && ((IAlive) mFactory.getObject()).isAlive())
        {
            return true;
        }
        
        return false;
    }
    
    

    /**
     * Query of the port and return the value.
     * 
     * <p/>
     * The port is the port at which the service of 
     * {@link mInterfaceIdentifier} is available.
     * 
     * @return The port registered for the {@link mInterfaceIdentifier} or -1,
     * <br/>
     *         -1 if there is some error
     */
    private int queryPortFromPortRegistryClient(String interfaceName)
    {
        try
        {
            // The registry may report a port of 0 or less; the caller treats that as not running.
            return getPortRegistryClient().getPort(interfaceName);
        }
        catch (IOException e)
        {
            // handleException is required to throw, so the lines below only run if a subclass
            // breaks that contract.
            handleException(e);
        }
        assert(false);
        return -1;
    }
    
    
    
    private InfoServiceClient getPortRegistryClient()
    {
        return mPortRegistryClient;
    }



    /**
     * @return The retreived value of <code>mRmiServicePort</code> property
     */
    public int getRmiServicePort()
    {
        return mRmiServicePort;
    }


    
    /**
     * This method must always throw an exception.
     * <p>
     * This is provided so extensions of this class can configure
     * their own exception handling logic.
     * <p>
     * This is run in a context-specific handler with exception
     * e as the remote exception.
     * <p>
     * @pre   @param e is not null.
     * @pre   @param e has some complation data (i.e., stack trace or message)
     * 
     * @throws RuntimeException 
     */
    protected abstract void handleException(Exception e);



    /**
     * Get the remote object that's valid.
     * 
     * @pre the port property of this class is active/up-to-date.
     * @post the remote object returned has a valid stub.
     * 
     * @return If getRmiServicePort() is a valid port,
     * then this will return a retrieved remote object.                
     * <br/>or<br/>
     * null if the request port isn't valid
     */
    public T getRemoteObject()
    {
        // Each call goes through isAlive, which costs a remote round trip and possibly a registry
        // query.
        if (isAlive())
        {
            // Factory has a specialied invoke method...
            return (T) mFactory.getObject();
        }
        else
        {
            return null;
        }
    }
    


    /**
     * A protected method so extending classes can use this object's factory.
     * 
     * <p>
     * The extending class should use handle exceptions appropriately as 
     * any remote exception caught by this factory is passed to handleException().
     * <p>
     * 
     * @return this object's configured factory
     */
    protected RmiProxyFactoryBean getProxyFactory()
    {
        return mFactory;
    }

    /**
     * Setup the rmi agent skeleton exception handling logic.
     * 
     * Proxy and port-specific information will be configured elsewhere.<br>
     * 
     */
    protected void createAgentProxySkeleton()
    {
        // Create factory bean
        mFactory = new RmiProxyFactoryBean()
        {
            /**
             * Send an rmi request and handle rmiexceptions.  
             * <p>
             * If the remote access fails, <br>
             * then return false for any invocations of {@link IAlive#isAlive()}.
             * <br>
             * Else, {@link handleException()} will be run. <br>
             * <p>
             * @pre @param invocation is valid
             * @pre There are no other exceptions to trap if the Agent is up and running.
             * 
             * @throws an exception in handleException() 
             */

            @Override
            public Object invoke(MethodInvocation invocation) throws Throwable
            {
                try
                {
                    return super.invoke(invocation);
                }
                catch(RemoteAccessException e)
                {
                    // Only isAlive is matched, by name, so any remote method called isAlive turns
                    // an access failure into false.
                    if (invocation.getMethod().getName().equals("isAlive"))
                    {
                        return false;
                    }
                    
                    // Every other remote failure is handed to the subclass, which must throw.
                    handleException(e);
                    
                    assert(false);
                    return null;
                }
            }
        };
        
        
        // Setup skeleton
        mFactory.setServiceInterface(mRmiInterface);
        
        // Always configure to refresh the stub on connect failure.
        // This setting will force the creation of a new socket to the endpoint
        // (including port-reconnection, etc).
        mFactory.setRefreshStubOnConnectFailure(true);
        
        // Setup lazy lookup so instantiation logic is consistent with dynamic-port
        // situation.  Also allows the class to keep its tangled webs of proxies
        // in prescribed containers
        mFactory.setLookupStubOnStartup(false);
    }

}
