package com.borland.silktest.startservice;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

/**
 * A socket factory that can override the hostname used in a socket connection.
 *
 * <p>
 * The hostname is set per thread and overrides the host of every
 * client socket created on that thread.
 * <p>
 *
 */
public class ThreadLocalRMISocketFactory implements RMIClientSocketFactory, RMIServerSocketFactory, Serializable
{
    /**
     * Each thread keeps its own override, so a host set on one thread has no effect on sockets
     * created by another thread.
     */
    private static final ThreadLocal<String> hostName = new ThreadLocal<String>();

    
    
    
    
    /**
     * The hostname can be overridden here.
     * @see java.rmi.server.RMIClientSocketFactory#createSocket(java.lang.String, int)
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException
    {
        String hostOverride = ThreadLocalRMISocketFactory.getHostName();
        
        // With no override set on this thread, the host from the RMI stub is used unchanged.
        if(hostOverride != null)
        {
          host = hostOverride;
        }
        return new Socket(host, port);
    }

    public static String getHostName()
    {
        return hostName.get();
    }

    public static void setHostName(String name)
    {
        hostName.set(name);
    }

    /**
     * @see java.rmi.server.RMIServerSocketFactory#createServerSocket(int)
     */
    @Override
    public ServerSocket createServerSocket(int port) throws IOException
    {
        // Server sockets ignore the override and bind on all local addresses.
        return new ServerSocket(port);
    }    
}
