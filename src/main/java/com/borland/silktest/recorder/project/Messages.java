package com.borland.silktest.recorder.project;

import com.borland.util.NLS;

/**
 * Externalized access to messages.properties
 */
public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.borland.silktest.recorder.project.messages"; //$NON-NLS-1$

	/**
	 * This class is not meant to be instantiated.
	 */
	private Messages()
	{
	}

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String ProjectContext_UntitledScript;
	public static String InvalidBrowserTypeString;
	public static String ProjectSerializer_CouldNotLoadScriptFileNotFound;
	public static String ProjectSerializer_CouldNotLoadScriptFile;
	public static String ProjectSerializer_CouldNotLoadScriptFileInvalidContents;
}
