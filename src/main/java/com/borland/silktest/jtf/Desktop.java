package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.AgentConnectionException;
import com.borland.silktest.jtf.common.CommonOptions;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.TechDomain;
import com.borland.silktest.jtf.common.TruelogScreenshotMode;
import com.borland.silktest.jtf.common.VerificationFailedException;
import com.borland.silktest.jtf.common.internal.JtfAssetFile;
import com.borland.silktest.jtf.common.internal.JtfImageVerificationResult;
import com.borland.silktest.jtf.common.internal.LogLevel;
import com.borland.silktest.jtf.common.types.ModifierKey;
import com.borland.silktest.jtf.common.types.Point;
import com.borland.silktest.jtf.dll.DllCall;
import com.borland.silktest.jtf.internal.Agent;
import com.borland.util.AssetType;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * <p>Represents the JTF operations that are not specific to a given test object.</p>
 */
public class Desktop extends TestObject implements IClickable, IKeyable
{
	/**
	 * Every operation on this desktop goes through this connection; the constructor rejects a null
	 * agent, so it is never null.
	 */
	private final Agent agent;

	/**
	 * Initializes a new instance using the default agent location.
	 */
	public Desktop()
	{
		// Connects to the default agent location; a null result is rejected by the protected
		// constructor.
		this(Agent.connect());
	}

	/**
	 * Initializes a new instance using the specified URL.
	 */
	public Desktop(String url)
	{
		// Connects to the agent at the given URL; a null result is rejected by the protected
		// constructor.
		this(Agent.connect(url));
	}

	/**
	 * This is the internal constructor that actually initializes the state.
	 */
	protected Desktop(Agent agent)
	{
		// The desktop is the root object, so it uses the fixed desktop handle and has no parent
		// desktop.
		super(JtfObjectHandle.DESKTOP, null);
		// A failed connection fails construction at once instead of failing later on the first
		// agent call.
		if (agent == null)
			throw new AgentConnectionException();
		this.agent = agent;
	}

	/**
	 * Executes a base state
	 */
	public <T extends TestObject> T executeBaseState(IBaseState baseState)
	{
		// The base state decides the returned type; the caller's assignment must match what the
		// base state produces, or a ClassCastException follows.
		return baseState.execute(this);
	}

	/**
	 * Attaches an application
	 */
	public void attach(String executablePattern, TechDomain... techdomains)
	{
		// An empty command line pattern is passed when only the executable pattern is given.
		agent.attach(executablePattern, "", techdomains);
	}

	/**
	 * Attaches an application
	 */
	public void attach(String executablePattern, String commandLinePattern, TechDomain... techdomains)
	{
		agent.attach(executablePattern, commandLinePattern, techdomains);
	}

	/**
	 * Attaches an application
	 */
	public void attach(String executablePattern)
	{
		// An empty command line pattern is passed when only the executable pattern is given.
		agent.attach(executablePattern, "");
	}

	/**
	 * Attaches an application
	 */
	public void attach(String executablePattern, String commandLinePattern)
	{
		agent.attach(executablePattern, commandLinePattern);
	}

	/**
	 * Detaches all applications
	 */
	public void detachAll()
	{
		agent.detachAll();
	}

	/**
	 * Gets an SilkTest option value
	 */
	public Object getOption(String optionName)
	{
		return agent.getOption(optionName);
	}

	/**
	 * Gets an SilkTest option value for a given TechDomain
	 *
	 * @param optionName the name of the option which you want to read
	 * @param techDomain the TechDomain of the needed Extension.
	 * @return the value of the option which you want to read
	 */
	public Object getOption(String optionName, TechDomain techDomain)
	{
		return agent.getOption(optionName, techDomain);
	}

	/**
	 * Sets an SilkTest option value
	 */
	public void setOption(String optionName, Object optionValue, TechDomain... techDomains)
	{
		agent.setOption(optionName, optionValue, techDomains);
	}

	/**
	 * <p>Sets an SilkTest option value for all tech domains</p>
	 * This option will be used for all Extensions.
	 */
	public void setOption(String optionName, Object optionValue)
	{
		// Only this overload warns about the deprecated option; the overload taking tech domains
		// does not.
		logWarningForDeprecatedOption(optionName);
		agent.setOption(optionName, optionValue);
	}

	private void logWarningForDeprecatedOption(String optionName)
	{
		// Only the deprecated sync timeout option triggers a warning, and the option is still set
		// afterwards.
		if (CommonOptions.OPT_XBROWSER_SYNC_TIMEOUT.equals(optionName))
			logWarning(MessageFormat.format("Warning: The option {0} is deprecated. Use {1} instead.", CommonOptions.OPT_XBROWSER_SYNC_TIMEOUT, CommonOptions.OPT_SYNC_TIMEOUT));
	}

	/**
	 * Resets all SilkTest options
	 */
	public void resetAllOptions()
	{
		agent.resetAllOptions();
	}

	/**
	 * Encrypt a text
	 */
	public String encrypt(String toEncrypt)
	{
		return agent.encrypt(toEncrypt);
	}

	/**
	 * Decrypt "text"
	 */
	public String decrypt(String toDecrypt)
	{
		return agent.decrypt(toDecrypt);
	}

	/**
	 * Gets the system clipboard as text
	 */
	public String getClipboardText()
	{
		return agent.getClipboardText();
	}

	/**
	 * Sets the system clipboard with text
	 */
	public void setClipboardText(String text)
	{
		agent.setClipboardText(text);
	}

	/**
	 * Creates a new instance to make DLL calls on the host jvm
	 */
	public <T> T createInProcessDllCall(final Class<T> clz)
	{
		// The DLL calls run in this JVM, while createAgentDllCall runs them on the agent.
		return DllCall.createInProcessDllCall(clz, this);
	}

	/**
	 * Creates a new instance to make DLL calls on the agent
	 */
	public <T> T createAgentDllCall(final Class<T> clz)
	{
		return DllCall.createAgentDllCall(clz, this);
	}

	/**
	 * Unloads a DLL
	 *
	 * @return true if the DLL was sucessfully released, false else (for example DLL is still in use)
	 */
	public <T> boolean unloadDllFromAgent(final Class<T> dll)
	{
		return DllCall.unloadDllFromAgent(dll, this);
	}

	/**
	 * Unloads all DLLs from the agent.
	 */
	public void unloadAllDllsFromAgent()
	{
		DllCall.unloadAllDllsFromAgent(this);
	}

	/**
	 * Get the agent connection
	 */
	Agent getAgent()
	{
		// Package-private so that base states such as MobileBaseState can reach the agent
		// connection.
		return agent;
	}

	/**
	 * Returns the desktop object
	 */
	@Override
	public Desktop getDesktop()
	{
		// The desktop is its own desktop, which ends any walk up the parent chain.
		return this;
	}

	/**
	 * Gets the description of this object
	 */
	@Override
	public String toString()
	{
		return "Desktop";
	}

	/**
	 * Write an information message to the log file or Event Log.
	 *
	 * @param message the message to be printed to the log
	 */
	public void logInfo(String message)
	{
		agent.logMessage(true, LogLevel.Info, message, TruelogScreenshotMode.None);
	}

	/**
	 * Write an information message to the log file or Event Log.
	 *
	 * @param message the message to be printed to the log
	 * @param screenshotMode the screenshot mode
	 */
	public void logInfo(String message, TruelogScreenshotMode screenshotMode)
	{
		agent.logMessage(true, LogLevel.Info, message, screenshotMode);
	}

	/**
	 * Write a warning message to the log file or Event Log.
	 *
	 * @param message the message to be printed to the log
	 */
	public void logWarning(String message)
	{
		agent.logMessage(true, LogLevel.Warning, message, TruelogScreenshotMode.None);
	}

	/**
	 * Write a warning message to the log file or Event Log.
	 *
	 * @param message the message to be printed to the log
	 * @param screenshotMode the screenshot mode
	 */
	public void logWarning(String message, TruelogScreenshotMode screenshotMode)
	{
		agent.logMessage(true, LogLevel.Warning, message, screenshotMode);
	}

	/**
	 * Write an error message to the log file or Event Log.
	 *
	 * @param message the message to be printed to the log
	 */
	public void logError(String message)
	{
		// Unlike the other log methods, errors default to a desktop screenshot instead of none.
		agent.logMessage(true, LogLevel.Error, message, TruelogScreenshotMode.Desktop);
	}

	/**
	 * Write an error message to the log file or Event Log.
	 *
	 * @param message the message to be printed to the log
	 * @param screenshotMode the screenshot mode
	 */
	public void logError(String message, TruelogScreenshotMode screenshotMode)
	{
		agent.logMessage(true, LogLevel.Error, message, screenshotMode);
	}

	/**
	 * Compares the actual GUI state with a verification asset.
	 * The test fails if the screen does not match the asset.
	 */
	public void verifyAsset(String verificationAsset)
	{
		// The asset is loaded locally and its XML is sent to the agent, so a missing asset fails
		// before any agent call.
		JtfAssetFile asset = loadVerification(verificationAsset);

		Object verificationResult = agent.executeVerification(asset);

		// Only image verification results are understood; any other result type is reported as an
		// unknown error, not as a mismatch.
		if (verificationResult instanceof JtfImageVerificationResult)
		{
			JtfImageVerificationResult result = (JtfImageVerificationResult)verificationResult;
			if (!result.isSuccess())
			{
				// The failure carries the actual screen captured by the agent so that it can be
				// compared with the expected asset.
				JtfAssetFile actual = result.getActualVerification();
				throw new VerificationFailedException(result.getErrorMessage(),
						actual.getFullPath(),
						actual.getContent());
			}
		}
		else
			throw new RuntimeException(Messages.Playback_UnknownVerifyAssetError);
	}

	/**
	 * Compares the actual GUI state with a verification asset.
	 * Returns false if the screen does not match the asset.
	 */
	public boolean tryVerifyAsset(String verificationAsset)
	{
		// Only a mismatch returns false; a load failure or an unknown result type still throws.
		JtfAssetFile asset = loadVerification(verificationAsset);
		Object verificationResult = agent.executeVerification(asset);
		if (verificationResult instanceof JtfImageVerificationResult)
		{
			JtfImageVerificationResult result = (JtfImageVerificationResult)verificationResult;
			return result.isSuccess();
		}
		else
			throw new RuntimeException(Messages.Playback_UnknownVerifyAssetError);
	}

	private JtfAssetFile loadVerification(String verificationAsset)
	{
		String xml = AssetLoader.loadAsset(verificationAsset, AssetType.Verification);
		// The asset name doubles as its path, with an empty third argument.
		return new JtfAssetFile(verificationAsset, xml, "");
	}

	/**
	 * Varargs are wrapped as a list, so no arguments becomes an empty list.
	 */
	Object invokeConsole(String method, Object... arguments)
	{
		return agent.invokeConsole(method, Arrays.asList(arguments));
	}

	Object invokeSystem(String className, String methodName, Object... arguments)
	{
		return agent.invokeSystem(className, methodName, Arrays.asList(arguments));
	}

	/**
	 * Shuts down the agent.
	 */
	public void shutdownAgent()
	{
		agent.shutdown();
	}

	/**
	 * The mouse and keyboard methods forward to agent methods of the same capitalised name,
	 * passing only the arguments given, so the agent applies its own defaults for omitted ones.
	 */
	@Override
	public void click()
	{
		invoke("Click");
	}

	@Override
	public void click(int button)
	{
		invoke("Click", button);
	}

	@Override
	public void click(int button, Point pos)
	{
		invoke("Click", button, pos);
	}

	@Override
	public void click(int button, Point pos, ModifierKey modifiers)
	{
		invoke("Click", button, pos, modifiers);
	}

	@Override
	public void doubleClick()
	{
		invoke("DoubleClick");
	}

	@Override
	public void doubleClick(int button)
	{
		invoke("DoubleClick", button);
	}

	@Override
	public void doubleClick(int button, Point pos)
	{
		invoke("DoubleClick", button, pos);
	}

	@Override
	public void doubleClick(int button, Point pos, ModifierKey modifiers)
	{
		invoke("DoubleClick", button, pos, modifiers);
	}

	@Override
	public void mouseMove()
	{
		invoke("MouseMove");
	}

	@Override
	public void mouseMove(Point pos)
	{
		invoke("MouseMove", pos);
	}

	@Override
	public void pressMouse()
	{
		invoke("PressMouse");
	}

	@Override
	public void pressMouse(int button)
	{
		invoke("PressMouse", button);
	}

	@Override
	public void pressMouse(int button, Point pos)
	{
		invoke("PressMouse", button, pos);
	}

	@Override
	public void pressMouse(int button, Point pos, ModifierKey modifiers)
	{
		invoke("PressMouse", button, pos, modifiers);
	}

	@Override
	public void releaseMouse()
	{
		invoke("ReleaseMouse");
	}

	@Override
	public void releaseMouse(int button)
	{
		invoke("ReleaseMouse", button);
	}

	@Override
	public void releaseMouse(int button, Point pos)
	{
		invoke("ReleaseMouse", button, pos);
	}

	@Override
	public void releaseMouse(int button, Point pos, ModifierKey modifiers)
	{
		invoke("ReleaseMouse", button, pos, modifiers);
	}

	@Override
	public void pressKeys(String keys)
	{
		invoke("PressKeys", keys);
	}

	@Override
	public void pressKeys(String keys, boolean ensureFocus)
	{
		invoke("PressKeys", keys, ensureFocus);
	}

	@Override
	public void releaseKeys(String keys)
	{
		invoke("ReleaseKeys", keys);
	}

	@Override
	public void releaseKeys(String keys, boolean ensureFocus)
	{
		invoke("ReleaseKeys", keys, ensureFocus);
	}

	@Override
	public void typeKeys(String keys)
	{
		invoke("TypeKeys", keys);
	}

	@Override
	public void typeKeys(String keys, int delay)
	{
		invoke("TypeKeys", keys, delay);
	}

	@Override
	public void typeKeys(String keys, int delay, boolean ensureFocus)
	{
		invoke("TypeKeys", keys, delay, ensureFocus);
	}

	@Override
	public void typePasswordKeys(String keys)
	{
		invoke("TypePasswordKeys", keys);
	}

	@Override
	public void typePasswordKeys(String keys, int delay)
	{
		invoke("TypePasswordKeys", keys, delay);
	}

	@Override
	public void typePasswordKeys(String keys, int delay, boolean ensureFocus)
	{
		invoke("TypePasswordKeys", keys, delay, ensureFocus);
	}
}
