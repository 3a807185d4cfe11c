/*
 * Asks the operating system for a free TCP port by binding port 0 and closing the socket,
 * returning 0 on failure.
 */
package com.borland.silk.keyworddriven.engine;

import java.io.IOException;
import java.net.ServerSocket;

public class ConnectionUtil {
	
	public static int getAvailablePort() {
		int port = 0;
		try {
		    try (ServerSocket socket = new ServerSocket(port)) {
		        socket.setReuseAddress(true);
		        port = socket.getLocalPort();
		    }
		} catch (IOException e) {
		    port = 0;
		}
		return port;
	}

}
