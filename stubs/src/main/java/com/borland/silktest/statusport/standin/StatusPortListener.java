/*
 * Plain stand-in for the performance status port (the host program that test scripts report their
 * timers, infos and test-case ends to), written for this project. It listens on loopback, reads the
 * messages of the status client replacement (com.segue.performer.recording.scripting.ipc.orb) and
 * prints one line per message: the operation and its attributes. Byte strings are shown as
 * UTF-16LE text once SetUnicodeMode(1) has arrived on the connection, else as Latin-1 text.
 *
 * Start: java com.borland.silktest.statusport.standin.StatusPortListener [port]
 * (default 0: a free port, printed at start).
 */
package com.borland.silktest.statusport.standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StatusPortListener implements Closeable
{
	private final ServerSocket serverSocket;
	private final PrintStream out;

	/**
	 * Binds the port (0 picks a free one) on loopback and starts accepting in a daemon thread.
	 */
	public StatusPortListener(int port, PrintStream out) throws IOException
	{
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.out = out;
		Thread thread = new Thread(this::accept, "StatusPortListener");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort()
	{
		return serverSocket.getLocalPort();
	}

	@Override
	public void close() throws IOException
	{
		serverSocket.close();
	}

	private void accept()
	{
		while (!serverSocket.isClosed())
		{
			try
			{
				Socket socket = serverSocket.accept();
				Thread thread = new Thread(() -> read(socket), "StatusPortListener connection");
				thread.setDaemon(true);
				thread.start();
			}
			catch (IOException e)
			{
				// closed
			}
		}
	}

	private void read(Socket socket)
	{
		Charset charset = StandardCharsets.ISO_8859_1;
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream())))
		{
			while (true)
			{
				byte[] header = new byte[12];
				try
				{
					in.readFully(header);
				}
				catch (EOFException e)
				{
					return;
				}
				if (!"GIOP".equals(new String(header, 0, 4, StandardCharsets.US_ASCII)))
				{
					out.println("not a status message; connection closed");
					return;
				}
				byte[] body = new byte[ByteBuffer.wrap(header, 8, 4).getInt()];
				in.readFully(body);
				DataInputStream message = new DataInputStream(new ByteArrayInputStream(body));
				int requestId = message.readInt();
				message.readBoolean();
				byte[] operationBytes = new byte[message.readInt()];
				message.readFully(operationBytes);
				String operation = new String(operationBytes, 0, operationBytes.length - 1, StandardCharsets.US_ASCII);
				List<Object> attributes = new ArrayList<Object>();
				int count = message.readInt();
				for (int i = 0; i < count; i++)
				{
					attributes.add(readAttribute(message, charset));
				}
				if ("SetUnicodeMode".equals(operation) && Long.valueOf(1).equals(attributes.get(0)))
				{
					charset = StandardCharsets.UTF_16LE;
				}
				out.println("#" + requestId + " " + operation + " " + attributes);
			}
		}
		catch (IOException e)
		{
			out.println("connection lost: " + e);
		}
	}

	private static Object readAttribute(DataInputStream in, Charset charset) throws IOException
	{
		int type = in.readByte();
		switch (type)
		{
			case 'U':
				return in.readInt() & 0xFFFFFFFFL;
			case 'I':
				return in.readInt();
			case 'B':
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				// the terminating NUL is not shown
				return "\"" + new String(bytes, charset).replace("\0", "") + "\"";
			default:
				throw new IOException("unknown attribute type " + type);
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException
	{
		StatusPortListener listener = new StatusPortListener(args.length > 0 ? Integer.parseInt(args[0]) : 0, System.out);
		System.out.println("status port listening on " + listener.getPort());
		Thread.currentThread().join();
	}
}
