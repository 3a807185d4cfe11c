package com.borland.silktest.jtf;

import static org.junit.Assert.assertTrue;

import com.borland.silktest.jtf.common.internal.IJtfAgent;
import com.norberen.silktest.infoservice.client.InfoServiceClient;
import com.norberen.silktest.infoservice.client.InfoServicePropertiesRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Arrays;

/**
 * The launcher through which StartService starts the agent stand-in in the tests, and the
 * shutdown of a stand-in that a failed run left running.
 */
class AgentStandInLauncher {

	/**
	 * Writes agentDir/openAgent.exe: it runs the stand-in on the test class path with the table,
	 * asking the port registry on the given port, its output going to the log file.
	 */
	static void write(File agentDir, int portRegistryPort, File table, File log) throws IOException {
		// The file carries the name StartService looks for, but it is a sh script, so it runs only
		// where /bin/sh exists.
		File launcher = new File(agentDir, "openAgent.exe");
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// exec makes the started process the JVM itself rather than a shell. Every path is put in
		// single quotes, so no path may contain a single quote.
		Files.write(launcher.toPath(), Arrays.asList("#!/bin/sh",
				"exec '" + java + "' -D" + InfoServicePropertiesRetriever.PORT_PROPERTY + "=" + portRegistryPort
						+ " -cp '" + System.getProperty("java.class.path") + "' com.borland.silktest.agent.standin.AgentStandIn '"
						+ table + "' > '" + log + "' 2>&1"),
				StandardCharsets.UTF_8);
		// setExecutable returns false when the permission could not be set.
		assertTrue(launcher.setExecutable(true));
	}

	/**
	 * Shuts down the agent that the port registry on the given port still names, if any.
	 */
	static void shutDownRegisteredAgent(int portRegistryPort) throws Exception {
		try {
			// Only a positive port counts as an agent that is still registered.
			int agentPort = InfoServiceClient.getInstance("localhost", portRegistryPort).getPort("agentrmi");
			if (agentPort > 0) {
				((IJtfAgent) Naming.lookup("rmi://localhost:" + agentPort + "/JtfAgent")).shutdown();
			}
		} catch (RemoteException e) {
			// the script shut it down, and it is just leaving
		}
	}
}
