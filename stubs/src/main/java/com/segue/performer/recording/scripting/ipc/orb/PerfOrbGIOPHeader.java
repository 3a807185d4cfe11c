/*
 * Small working replacement of the performance status client library (written for this project):
 * the message header, 12 bytes: "GIOP", version 1.0, the flags byte, the message type and the size
 * of the rest of the message.
 */
package com.segue.performer.recording.scripting.ipc.orb;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PerfOrbGIOPHeader extends PerfOrbMessagePart
{
	private final byte flags;
	private final int messageType;
	private int msgSize;

	public PerfOrbGIOPHeader(byte flags, int messageType)
	{
		this.flags = flags;
		this.messageType = messageType;
	}

	/**
	 * @param msgSize the number of bytes that follow the header
	 */
	public void setMsgSize(int msgSize)
	{
		this.msgSize = msgSize;
	}

	@Override
	public int perfOrbBytesToSend()
	{
		return 12;
	}

	@Override
	void write(DataOutputStream out) throws IOException
	{
		out.write("GIOP".getBytes(StandardCharsets.US_ASCII));
		out.writeByte(1);
		out.writeByte(0);
		out.writeByte(flags);
		out.writeByte(messageType);
		out.writeInt(msgSize);
	}
}
