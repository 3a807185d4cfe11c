/*
 * Holds the settings for an engine run: verbose output, an optional global variables file and a
 * debug callback. Builder seeds verbose and the globals file from a system property or, failing
 * that, an environment variable. Argument parsing in Engine then adjusts them through verbose()
 * and debugCallback() before build().
 */
package com.borland.silk.keyworddriven.engine;

public class EngineOptions
{
	public static final String SILK_KEYWORD_ENGINE_DEBUGLOG_FILE = "SILK_KEYWORD_ENGINE_DEBUGLOG_FILE";

	public static class Builder
	{
		public static final String VERBOSE_SYSTEM_PROPERTY = "silk.keyworddriven.engine.verbose";

		private static final String VERBOSE_ENV = "SILK_KEYWORDDRIVEN_ENGINE_VERBOSE";

		public static final String GLOBAL_VARIABLES_FILE_PROPERTY = "silk.keyworddriven.engine.globalVariablesFile";

		private static final String GLOBAL_VARIABLES_FILE_ENV = "SILK_KEYWORDDRIVEN_ENGINE_GLOBAL_VARIABLES_FILE";

		private boolean verbose;

		private String globalVariablesFile;
		private String debugCallback;

		/**
		 * Builder for a new EngineOptions instance.
		 */
		public Builder()
		{
			// Verbose is forced on whenever a debug log file is configured, even if the property
			// says false.
			verbose = getBoolean( VERBOSE_SYSTEM_PROPERTY, VERBOSE_ENV  );
			if( isDebugLogFileSet() )
			{
				verbose = true;
			}
			globalVariablesFile = getString( GLOBAL_VARIABLES_FILE_PROPERTY, GLOBAL_VARIABLES_FILE_ENV, null );
		}

		public Builder verbose()
		{
			verbose = true;

			return this;
		}

		public Builder globalVariablesFile( String globalVariablesFile )
		{
			this.globalVariablesFile = globalVariablesFile;

			return this;
		}

		public Builder debugCallback( String debugCallback )
		{
			this.debugCallback = debugCallback;

			return this;
		}

		public EngineOptions build()
		{
			return new EngineOptions( verbose, globalVariablesFile, debugCallback );
		}

		/**
		 * A system property that is set decides alone, even when it is false; parseBoolean treats
		 * only 'true', in any case, as true, so 'yes' gives false.
		 */
		private boolean getBoolean( String systemProperty, String environmentVariable )
		{
			String systemPropertyValue = System.getProperty( systemProperty );

			if( systemPropertyValue != null )
			{
				return Boolean.parseBoolean( systemPropertyValue );
			}

			String environmentVariableValue = System.getenv( environmentVariable );

			if( environmentVariableValue != null )
			{
				return Boolean.parseBoolean( environmentVariableValue );
			}

			return false;
		}

		/**
		 * Empty strings count as unset, so an empty property falls through to the environment and
		 * then to the default.
		 */
		private String getString( String systemProperty, String environmentVariable, String defaultValue )
		{
			String systemPropertyValue = System.getProperty( systemProperty );

			if( systemPropertyValue != null && ! systemPropertyValue.isEmpty() )
			{
				return systemPropertyValue;
			}

			String environmentVariableValue = System.getenv( environmentVariable );

			if( environmentVariableValue != null && ! environmentVariableValue.isEmpty() )
			{
				return environmentVariableValue;
			}

			return defaultValue;
		}
	}

	/**
	 * Built when the class loads, so it reflects the properties and environment of that moment.
	 */
	public static EngineOptions DEFAULT = new Builder().build();

	private boolean verbose;
	private String globalVariablesFile;
	private String debugCallback;

	public EngineOptions( boolean verbose, String globalVariablesFile, String debugCallback )
	{
		this.verbose = verbose;
		this.globalVariablesFile = globalVariablesFile;
		this.debugCallback = debugCallback;
	}

	public boolean isVerbose()
	{
		return verbose;
	}

	public String getGlobalVariablesFile()
	{
		return globalVariablesFile;
	}

	public String getDebugCallback()
	{
		return debugCallback;
	}

	/**
	 * Checks the same key the static initializer in Engine uses, in either the environment or the
	 * system properties.
	 */
	public static boolean isDebugLogFileSet()
	{
		return
			System.getenv( SILK_KEYWORD_ENGINE_DEBUGLOG_FILE ) != null ||
			System.getProperty( SILK_KEYWORD_ENGINE_DEBUGLOG_FILE ) != null;
	}
}
