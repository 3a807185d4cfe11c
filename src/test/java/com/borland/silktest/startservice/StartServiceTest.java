/*
 * Runs StartService against shell scripts written into the Agent folder below the open-agent home,
 * with an alive checker that reports the program as up once a file named alive exists. Each script
 * runs its body, then loops while the file run exists, at most 150 rounds of 0.1 s.
 * createAgentHome creates run and removes an alive file left from before; stopPrograms deletes run
 * so the scripts end, and clears the launch-timeout property so it does not affect the next test.
 */
package com.borland.silktest.startservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * StartService starts a program below the agent home and waits until it answers or the launch
 * timeout passes.
 */
public class StartServiceTest
{
    private File agentDir;

    /**
     * The agent home is the folder of the environment variable OPEN_AGENT_HOME, which the build
     * sets for the tests.
     */
    @Before
    public void createAgentHome() throws IOException
    {
        agentDir = new File(FileUtils.getOpenAgentHome(false), "Agent");
        agentDir.mkdirs();
        new File(agentDir, "run").createNewFile();
        new File(agentDir, "alive").delete();
    }

    @After
    public void stopPrograms()
    {
        // the programs below run while this file exists, at most 15 s
        new File(agentDir, "run").delete();
        System.clearProperty("com.borland.silktest.StartService.launchtimeout");
    }

    private void writeProgram(String name, String body) throws IOException
    {
        File program = new File(agentDir, name);
        String runWhileFileExists = "i=0; while [ -f run ] && [ $i -lt 150 ]; do sleep 0.1; i=$((i+1)); done\n";
        Files.write(program.toPath(), ("#!/bin/sh\n" + body + runWhileFileExists).getBytes(StandardCharsets.UTF_8));
        assertTrue(program.setExecutable(true));
    }

    private IAliveChecker aliveWhenFileExists(final File file)
    {
        return new AliveCheckerAdapter()
        {
            @Override
            public boolean isAlive()
            {
                return file.exists();
            }
        };
    }

    @Test(timeout = 20000)
    public void waitsUntilTheStartedProgramAnswers() throws IOException
    {
        writeProgram("late.sh", "sleep 1\ntouch alive\n");
        File alive = new File(agentDir, "alive");

        // The path is given relative to the agent home; startSynchron returns once the checker
        // sees alive, about one second after the start.
        new StartService("/Agent/late.sh").startSynchron(aliveWhenFileExists(alive), null);

        assertTrue(alive.exists());
    }

    @Test(timeout = 20000)
    public void givesUpAfterTheLaunchTimeout() throws IOException
    {
        writeProgram("never.sh", "");
        // never.sh never creates alive, so with a launch timeout of 1 startSynchron gives up and
        // throws; the message carries the path and the timeout 1 as a long.
        System.setProperty("com.borland.silktest.StartService.launchtimeout", "1");
        try
        {
            new StartService("/Agent/never.sh").startSynchron(aliveWhenFileExists(new File(agentDir, "alive")), null);
            fail();
        }
        catch (RuntimeException e)
        {
            assertEquals(MessageFormat.format(Messages.StartService_Timeout, "/Agent/never.sh", 1L), e.getMessage());
        }
    }
}
