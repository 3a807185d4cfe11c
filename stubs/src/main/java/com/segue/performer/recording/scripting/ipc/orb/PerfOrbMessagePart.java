/*
 * Small working replacement of the performance status client library (written for this project):
 * a part of a status message that PerfOrbClient sends. Its wire format is its own, big-endian, and
 * only this replacement and the stand-in status listener
 * (com.borland.silktest.statusport.standin.StatusPortListener) share it.
 */
package com.segue.performer.recording.scripting.ipc.orb;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class PerfOrbMessagePart
{
	/**
	 * @return the number of bytes this part writes
	 */
	public abstract int perfOrbBytesToSend();

	abstract void write(DataOutputStream out) throws IOException;
}
