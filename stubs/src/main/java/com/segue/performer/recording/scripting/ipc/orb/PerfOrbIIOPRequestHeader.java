/*
 * Small working replacement of the performance status client library (written for this project):
 * the request header: request id, whether a response is expected, and the operation name (length
 * with its NUL, ASCII, NUL).
 */
package com.segue.performer.recording.scripting.ipc.orb;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PerfOrbIIOPRequestHeader extends PerfOrbMessagePart
{
	private final int requestId;
	private final boolean responseExpected;
	private final byte[] operation;

	public PerfOrbIIOPRequestHeader(int requestId, boolean responseExpected, String operation)
	{
		this.requestId = requestId;
		this.responseExpected = responseExpected;
		this.operation = operation.getBytes(StandardCharsets.US_ASCII);
	}

	@Override
	public int perfOrbBytesToSend()
	{
		return 4 + 1 + 4 + operation.length + 1;
	}

	@Override
	void write(DataOutputStream out) throws IOException
	{
		out.writeInt(requestId);
		out.writeBoolean(responseExpected);
		out.writeInt(operation.length + 1);
		out.write(operation);
		out.writeByte(0);
	}
}
