/*
 * Holds localized message texts as public static strings, filled once from the bundle named below
 * when the class is initialized.
 */
package com.borland.silktest.jtf;

import com.borland.util.NLS;

/**
 * Externalized access to messages.properties
 */
public class  Messages extends NLS
{
	/**
	 * Bundle base name handed to NLS.initializeMessages in the static block.
	 */
	private static final String BUNDLE_NAME = "com.borland.silktest.jtf.messages"; //$NON-NLS-1$

	/**
	 * This class is not meant to be instantiated.
	 */
	private Messages()
	{
	}

	/**
	 * Runs once at class initialization, before any field below can be read; the fields have no
	 * initializer, so their text comes from this call.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String AbstractTestObject_RegionParameterMismatch;
	public static String Agent_PortNotAccessible;
	public static String Agent_RemoteAgentNotAvailable;
	public static String Agent_RmiPortLookupFailed;
	public static String Agent_LocalMachineVersionMismatch;
	public static String Agent_RemoteMachineVersionMismatch;
	public static String Agent_NotAccessibleAnymore;
	/**
	 * MobileBaseState formats this with MessageFormat, passing the settings file path or name as
	 * the only argument.
	 */
	public static String BaseState_FileNotFound;
	public static String BaseState_NoInformationInFile;
	public static String BaseState_NoAppConfigInFile;
	/**
	 * Formatted with two arguments: the settings file name and the base state class name.
	 */
	public static String BaseState_TypeNotSupported;
	public static String BaseState_NoBrowserTypeSpecified;
	public static String Verification_Failure;
	public static String DllCallFirstArgNoNativeWindow;
	public static String DllCallNoDllName;
	public static String JUnitVersionMismatch;

	public static String TrueLogFileExtensionError;
	public static String TrueLogFileIsEmptyError;
	public static String Playback_NoImageAsset;
	/**
	 * Desktop throws a RuntimeException with this text when executeVerification returns anything
	 * other than an image verification result.
	 */
	public static String Playback_UnknownVerifyAssetError;
}
