/*
 * Reports test progress (info messages, timer start and stop, and test-case end) to a local
 * listener over a PerfOrbClient connection. The single instance is created when the class
 * initializes. Its constructor tries to connect once, and no later call reconnects. Every public
 * indicate method does nothing unless a client exists. Each request is sent as a GIOP header, then
 * an IIOP request header naming the operation, then an attribute container, then a flush. Send
 * errors are caught, and only the unicode-mode request prints a stack trace.
 */
package com.borland.silktest.jtf.internal;

import com.borland.silktest.jtf.Timer;
import com.segue.performer.recording.scripting.ipc.orb.PerfOrbAttrContainer;
import com.segue.performer.recording.scripting.ipc.orb.PerfOrbBinaryAttr;
import com.segue.performer.recording.scripting.ipc.orb.PerfOrbClient;
import com.segue.performer.recording.scripting.ipc.orb.PerfOrbGIOPHeader;
import com.segue.performer.recording.scripting.ipc.orb.PerfOrbIIOPRequestHeader;
import com.segue.performer.recording.scripting.ipc.orb.PerfOrbIntegerAttr;
import com.segue.performer.recording.scripting.ipc.orb.PerfOrbUnsignedIntAttr;

public class PerformerStatusService
{
	/**
	 * This counter is shared by all requests. It must be declared before the instance field:
	 * static initializers run in textual order, and a later "= 0" would otherwise reset the ID the
	 * constructor already used.
	 */
	private static int messageId = 0;
	private int remotePort;
	private PerfOrbClient orbClient;
	/**
	 * The instance is created eagerly, which runs the connection attempt at class initialization.
	 */
	private static PerformerStatusService performerStatusService = new PerformerStatusService();

	private static int GetNextMessageID()
	{
		// Post-increment returns the current value, so the first request gets 0 and the next gets
		// 1.
		return PerformerStatusService.messageId++;
	}

	public static PerformerStatusService getInstance()
	{
		return performerStatusService;
	}

	private PerformerStatusService()
	{
		connectToServer();
	}

	private boolean isConnectionPossible()
	{
		String portPropertyName = "SILKTEST_PERFORMER_STATUS_PORT";
		// Here the environment variable takes precedence over the system property.
		String port = System.getenv(portPropertyName);
		if (port == null)
		{
			port = System.getProperty(portPropertyName);
		}
		try
		{
			// A missing value (null), "abc", "0" or "-5" all leave remotePort at 0 or below, so no
			// connection is made.
			remotePort = Integer.parseInt(port);
		}
		catch (Exception e)
		{
			remotePort = 0;
		}
		if (remotePort > 0)
		{
			return true;
		}
		return false;
	}

	private void connectToServer()
	{
		if (false == isConnectionPossible() || isConnected())
		{
			return;
		}
		try
		{
			// If the client constructor throws, orbClient stays null and the service stays silent.
			// If only the unicode request fails, the client remains set.
			this.orbClient = new PerfOrbClient("localhost", this.remotePort);
			// The unicode mode is sent before any other request.
			sendSetUnicodeMode(1);
		}
		catch (Exception e)
		{
		}
	}

	public void shutdown()
	{
		// orbClient is not cleared here, so isConnected still reports true after shutdown, and
		// later indicate calls still try to send.
		if (orbClient != null)
		{
			try
			{
				orbClient.close();
			}
			catch (Exception ex)
			{
			}
		}
	}

	private boolean isConnected()
	{
		if (this.orbClient != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * These values go unchanged into the unsigned-int severity attribute of indicateInfo.
	 */
	protected static final int STATUS_SEVERITY_SUCCESS = 0;
	protected static final int STATUS_SEVERITY_INFORMATIONAL = 1;
	protected static final int STATUS_SEVERITY_WARNING = 2;
	protected static final int STATUS_SEVERITY_ERROR = 3;

	public void indicateTestCaseEnd()
	{
		if (isConnected())
		{
			sendIndicateTestcaseEnd();
		}
	}

	public void indicateInfo(int severity, String message)
	{
		if (isConnected())
		{
			sendIndicateInfo(severity, message);
		}
		return;
	}

	public void indicateTimer(String timerName, Timer.TimerState timerState, long elapsed)
	{
		if (isConnected())
		{
			// Only Started and Stopped send a request; any other TimerState sends nothing.
			switch (timerState)
			{
				case Started:
					sendIndicateTimerStart(timerName);
					break;

				case Stopped:
					sendIndicateTimerStop(timerName, elapsed);
					break;
			}
		}
	}

	private void sendSetUnicodeMode(long unicodeMode)
	{
		try
		{
			// The header starts with size 0 and is patched by setMsgSize before it is sent.
			PerfOrbGIOPHeader giopH = new PerfOrbGIOPHeader((byte)0, 0);
			PerfOrbIIOPRequestHeader iiopH = new PerfOrbIIOPRequestHeader(GetNextMessageID(), false,
					"SetUnicodeMode");
			// mode, result
			PerfOrbAttrContainer attr = new PerfOrbAttrContainer(2);
			attr.addElement(new PerfOrbUnsignedIntAttr(unicodeMode));
			attr.addElement(new PerfOrbIntegerAttr());
			// The size counts the attribute bytes plus the request header bytes, but not the GIOP
			// header itself. The send order must match this layout.
			giopH.setMsgSize(attr.size() + iiopH.perfOrbBytesToSend());
			orbClient.send(giopH);
			orbClient.send(iiopH);
			orbClient.send(attr);
			orbClient.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void sendIndicateTimerStart(String timerName)
	{
		// Start messages always carry a value of 0. For example, "Login" becomes "Login: Start\0".
		sendIndicateTimer(timerName + ": Start" + '\0', 0);
	}

	private void sendIndicateTimerStop(String timerName, long timerValue)
	{
		// Stop messages carry the caller's elapsed value.
		sendIndicateTimer(timerName + ": Stop" + '\0', timerValue);
	}

	private void sendIndicateTimer(String timerName, long timerValue)
	{
		try
		{
			PerfOrbGIOPHeader giopH = new PerfOrbGIOPHeader((byte)0, 0);
			PerfOrbIIOPRequestHeader iiopH = new PerfOrbIIOPRequestHeader(GetNextMessageID(), false,
					"IndicateTimer");
			// timerName, timerValue, result
			PerfOrbAttrContainer attr = new PerfOrbAttrContainer(3);
			// UTF-16LE uses two bytes per character here, NUL included. For example, "Login:
			// Start\0" is 13 characters and 26 bytes.
			attr.addElement(new PerfOrbBinaryAttr(timerName.getBytes("UTF-16LE")));
			attr.addElement(new PerfOrbUnsignedIntAttr(timerValue));
			attr.addElement(new PerfOrbIntegerAttr());
			giopH.setMsgSize(attr.size() + iiopH.perfOrbBytesToSend());
			orbClient.send(giopH);
			orbClient.send(iiopH);
			orbClient.send(attr);
			orbClient.flush();
		}
		catch (Exception e)
		{
		}
	}

	private void sendIndicateInfo(long severity, String infoMessage)
	{
		try
		{
			// The NUL is appended the same way as in the timer names, so it is sent as two zero
			// bytes.
			String message = infoMessage + (char)0;
			PerfOrbGIOPHeader giopH = new PerfOrbGIOPHeader((byte)0, 0);
			PerfOrbIIOPRequestHeader iiopH = new PerfOrbIIOPRequestHeader(GetNextMessageID(), false,
					"IndicateInfo");
			// severity, message, result
			PerfOrbAttrContainer attr = new PerfOrbAttrContainer(3);
			attr.addElement(new PerfOrbUnsignedIntAttr(severity));
			attr.addElement(new PerfOrbBinaryAttr(message.getBytes("UTF-16LE")));
			attr.addElement(new PerfOrbIntegerAttr());
			giopH.setMsgSize(attr.size() + iiopH.perfOrbBytesToSend());
			orbClient.send(giopH);
			orbClient.send(iiopH);
			orbClient.send(attr);
			orbClient.flush();
		}
		catch (Exception e)
		{
		}
	}

	private void sendIndicateTestcaseEnd()
	{
		try
		{
			PerfOrbGIOPHeader giopH = new PerfOrbGIOPHeader((byte)0, 0);
			PerfOrbIIOPRequestHeader iiopH = new PerfOrbIIOPRequestHeader(GetNextMessageID(), false,
					"IndicateTestcaseEnd");
			// result
			PerfOrbAttrContainer attr = new PerfOrbAttrContainer(1);
			attr.addElement(new PerfOrbIntegerAttr());
			giopH.setMsgSize(attr.size() + iiopH.perfOrbBytesToSend());
			orbClient.send(giopH);
			orbClient.send(iiopH);
			orbClient.send(attr);
			orbClient.flush();
		}
		catch (Exception e)
		{
		}
	}
}
