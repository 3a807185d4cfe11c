/*
 * Small working replacement of the performance status client library (written for this project):
 * a signed 32-bit attribute (the result slot of a request), written as 'I' and four bytes.
 */
package com.segue.performer.recording.scripting.ipc.orb;

import java.io.DataOutputStream;
import java.io.IOException;

public class PerfOrbIntegerAttr extends PerfOrbMessagePart
{
	private final int value;

	public PerfOrbIntegerAttr()
	{
		this.value = 0;
	}

	@Override
	public int perfOrbBytesToSend()
	{
		return 5;
	}

	@Override
	void write(DataOutputStream out) throws IOException
	{
		out.writeByte('I');
		out.writeInt(value);
	}
}
