package com.borland.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * ConnectionUtil
 */
public class ConnectionUtil {

    /** The maximum connection port number. **/
    public static final int MAX_PORT_NUMBER = 0xFFFF;

    private ConnectionUtil() {
    }

    /**
     * @return a free local socket port assigned by the system, or 0 if none could be obtained.
     */
    public static int getAvailablePort() {
        // 0 is returned when no socket could be opened. Port 0 in the constructor asks the system
        // for a free ephemeral port.
        int port = 0;
        ServerSocket server = null;
        try {
            server = new ServerSocket(0);
            server.setReuseAddress(true);
            port = server.getLocalPort();

            try {
                // The socket is closed before returning, so another process may take the port
                // before the caller binds it.
                server.close();
            } catch (IOException e1) {
                // ignored
            }
        } catch (IOException e) {
        	// ignored, 0 is returned
        } finally {
            // This reaches sockets left open by an exception. Closing an already closed
            // ServerSocket has no effect.
            if (server != null) {
                try {
                    server.close();
                } catch (IOException e1) {
                    // ignored
                }
            }
        }

        return port;
    }

    /**
     * Test the specified {@code host} to see if its address matches the address associated with one of this system.
     * Returns {@code true} only if it's really this system.
     *
     * @param host the host to check.
     * @return {@code true} if the specified {@code host} is associated with network interface belong to this system.
     */
    public static boolean isLocalHost(String host) {

        try {
            // Unresolvable names and interface lookup failures make the method return false rather
            // than throw.
            InetAddress address = InetAddress.getByName(host);
            if (NetworkInterface.getByInetAddress(address) != null) {
                return true;
            }
        } catch (UnknownHostException e) {
            // nothing to be done since method must return a boolean
        } catch (SocketException e) {
            // nothing to be done since method must return a boolean
        }

        return false;
    }


    /**
     * Check if the port is in use by any process.
     *
     * @param port the port number to test.
     * @param log buffer for collecting log info for this check routine
     * @return {@code true} if the port is in use.
     */
    public static boolean portInUse(int port, StringBuilder log) {
        // The assert runs only with assertions enabled. Without them, a null log throws
        // NullPointerException on the first append.
        assert (log != null);

        // Short-circuit evaluation means the client probes run only when both server binds
        // succeed.
        return checkPortInUseWithServerSocket(port, log) || checkPortInUseWithClientSocket(port, log);
    }

    /**
     * Check if the port is in use on the local machine. We try to establish socket connection to the given
     * {@code port}.
     *
     * @param port - the port number to test
     * @param log buffer for collecting log info for this check routine
     * @return true if the port is in use
     */
    private static boolean checkPortInUseWithClientSocket(int port, StringBuilder log) {
        try {
            // Try connect to localhost
            InetAddress testAddress = InetAddress.getByName("localhost");
            if (tryConnectTo(testAddress, port, log)) {
                return true;
            }

            // Try connect to '127.0.0.1'
            testAddress = InetAddress.getByName("127.0.0.1");
            if (tryConnectTo(testAddress, port, log)) {
                return true;
            }

            // Try connect to machine name
            testAddress = InetAddress.getLocalHost();
            if (tryConnectTo(testAddress, port, log)) {
                return true;
            }

        } catch (IOException e) {
            // ignored, the port is reported as not in use
        }

        log.append("check port with CLIENT socket: " + port + " is NOT in use\n");
        return false;
    }

    /**
     * Try to connect to the server and return true if connection is successful
     *
     * @param inetAddress InetAddress
     * @param port int
     * @param log buffer for collecting log info
     * @return boolean
     */
    private static boolean tryConnectTo(InetAddress inetAddress, int port, StringBuilder log) {
        if (inetAddress != null) {
            Socket clientSocket = null;

            try {
                log.append("check port with CLIENT socket: try connect to " + port + " at address '" + inetAddress.toString() + "'\n");
                // No timeout is given, so this blocks until the connection succeeds or the system
                // gives up.
                clientSocket = new Socket(inetAddress, port);
                log.append("check port with CLIENT socket: " + port + " is in use at address '" + inetAddress.toString() + "'\n");

                closeClientSocket(clientSocket);
                // Nulling the variable stops the finally block from closing the socket a second
                // time.
                clientSocket = null;

                return true;
            } catch (Exception e) {
                log.append("check port with CLIENT socket: NOT in use - " + e.getLocalizedMessage() + "\n");

                return false;
            } finally {
                closeClientSocket(clientSocket);
            }
        }
        return false;
    }

    /**
     * Check if the port is in use on the local machine. We check availability of the socket associated with this port.
     *
     * @param port - the port number to test
     * @param log buffer for collecting log info for this check routine
     * @return true - the port is in use
     */
    private static boolean checkPortInUseWithServerSocket(int port, StringBuilder log) {

        ServerSocket serverSocket = null;
        try {
            // 1. try to bind a server-socket to all available networks
            InetSocketAddress checkAddress1 = new InetSocketAddress((InetAddress) null, port);
            log.append("check port with SERVER socket: " + checkAddress1 + "\n");
            serverSocket = new ServerSocket();
            // SO_REUSEADDR is set before binding, so sockets lingering in TIME_WAIT do not make
            // the port look taken.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(checkAddress1);
            log.append("check port with SERVER socket: " + port + " is NOT in use, " + "could be bound to '"
                + serverSocket.getInetAddress() + "'\n");

            closeServerSocket(serverSocket);
            serverSocket = null;


            // 2. try to bind a server-socket to the local machine
            InetSocketAddress checkAddress2 = new InetSocketAddress(InetAddress.getLocalHost(), port);
            log.append("check port with SERVER socket: " + checkAddress2 + "\n");
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(checkAddress2);
            log.append("check port with SERVER socket: " + port + " is NOT in use, " + "could be bound to '"
                + serverSocket.getInetAddress() + "'\n");

            closeServerSocket(serverSocket);
            serverSocket = null;

        } catch (IOException e) {
            // Every IOException here counts as "in use". That includes failing to resolve the
            // local host name, which also leaves serverSocket null.
            if (serverSocket == null) {
                log.append("check port in use with SERVER socket: failed to create server socket. Reason: " + e.toString() + "\n");
            } else {
                log.append("check port in use with SERVER socket: " + port + " is in use at address '"
                    + serverSocket.getInetAddress() + "'. Reason: " + e.toString() + "\n");
            }

            return true;
        } finally {
            closeServerSocket(serverSocket);
        }

        // This is reached only when both binds succeed.
        return false;
    }

    private static void closeClientSocket(Socket clientSocket) {
        if (clientSocket != null) {
            try {
                clientSocket.close();
            } catch (IOException e) {
                // just try close socket
            }
        }
    }

    private static void closeServerSocket(ServerSocket serverSocket) {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                // just try close socket
            }
        }
    }

}
