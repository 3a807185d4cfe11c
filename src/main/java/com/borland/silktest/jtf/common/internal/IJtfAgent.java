package com.borland.silktest.jtf.common.internal;

import com.borland.silktest.jtf.common.IBrowserType;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.TechDomain;
import com.borland.silktest.jtf.common.TruelogScreenshotMode;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * This interface represents a Java Test Framework agent. This agent represents the Silk Test runner on the test host.
 * The agent can execute Java Test Framework operations.
 *
 */
public interface IJtfAgent extends Remote {

    /**
     * Pings the agent. Returns true to indicate the agent's Java Virtual Machine is alive and processing requests.
     * Beware that the agent could be failing to respond to individual requests even when its Java Virtual Machine is
     * alive.
     *
     * @return true if the Java Virtual Machine is alive and processing requests.
     * @throws RemoteException
     *             on RMI problems
     */
    public boolean isAlive() throws RemoteException;

    /**
     * Sets the value of a Silk Test option. This value will be used by all agent features that depend on that option.
     *
     * @param optionName
     *            the name of the option. See {@link com.borland.silktest.jtf.common.CommonOptions} for options.
     * @param optionValue
     *            the value of the option.
     * @throws RemoteException
     *             on RMI problems
     */
    public void setOption(String optionName, Object optionValue) throws RemoteException;

    /**
     * Sets the value of a Silk Test option. This value will be used by all agent features that depend on that option.
     *
     * @param optionName
     *            the name of the option.
     * @param optionValue
     *            the value of the option.
     * @param applicableTechDomains
     *            tech domains in which the option value needs to be applied, other tech domains will be ignored
     * @throws RemoteException
     *             on RMI problems
     */
    public void setOption(String optionName, Object optionValue, TechDomain[] applicableTechDomains) throws RemoteException;

    /**
     * Retrieves the value of a Silk Test option.
     *
     * @param optionName
     *            the name of the option. See {@link com.borland.silktest.jtf.common.CommonOptions} for options.
     * @return the value of the option.
     * @throws RemoteException
     *             on RMI problems
     */
    public Object getOption(String optionName) throws RemoteException;

    /**
     * Retrieves the value of a Silk Test option.
     *
     * @param optionName
     *            the name of the option.
     * @param techDomain
     *            tech domain in which the option value needs to be retrieved
     * @return the value of the option.
     * @throws RemoteException
     *             on RMI problems
     */
    public Object getOption(String optionName, TechDomain techDomain) throws RemoteException;

    /**
     * Resets all Silk Test options to their default values.
     *
     * @throws RemoteException
     *             on RMI problems
     */
    public void resetAllOptions() throws RemoteException;

    /**
     * Invokes a command with the given arguments on a given test object.
     *
     * @param object
     *            The test object.
     * @param publicClass
     *            The public class of the test object to invoke the command on.
     * @param command
     *            The command to run.
     * @param arguments
     *            The array of arguments with which to run the command.
     * @param context
     *            The context information.
     * @return The result object, or null.
     * @throws RemoteException
     *             on RMI problems
     */
    public Object invoke(JtfObjectHandle object, String publicClass, String command, List<Object> arguments,
        ScriptContext context) throws RemoteException;

    /**
     * Sets a property of the given test object.
     *
     * @param object
     *            The test object.
     * @param publicClass
     *            The public class of the test object for which the property shall be set.
     * @param name
     *            The name of the property to set.
     * @param value
     *            The value of the property to set.
     * @throws RemoteException
     *             on RMI problems
     */
    public void setProperty(JtfObjectHandle object, String publicClass, String name, Object value)
        throws RemoteException;

    /**
     * Returns a property of the given test object.
     *
     * @param object
     *            The test object.
     * @param publicClass
     *            The public class of the test object for which the property shall be get.
     * @param name
     *            The name of the property to get.
     * @return The property value.
     * @throws RemoteException
     *             on RMI problems
     */
    public Object getProperty(JtfObjectHandle object, String publicClass, String name) throws RemoteException;

    /**
     * Checks if the given Test object exists.
     *
     * @param object
     *            The test object.
     * @return true if the test object exists, false otherwise.
     * @throws RemoteException
     *             on RMI problems
     */
    public boolean exists(JtfObjectHandle object) throws RemoteException;

    /**
     * Returns the String representation from agent's Clipboard.
     *
     * @return text string copied in the Clipboard.
     * @throws RemoteException
     *             on RMI problems
     */
    public String getClipboardText() throws RemoteException;

    /**
     * Sets the String representation into agent's local Clipboard.
     *
     * @param text
     *            text string to be set in the clipboard
     * @throws RemoteException
     *             on RMI problems
     */
    public void setClipboardText(String text) throws RemoteException;


    /**
     * Sets the application configurations (also known as dynamic objects maps).
     *
     * @param applicationConfigurations The application configurations (also known as dynamic objects maps).
     * @throws RemoteException
     *             on RMI problems
     */
    public void setApplicationConfigurations(Set<RecorderApplicationConfiguration> applicationConfigurations) throws RemoteException;

    /**
     * Returns the common class for an application or null.
     *
     * @param guidOrName
     *            The unique ID or name for the application being tested.
     * @return The common class.
     * @throws RemoteException
     *             on RMI problems
     */
    public String getCommonClass(String guidOrName) throws RemoteException;

    /**
     * Executes a base state function and returns a test object reference.
     *
     * @param libraryName
     *            The name of the library.
     * @param className
     *            The name of the class.
     * @param objectMapItem
     *            The name of the object map item.
     * @param command
     *            The command to run.
     * @param arguments
     *            The array of arguments.
     * @param context
     *            The context information.
     * @param scriptContext
     *            The script context.
     * @return The result object, or null.
     * @throws RemoteException
     *             on RMI problems
     */
    public JtfObjectHandle executeBaseState(
        String libraryName,
        String className,
        String objectMapItem,
        String command,
        String arguments,
        String context,
        ScriptContext scriptContext) throws RemoteException;

    /**
     * Executes an X-Browser base state function and returns a test object reference.
     *
     * @param browserType
     *            The type of the browser.
     * @param libraryName
     *            The name of the library.
     * @param className
     *            The name of the class.
     * @param objectMapItem
     *            The name of the object map item.
     * @param command
     *            The command to run.
     * @param arguments
     *            The array of arguments.
     * @param executionContext
     *            The vp execution context
     * @param autName
     *            The aut name.
     * @param autUrl
     *            The aut url.
     * @param scriptContext
     *            The script context.
     * @return The result object, or null.
     * @throws RemoteException
     *             on RMI problems
     */
    public JtfObjectHandle executeBrowserBaseState(IBrowserType browserType, String libraryName, String className,
        String objectMapItem, String command, String arguments, String executionContext, String autName,
        String autUrl, ScriptContext scriptContext) throws RemoteException;

    /**
     * Executes a mobile base state function and returns a test object reference.
     *
     * @param libraryName
     *            The name of the library.
     * @param className
     *            The name of the class.
     * @param scriptContext
     *            The script context.
     * @return The result object, or null.
     * @throws RemoteException
     *             on RMI problems
     */
    public JtfObjectHandle executeMobileBaseState(
        String libraryName,
        String className,
        ScriptContext scriptContext) throws RemoteException;

    /**
     * Writes a message into the truelog and, if requested, into the system log.
     *
     * @param writeToTruelog
     *            indicates if it should be also written into the truelog.
     * @param logLevel
     *            The level of verbosity for the message.
     * @param message
     *            The message that will be written to the Truelog report.
     * @param screenshotMode
     *            The screenshot mode.
     * @param scriptContext
     *            The script context.
     * @throws RemoteException
     *             on RMI problems
     */
    public void logMessage(
        boolean writeToTruelog,
        LogLevel logLevel,
        String message,
        TruelogScreenshotMode screenshotMode,
        ScriptContext scriptContext
        ) throws RemoteException;

    /**
     * Encrypts a value the same way the runner does.
     *
     * @param rawValue not encrypted raw value
     * @return the encrypted value
     * @throws RemoteException
     *             on RMI problems
     */
    public String encrypt(String rawValue) throws RemoteException;

    /**
     * Decrypts a value the same way the runner does.
     *
     * @param encryptedValue the encrypted value
     * @return the decrypted value
     * @throws RemoteException
     *             on RMI problems
     */
    public String decrypt(String encryptedValue) throws RemoteException;

    /**
     * Returns a description of the given test object.
     *
     * @param testObject test object reference
     * @return the description of the test object
     * @throws RemoteException
     *             on RMI problems
     */
    public String describeTestObject(JtfObjectHandle testObject) throws RemoteException;

    /**
     * Interface method to invoke the JS console function of the runner.
     *
     * @param methodName JS function name on console (i.e. logMessage)
     * @param args the arguments of the function
     * @param scriptContext the script context
     * @return the result of the function
     * @throws RemoteException
     *             on RMI problems
     */
    public Object invokeConsole(final String methodName, final List<Object> args,
        final ScriptContext scriptContext) throws RemoteException;

    /**
     * Interface method to invoke the JS system function of the runner.
     *
     * @param className JS system class name (i.e. java.lang.System)
     * @param methodName JS system function name (i.e. exit)
     * @param args the arguments of the function
     * @param scriptContext the script context
     * @return the result of the function
     * @throws RemoteException
     *             on RMI problems
     */
    Object invokeSystem(final String className, final String methodName, final List<Object> args,
        final ScriptContext scriptContext) throws RemoteException;

    /**
     * Interface method to start a runner truelog.
     *
     * @param logName runner log file name
     * @param enableScreenshots indicates if the screenshots should be taken
     * @return runner log file name
     * @throws RemoteException
     *             on RMI problems
     */
    String startTrueLog(final String logName, final boolean enableScreenshots) throws RemoteException;

    /**
     * Interface method to stop the current set runner truelog.
     *
     * @throws RemoteException
     *             on RMI problems
     */
    void stopTrueLog() throws RemoteException;

    /**
     * Indicates the start of a specific test case.
     *
     * @param description the test case description
     * @param additionalDescription further description
     * @throws RemoteException
     *             on RMI problems
     */
    void testCaseStart(final String description, final String additionalDescription) throws RemoteException;

    /**
     * Indicates the end of a specific test case.
     *
     * @throws RemoteException
     *             on RMI problems
     */
    void testCaseEnd() throws RemoteException;

    /**
     * Indicates the end of a specific test case with failure.
     *
     * @param description the test case description
     * @param message the failure message
     * @param scriptContext the script context
     * @throws RemoteException
     *             on RMI problems
     */
    void testCaseFailedWithException(final String description, final String message, final ScriptContext scriptContext) throws RemoteException;

    /**
     * Indicates the end of a specific test case with failure. Expected or failed verifications are given in the message.
     *
     * @param description the description
     * @param message the verification message
     * @param scriptContext the script context
     * @throws RemoteException
     *             on RMI problems
     */
    void testCaseFailedWithVerificationError(final String description, final String message, final ScriptContext scriptContext) throws RemoteException;

    /**
     * Indicates the end of a specific test case as not reachable.
     *
     * @param description the test case description
     * @param additionalDescription further description
     * @throws RemoteException
     *             on RMI problems
     */
    void testCaseIgnored(String description, final String additionalDescription) throws RemoteException;

    /**
     * Executes a verification asset.
     *
     * @param asset the verification asset file
     * @param scriptContext the script context
     * @return the result of the verification
     * @throws RemoteException
     *             on RMI problems
     */
    Object executeVerification(final JtfAssetFile asset, final ScriptContext scriptContext) throws RemoteException;

    /**
     * Sets the object maps.
     *
     * @param objectMaps the object map asset files
     * @throws RemoteException
     *          on RMI problems
     */
    void setObjectMaps(List<JtfAssetFile> objectMaps) throws RemoteException;

    /**
     * Aborts all currently running replay operations.
     *
     * @throws RemoteException
     *          on RMI problems
     */
    void abortReplay() throws RemoteException;

    /** Shutdown the agent. */
    void shutdown() throws RemoteException;


    /**
     * Indicates the start of a keyword.
     *
     * @param keywordName the name of the keyword
     */
    void keywordStart(final String keywordName) throws RemoteException;
    /**
     * Indicates the end of the current keyword.
     */
    void keywordEnd() throws RemoteException;
    /**
     * Indicates that a keyword failed.
     *
     * @param keywordName the name of the keyword
     * @param scriptContext the script context
     */
    void keywordFailed(final String keywordName, final ScriptContext scriptContext) throws RemoteException;
}
