/*
 * Small working replacement of the performance status client library (written for this project):
 * the attributes of a request, written as their count followed by each attribute.
 */
package com.segue.performer.recording.scripting.ipc.orb;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PerfOrbAttrContainer extends PerfOrbMessagePart
{
	private final List<PerfOrbMessagePart> elements;

	public PerfOrbAttrContainer(int capacity)
	{
		elements = new ArrayList<PerfOrbMessagePart>(capacity);
	}

	public void addElement(PerfOrbMessagePart attribute)
	{
		elements.add(attribute);
	}

	/**
	 * @return the number of bytes the container writes
	 */
	public int size()
	{
		return perfOrbBytesToSend();
	}

	@Override
	public int perfOrbBytesToSend()
	{
		int size = 4;
		for (PerfOrbMessagePart element : elements)
		{
			size += element.perfOrbBytesToSend();
		}
		return size;
	}

	@Override
	void write(DataOutputStream out) throws IOException
	{
		out.writeInt(elements.size());
		for (PerfOrbMessagePart element : elements)
		{
			element.write(out);
		}
	}
}
