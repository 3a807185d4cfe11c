/*
 * Small working replacement of the performance status client library (written for this project):
 * a byte-string attribute, written as 'B', its length and its bytes.
 */
package com.segue.performer.recording.scripting.ipc.orb;

import java.io.DataOutputStream;
import java.io.IOException;

public class PerfOrbBinaryAttr extends PerfOrbMessagePart
{
	private final byte[] value;

	public PerfOrbBinaryAttr(byte[] value)
	{
		this.value = value;
	}

	@Override
	public int perfOrbBytesToSend()
	{
		return 5 + value.length;
	}

	@Override
	void write(DataOutputStream out) throws IOException
	{
		out.writeByte('B');
		out.writeInt(value.length);
		out.write(value);
	}
}
