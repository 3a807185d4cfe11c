package com.borland.silktest.jtf.internal;

/**
 * Told about every new agent connection.
 */
public interface IAgentConnectionListener
{
    /**
     * TrueLogProxy keeps only the first agent it is told about while it holds none.
     */
    void onNewConnectionEstablished(Agent agent);
}
