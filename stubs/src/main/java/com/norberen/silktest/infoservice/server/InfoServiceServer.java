/*
 * Plain stand-in for the port registry host program of the automation agent, written for this
 * project. Services register their ports under a name, clients ask for them; it speaks the line
 * protocol of the InfoServiceClient stand-in and listens on loopback only.
 *
 * Start: java com.norberen.silktest.infoservice.server.InfoServiceServer [port]
 * (default: the port of InfoServicePropertiesRetriever, 22901 unless set).
 */
package com.norberen.silktest.infoservice.server;

import com.norberen.silktest.infoservice.client.InfoServicePropertiesRetriever;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InfoServiceServer implements Closeable
{
    private final Map<String, Integer> ports = new ConcurrentHashMap<String, Integer>();
    private final ServerSocket serverSocket;

    /**
     * Binds the port (0 picks a free one) on loopback and starts answering in a daemon thread.
     */
    public InfoServiceServer(int port) throws IOException
    {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "InfoServiceServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    private void serve()
    {
        while (!serverSocket.isClosed())
        {
            try (Socket socket = serverSocket.accept())
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                String request = in.readLine();
                out.write(answer(request) + "\n");
                out.flush();
            }
            catch (IOException e)
            {
                // a broken connection only loses its own request; a closed server ends the loop
            }
        }
    }

    private String answer(String request)
    {
        String[] parts = request == null ? new String[0] : request.trim().split("\\s+");
        if (parts.length == 2 && parts[0].equals("GET"))
        {
            Integer port = ports.get(parts[1]);
            return String.valueOf(port == null ? 0 : port);
        }
        if (parts.length == 3 && parts[0].equals("PUT"))
        {
            try
            {
                int port = Integer.parseInt(parts[2]);
                if (port == 0)
                {
                    ports.remove(parts[1]);
                }
                else
                {
                    ports.put(parts[1], port);
                }
                System.out.println("registered " + parts[1] + " = " + port);
                return "OK";
            }
            catch (NumberFormatException e)
            {
                return "ERROR bad port " + parts[2];
            }
        }
        return "ERROR unknown request " + request;
    }

    @Override
    public void close() throws IOException
    {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : new InfoServicePropertiesRetriever().getInfoServicePort();
        InfoServiceServer server = new InfoServiceServer(port);
        System.out.println("Port registry listening on localhost:" + server.getPort());
        Thread.currentThread().join();
    }
}
