package com.borland.silk.keyworddriven.engine;

import com.borland.util.FileUtils;
import com.borland.util.StringUtils;

/**
 * Locates the automation agent's install folder and loads the communicator the Workbench and
 * classic partner runners talk through.
 */
public class SilkTestKeywordRunnerUtils
{
	private static final String OA_HOME_PROPERTY = "silk.keyworddriven.engine.oaHome";

	/**
	 * The system property wins over the agent home of FileUtils.getOpenAgentHome; with neither set
	 * this is the working directory.
	 */
	public static final String OA_HOME = getOaHome();

	private static final String COMMUNICATOR_CLASS = "com.borland.fastxd.sdk.common.basecomm.SocketCommunicator";

	/**
	 * Called once during class initialization, so later changes to the property do not affect
	 * OA_HOME. An empty property counts as unset.
	 */
	private static String getOaHome()
	{
		String home = System.getProperty( OA_HOME_PROPERTY );
		if( StringUtils.isNullOrEmpty( home ) )
		{
			home = FileUtils.getOpenAgentHome( false );
		}
		return home == null ? "." : home;
	}

	/**
	 * The communicator ships on the program's class path; loading it here makes a missing one
	 * fail before any library is created.
	 */
	public static void loadCommunicatorJAR()
	{
		try
		{
			// Class.forName also initializes the class, so the communicator's static setup runs
			// here.
			Class.forName( COMMUNICATOR_CLASS );
		}
		catch( ClassNotFoundException ex )
		{
			throw new IllegalStateException( "The communicator is not on the class path", ex );
		}
	}
}
