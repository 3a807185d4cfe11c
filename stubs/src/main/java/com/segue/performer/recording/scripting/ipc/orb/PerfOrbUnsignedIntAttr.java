/*
 * Small working replacement of the performance status client library (written for this project):
 * an unsigned 32-bit attribute, written as 'U' and its low four bytes.
 */
package com.segue.performer.recording.scripting.ipc.orb;

import java.io.DataOutputStream;
import java.io.IOException;

public class PerfOrbUnsignedIntAttr extends PerfOrbMessagePart
{
	private final long value;

	public PerfOrbUnsignedIntAttr(long value)
	{
		this.value = value;
	}

	@Override
	public int perfOrbBytesToSend()
	{
		return 5;
	}

	@Override
	void write(DataOutputStream out) throws IOException
	{
		out.writeByte('U');
		out.writeInt((int) value);
	}
}
