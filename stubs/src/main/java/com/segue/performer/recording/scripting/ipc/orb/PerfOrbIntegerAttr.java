/*
 * Small working replacement of the performance status client library (written for this project):
 * a signed 32-bit attribute (the result slot of a request), written as 'I' and four zero bytes.
 */
package com.segue.performer.recording.scripting.ipc.orb;

import java.io.DataOutputStream;
import java.io.IOException;

public class PerfOrbIntegerAttr extends PerfOrbMessagePart
{
	@Override
	public int perfOrbBytesToSend()
	{
		return 5;
	}

	@Override
	void write(DataOutputStream out) throws IOException
	{
		out.writeByte('I');
		// the result slot of a request is always sent empty
		out.writeInt(0);
	}
}
