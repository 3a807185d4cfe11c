package com.borland.silk.keyworddriven.runner;

import com.borland.fastxd.sdk.common.basecomm.BasicMessageDispatchQueue;
import com.borland.fastxd.sdk.common.basecomm.DummyExecManagerInitializer;
import com.borland.fastxd.sdk.common.basecomm.ICommunicator;
import com.borland.fastxd.sdk.common.basecomm.IMessageDispatcher;
import com.borland.fastxd.sdk.common.basecomm.LoggerAdapter;
import com.borland.fastxd.sdk.common.basecomm.Message;
import com.borland.fastxd.sdk.common.basecomm.Protocol;
import com.borland.fastxd.sdk.common.basecomm.SocketCommunicator;
import com.borland.fastxd.sdk.common.basecomm.SynchronCall;
import com.borland.fastxd.sdk.common.basecomm.exception.CommError;
import com.borland.silk.keyworddriven.OutParameter;
import com.borland.silk.keyworddriven.engine.ActualParameters;
import com.borland.silk.keyworddriven.engine.exceptions.LowLevelKeywordException;
import com.borland.silk.keyworddriven.engine.exceptions.PlaybackAbortedException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sends keyword queries and invocations over a local socket; every message starts with its id,
 * followed by its arguments.
 */
public abstract class KeywordMessageDispatcher implements IMessageDispatcher {

    protected BasicMessageDispatchQueue messageDispatchQueue;
    protected SocketCommunicator communicator;

    protected boolean hasOwnQueue = false;

    protected KeywordMessageDispatcher(BasicMessageDispatchQueue queue) {
        this.messageDispatchQueue = queue;
    }

    public void start(int port) {
        // A queue passed to the constructor belongs to the caller and is never shut down here;
        // only a queue created here is marked as owned.
        if (messageDispatchQueue == null) {
            //If message queue was not passed in constructor, then create our own
            messageDispatchQueue = new BasicMessageDispatchQueue(this, getProtocol(),
                    new DummyExecManagerInitializer(), "Keyword Dispatch Queue");
            hasOwnQueue = true;
        }

        communicator = new SocketCommunicator(messageDispatchQueue, -1, new LoggerAdapter(
                KeywordMessageDispatcher.class));

        boolean done = false;
        // Retries once a second until connected, until onConnectionError returns false or until
        // interrupted; in the latter cases start returns with the communicator unconnected.
        while (!done) {
            try {
                communicator.connect("localhost", port);
                done = true;
            } catch (CommError e) {
                //We are pretty trivial here - give the other app 1 sec to come up and try again
                try {
                    if (onConnectionError(e)) {
                        Thread.sleep(1000);
                    } else {
                        return;
                    }
                } catch (InterruptedException e1) {
                    // An interrupt cancels the start, as onConnectionError returning false does.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

    }

    /**
     * Virtual method to be implemented in platform specific runner to pass errors on the handshake with Engine.
     * @return <b>true</b> to continue the attempts of retries, <b>false</b> to stop the handshake with the Engine
     */
    protected boolean onConnectionError(CommError e) {
        return true;
    }

    /**
     * Returns the protocol used by platform specific runner.
     * <p></p>
     * Override in sub class , if you want to use a more specific protocol
     *
     * @return The lowest protocol instance.
     */
    protected Protocol getProtocol() {
        return new Protocol();
    }

    public boolean isConnected() {
        // Throws if start has not been called, since the communicator is created there.
        return communicator.isConnected();
    }

    @Override
    public void acceptedConnection(ICommunicator currentCommunicator) {
    }

    @Override
    public void shutdownConnection(ICommunicator currentCommunicator) {
    }

    @Override
    public void dispatchMessage(ICommunicator currentCommunicator, Message aMessage) throws Throwable {

    }

    public void shutdown() {
        // Each shutdown step catches everything, so a failing communicator does not stop the owned
        // queue from being shut down.
        try {
            communicator.shutdown();
        } catch (Throwable t) {
            System.err.println("Error shutting down the Keyword Engine communicator");
            System.err.println(t);
        }

        if (hasOwnQueue) {
            try {
                messageDispatchQueue.shutdown();
            } catch (Throwable t) {
                System.err.println("Error shutting down Keyword Engine message dispatch queue");
                System.err.println(t);
            }
        }
    }

    public boolean isLowLevelKeyword(String keywordName) {
        Message msg = createMessage(KeywordBaseMessageIds.IS_LOW_LEVEL_KEYWORD, keywordName);

        Message reply = sendMessage(msg);

        return (Boolean) reply.getParameters().get(0);
    }

    @SuppressWarnings({"unchecked"})
    public void invokeLowLevelKeyword(String keywordName, int lineNumber, ActualParameters parameters) {
        Message msg = createMessage(KeywordBaseMessageIds.INVOKE_LOW_LEVEL_KEYWORD, keywordName);

        // In and out arguments are split: only in-values are sent, and out-parameters are filled
        // in later in their original order.
        Object[] arguments = parameters.getInvokeArguments();
        List<Object> inParameters = new ArrayList<Object>();
        List<OutParameter> outParameters = new ArrayList<OutParameter>();
        if (arguments != null) {
            for (Object o : arguments) {
                if (o instanceof OutParameter) {
                    outParameters.add((OutParameter) o);
                } else {
                    inParameters.add(o);
                }
            }
        }
        msg.addParam(lineNumber);
        msg.addParam(inParameters);

        Message reply = sendMessage(msg);

        List<Object> replyParams = reply.getParameters();
        Iterator itr = replyParams.iterator();
        // The reply holds, in order, an error message (empty on success), an aborted flag, then
        // the out values. An error wins over an abort.
        String errorMessage = (String) itr.next();
        boolean aborted = (Boolean) itr.next();
        if (!errorMessage.isEmpty()) {
            throw new LowLevelKeywordException(keywordName, lineNumber, errorMessage);
        } else if (aborted) {
            throw new PlaybackAbortedException(keywordName, errorMessage);
        }

        // There must be at least as many out values as out-parameters, or get throws; extra values
        // are ignored.
        List<Object> outParameterValues = (List<Object>) itr.next();

        int idx = 0;
        for (OutParameter outParameter : outParameters) {
            Object outParameterValue = outParameterValues.get(idx);
            outParameter.setValue(outParameterValue);
            idx++;
        }

        // Runs only after the out-parameters have been filled, so the variables receive the new
        // values.
        parameters.pushResultValuesToVariables(parameters.getVariables());
    }

    public void onEndKeywordPlayback(boolean startedClient) {
        Message msg = createMessage(KeywordBaseMessageIds.ON_END_KEYWORD_EXEC);
        msg.addParam(startedClient);

        // Uses the communicator's default synchronous send, not the no-timeout call in
        // sendMessage.
        communicator.sendSynchron(msg);
    }

    protected Message createMessage(int messageId, Object... args) {
        // The message id goes in first and the args follow, in the order the receiver reads them.
        Message msg = createMessage(messageId);

        for (Object arg : args) {
            msg.addParam(arg);
        }

        return msg;
    }

    protected Message createMessage(int messageId) {

        Message msg = communicator.createMessage();
        msg.addParam(messageId);

        return msg;
    }

    protected Message sendMessage(Message msg) {
        SynchronCall call = new SynchronCall(msg);
        //We don't intend to send these messages really synchronously so disable the timeout
        call.setTimeout(-1);

        return communicator.sendSynchron(call);
    }

}
