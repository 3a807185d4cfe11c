/*
 * Stand-in for the port-registry client library (small working replacement written for this
 * project). It asks a port registry (see ../server/InfoServiceServer) over TCP with one text line
 * per request: "GET <name>" answers the registered port or 0, "PUT <name> <port>" registers a port
 * (0 removes it) and answers "OK".
 */
package com.norberen.silktest.infoservice.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class InfoServiceClient
{
    private static final int TIMEOUT = 5000;

    private final String host;
    private final int port;

    private InfoServiceClient(String host, int port)
    {
        this.host = host;
        this.port = port;
    }

    public static InfoServiceClient getInstance(String host, int port)
    {
        return new InfoServiceClient(host, port);
    }

    /**
     * The port registry of this machine.
     */
    public static InfoServiceClient getDefault()
    {
        return getInstance("localhost", new InfoServicePropertiesRetriever().getInfoServicePort());
    }

    /**
     * @return the port registered under the name, 0 if none is
     * @throws IOException if the registry cannot be reached or answers something else
     */
    public int getPort(String name) throws IOException
    {
        String answer = request("GET " + name);
        try
        {
            return Integer.parseInt(answer);
        }
        catch (NumberFormatException e)
        {
            throw new IOException("Unexpected answer from the port registry at " + host + ":" + port + ": " + answer);
        }
    }

    /**
     * Registers the port under the name; port 0 removes the name.
     */
    public void registerPort(String name, int servicePort) throws IOException
    {
        String answer = request("PUT " + name + " " + servicePort);
        if (!"OK".equals(answer))
        {
            throw new IOException("The port registry at " + host + ":" + port + " refused " + name + ": " + answer);
        }
    }

    private String request(String line) throws IOException
    {
        ConditionalLogger.log(host + ":" + port + " <- " + line);
        try (Socket socket = new Socket())
        {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write(line + "\n");
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String answer = in.readLine();
            if (answer == null)
            {
                throw new IOException("The port registry at " + host + ":" + port + " closed the connection");
            }
            ConditionalLogger.log(host + ":" + port + " -> " + answer);
            return answer;
        }
    }
}
