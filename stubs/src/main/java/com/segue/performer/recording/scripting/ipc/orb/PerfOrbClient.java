/*
 * Small working replacement of the performance status client library (written for this project):
 * a TCP connection to the performance status port that writes the message parts it is given.
 */
package com.segue.performer.recording.scripting.ipc.orb;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class PerfOrbClient
{
	private final Socket socket;
	private final DataOutputStream out;

	public PerfOrbClient(String host, int port) throws IOException
	{
		socket = new Socket(host, port);
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	public void send(PerfOrbMessagePart part) throws IOException
	{
		part.write(out);
	}

	public void flush() throws IOException
	{
		out.flush();
	}

	public void close() throws IOException
	{
		socket.close();
	}
}
