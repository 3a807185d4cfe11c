/*
 * Runs keyword-driven tests from the command line or from code. create(String[]) turns arguments
 * into libraries, test names and EngineOptions, builds an Engine, and wraps it in a RunContext
 * with global variables and the suite folder's parameters file. run(...) looks up each test in a
 * KeywordRegistry, hands it to its library's runner and collects a RunResult. The static
 * initializer redirects standard output and error first when a debug log file is configured.
 * Runners come from KeywordRunnerRegistry, the first logging runner logs the whole run, and all
 * runners are cleaned up after the last test.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.exceptions.KeywordDrivenTestNotFoundException;
import com.borland.silk.keyworddriven.engine.exceptions.KeywordNotFoundException;
import com.borland.silk.keyworddriven.engine.model.EngineModelWriter;
import com.borland.silk.keyworddriven.engine.model.InvokeKeyword;
import com.borland.silk.keyworddriven.engine.model.Keyword;
import com.borland.silk.keyworddriven.internal.KeywordReplayAbortedException;
import com.borland.silk.keyworddriven.library.docbuilder.DocBuilder;
import com.borland.silk.keyworddriven.library.model.LibraryModelReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Engine
{
	/**
	 * Runs once when the class loads, so both streams point at the log file before main or any
	 * other engine code prints. The system property is checked first, and the environment variable
	 * only when the property is absent. Any failure, such as an unwritable path, leaves the
	 * original streams in place.
	 */
	static
	{
		try
		{
			// If this is set - write all out to a log file.
			String debugLog = System.getProperty( EngineOptions.SILK_KEYWORD_ENGINE_DEBUGLOG_FILE );
			if( debugLog == null )
			{
				debugLog = System.getenv( EngineOptions.SILK_KEYWORD_ENGINE_DEBUGLOG_FILE );
			}
			if( debugLog != null )
			{
				File f = new File( debugLog );
				// Autoflush is on so each println reaches the file at once; the same stream serves
				// both stdout and stderr.
				PrintStream ps = new PrintStream( new FileOutputStream( f ), true );
				System.setOut( ps );
				System.setErr( ps );
			}
		}
		catch( Throwable ex )
		{
			// Fail-safe - no output.
		}
	}

	/**
	 * Default global variables file name, resolved against the library root directory unless
	 * EngineOptions names another file.
	 */
	public static final String GLOBAL_VARIABLES_PROPERTIES = "globalvariables.properties";

	/**
	 * Parameter values file name, resolved against the library root directory in create(Engine,
	 * String).
	 */
	public static final String PARAMETERS_PROPERTIES = "parameters.properties";

	public static void main( String[] args ) throws Throwable
	{
		// A folder, at least one library and at least one test are expected; fewer arguments print
		// usage and exit with -1 before anything runs.
		if( args.length < 3 )
		{
			usage();
			exitJvmWithErrorCode();
		}

		// The exit code is -1 when any result is not a pass or when parsing or the run throws a
		// RuntimeException; other throwables propagate out of main.
		boolean failure = false;

		try
		{
			RunResult runResult = run( args );

			failure = !runResult.didAllTestPass();
		}
		catch( RuntimeException ex )
		{
			ex.printStackTrace();

			failure = true;
		}

		// Make it extra clear that we are exiting.
		if( failure )
		{
			exitJvmWithErrorCode();
		}
	}

	private static void exitJvmWithErrorCode()
	{
		System.exit( -1 );
	}

	/**
	 * Runs like main but returns one Throwable per test result, in result order, taken from
	 * TestResult.getException, instead of exiting.
	 */
	public static Throwable[] runTests( String[] args )
	{
		RunResult runResult = run( args );

		List<Throwable> throwables = new ArrayList<Throwable>();

		for( TestResult r : runResult.getTestResults() )
		{
			throwables.add( r.getException() );
		}

		return throwables.toArray( new Throwable[ throwables.size() ] );
	}

	public static RunContext create( String[] args )
	{
		List<KeywordLibrary> libraries = new ArrayList<KeywordLibrary>();
		List<String> keywordDrivenTests = new ArrayList<String>();

		// args[0] is the test suite folder; a blank value adds no library for it, leaving only the
		// libraries named later.
		String folder = args[ 0 ];

		if( folder != null && !"".equals( folder.trim() ) )
		{
			// The test suite folder itself is added as a library,
			// so its tests can be run without specifying a URI for it.
			libraries.add( KeywordLibraryKind.KwdFilesOnly.createKeywordLibrary( new File( folder ).toURI().toString() ) );
		}

		EngineOptions.Builder configBuilder = new EngineOptions.Builder();

		boolean isArgValue = false;

		// Each remaining argument is classified: a non-dash token containing a colon is a library,
		// a dash token is an option, anything else is a test name.
		for( int idx = 1 ; idx < args.length ; idx++ )
		{
			String arg = args[ idx ];

			// Skips the callback value that the preceding -d already consumed.
			if( isArgValue )
			{
				isArgValue = false;
				continue;
			}
			else if( !arg.startsWith( "-" ) && arg.contains( ":" ) )
			{
				// Text before the first colon selects the kind and the rest is the location. For
				// 'KwdFilesOnly:/tests/more', if 'KwdFilesOnly' passes isValidKind, '/tests/more'
				// becomes an absolute file URI. Otherwise the whole argument is read as a URI of a
				// library archive or directory.
				String libraryKind = arg.substring( 0, arg.indexOf( ':' ) );

				if( KeywordLibraryKind.isValidKind( libraryKind ) )
				{
					String libraryLocation = arg.substring( arg.indexOf( ':' ) + 1 );
					libraryLocation = tryToConvertAbsolutePathToUri( libraryLocation );
					libraries.add( KeywordLibraryKind.valueOf( libraryKind ).createKeywordLibrary( libraryLocation ) );
				}
				else
				{
					// default behavior - not specific library type provided

					addLibraryFromString( libraries, arg );
				}
			}
			else
			{
				// Options and test names need at least one library first; a non-blank folder
				// already supplies one, so this only stops runs whose folder argument is blank.
				if( libraries.isEmpty() )
				{
					usage();
					exitJvmWithErrorCode();
				}

				// Without a debug log file, dash options other than -v and -d, in either case, are
				// ignored.
				if( arg.startsWith( "-" ) )
				{
					// With a debug log file set, any dash argument but -d turns on verbose.
					if( "-v".equals( arg ) || "-V".equals( arg ) || ( EngineOptions.isDebugLogFileSet() && !"-d".equalsIgnoreCase( arg ) ) )
					{
						// Always set it to verbosity in this case

						configBuilder.verbose();
					}
					else if( "-d".equals( arg ) || "-D".equals( arg ) )
					{
						// A -d given as the last argument, or followed by another dash token, is
						// rejected.
						if( args.length <= idx + 1 )
						{
							throw new IllegalArgumentException();
						}

						String debugCallback = args[ idx + 1 ];

						if( debugCallback.startsWith( "-" ) )
						{
							throw new IllegalArgumentException();
						}

						configBuilder.debugCallback( debugCallback );

						isArgValue = true;
					}
				}
				else
				{
					keywordDrivenTests.add( arg );
				}
			}
		}

		EngineOptions config = configBuilder.build();

		Engine engine = new Engine( libraries, keywordDrivenTests, config );

		return create( engine, folder );
	}

	/**
	 * Global variables are loaded now, while the parameters file is only located and passed on as
	 * a File.
	 */
	public static RunContext create( Engine engine, String libraryRootDirectory )
	{
		File parametersProperties = new File( libraryRootDirectory, PARAMETERS_PROPERTIES );

		return new RunContext
		(
			engine,
			engine.loadGlobalVariables( libraryRootDirectory ),
			parametersProperties
		);
	}

	public static RunResult run( String[] args )
	{
		RunContext runContext = create( args );

		return runContext.run();
	}

	/**
	 * Resolves the text as a file path, so relative paths become absolute against the working
	 * directory; on a Unix-like system '/libs/a.jar' gives 'file:/libs/a.jar'. If File or toURI
	 * throws, the text is kept unchanged.
	 */
	private static String tryToConvertAbsolutePathToUri( String pathToTryToConvert )
	{
		try
		{
			return new File( pathToTryToConvert ).toURI().toString();
		}
		catch( Throwable ex ) // SUPPRESS CHECKSTYLE IllegalCatch
		{
			return pathToTryToConvert;
		}
	}

	/**
	 * Libraries in argument order; that order decides which runner becomes the logger and whose
	 * global variables win.
	 */
	private final List<KeywordLibrary> libraries;

	private final List<String> keywordDrivenTests;
	private final EngineOptions options;

	public Engine( List<KeywordLibrary> libraries, List<String> keywordDrivenTests, EngineOptions options )
	{
		this.libraries = libraries;
		this.keywordDrivenTests = keywordDrivenTests;
		this.options = options;
	}

	/**
	 * The configured file, or globalvariables.properties under the root, is loaded first; each
	 * library's variables are then merged with add, which keeps the first value seen. So the file
	 * wins over libraries, and earlier libraries win over later ones.
	 */
	private GlobalVariables loadGlobalVariables( String libraryRootDirectory )
	{
		File globalVariablesProperties =
			options.getGlobalVariablesFile() != null ?
				new File( options.getGlobalVariablesFile() ) :
				new File( libraryRootDirectory, GLOBAL_VARIABLES_PROPERTIES );

		GlobalVariables globalVariables =
			new GlobalVariables( globalVariablesProperties );

		for( KeywordLibrary library : libraries )
		{
			globalVariables.add( library.getGlobalVariables() );
		}

		return globalVariables;
	}

	/**
	 * A null or missing parameters file yields an empty parameter map.
	 */
	public RunResult run( String debugCallback, GlobalVariables globalVariables, File parametersProperties )
	{
		Map<String, Object> parameterValues = loadPropertiesFile( parametersProperties );

		return run( debugCallback, globalVariables, parameterValues );
	}

	/**
	 * Runs with no global variables and no parameters file; the callback falls back to the one in
	 * the options.
	 */
	public RunResult run()
	{
		return run( null
		, null
		, (File)null );
	}

	public RunResult run( String debugCallback )
	{
		return run( debugCallback
		, null
		, (File)null );
	}

	/**
	 * Runs every test name in order and records results in that order. The logger is found before
	 * any test, so libraries without a logging runner fail before reportTestRunStart.
	 */
	public RunResult run( String debugCallback, GlobalVariables globalVariables, Map<String, Object> inputParameterValues )
	{
		RunResult result = new RunResult();

		// If no debugCallback is provided from the method signature then
		// use the callback provided by the command line, if not provided there either then there is no debugCallback.

		if( debugCallback == null || debugCallback.isEmpty() )
		{
			debugCallback = options.getDebugCallback();
		}


		KeywordRegistry registry = new KeywordRegistry( libraries );
		IKeywordLogger keywordLogger = findLogger();

		logSystemInfo( keywordLogger );

		keywordLogger.reportTestRunStart();

		for( String keywordDrivenTest : keywordDrivenTests )
		{
			TestResult testResult = null;
			InvokeKeyword invoke = null;
			try
			{
				// The debug context is set up again for each test with the same callback and
				// logger.
				DebugContext.init( debugCallback, keywordLogger );
				logTestRunInfo( keywordLogger, keywordDrivenTest, globalVariables, registry );

				InvocableKeyword found = registry.getKeywordDrivenTest( keywordDrivenTest );

				// An unknown test name becomes a failed result through the catch below; the
				// remaining tests still run.
				if( found == null )
				{
					throw new KeywordDrivenTestNotFoundException( keywordDrivenTest );
				}

				Keyword keyword = found.getKeyword();

				KeywordLibrary library = found.getLibrary();

				// Every test receives the same parameter map when its invocation is built.
				invoke = EngineModelWriter.createInvokeKeyword( keyword, inputParameterValues );

				keywordLogger.reportTestStart( invoke );

				IKeywordRunner runner = KeywordRunnerRegistry.getRunner( library, options );

				// Each test gets a fresh Variables built from the globals, along with the
				// keyword's declared arguments and the invocation's arguments.
				ActualParameters actual = new ActualParameters
				(
					invoke.getName(),
					keyword.getArgument(),
					invoke.getArgument(),
					new Variables( globalVariables )
				);

				runner.executeKeywordSequence( keywordDrivenTest, actual, registry );

				testResult = TestResult.passed( keywordDrivenTest );
			}
			catch( KeywordReplayAbortedException ex )
			{
				// An aborted replay is recorded as a pass.
				testResult = TestResult.passed( keywordDrivenTest );
			}
			catch( Throwable ex )
			{
				// Every other throwable becomes a failure; only those whose class is in the engine
				// exceptions package are also reported to the logger.
				if( needToNotifyLoggerForException( ex ) )
				{
					keywordLogger.reportKeywordFailed( ex );
				}

				testResult = TestResult.failed( keywordDrivenTest, ex );
			}

			// The logger may replace the result before it is stored.
			testResult = keywordLogger.updateTestResultIfRequired( testResult );

			result.addTestResult( testResult );

			// The end event is sent only when the invocation was built, so a test that failed
			// during lookup gets no reportTestEnd.
			if( invoke != null )
			{
				keywordLogger.reportTestEnd( invoke );
			}
		}

		if( keywordLogger != null )
		{
			keywordLogger.reportTestRunEnd();
		}

		// Runners are shared across tests and released once, after the whole run.
		KeywordRunnerRegistry.cleanupRunners();

		return result;
	}

	/**
	 * Logs every JVM system property as key: 'value'.
	 */
	private void logSystemInfo( IKeywordLogger keywordLogger )
	{
		keywordLogger.logMessage( "[System Properties]" );

		for( Object key : System.getProperties().keySet() )
		{
			keywordLogger.logMessage( key + ": '" + System.getProperty( (String)key ) + "'" );
		}
	}

	public List<KeywordLibrary> getLibraries()
	{
		return libraries;
	}

	public List<String> getKeywordDrivenTests()
	{
		return keywordDrivenTests;
	}

	public EngineOptions getOptions()
	{
		return options;
	}

	private boolean needToNotifyLoggerForException( Throwable ex )
	{
		return isEngineException( ex );
	}

	/**
	 * Compares the exact package of the thrown class, so subclasses declared elsewhere do not
	 * count; a class with no package is never an engine exception.
	 */
	private boolean isEngineException( Throwable ex )
	{
		Package engineExceptionsPackage = KeywordNotFoundException.class.getPackage();

		return
			ex.getClass().getPackage() != null &&
			ex.getClass().getPackage().equals( engineExceptionsPackage );
	}

	/**
	 * Returns the runner of the first library whose runner also implements IKeywordLogger, or
	 * throws IllegalStateException when none does.
	 */
	private IKeywordLogger findLogger()
	{
		for( KeywordLibrary eachLibrary : libraries )
		{

			IKeywordRunner runner = KeywordRunnerRegistry.getRunner( eachLibrary, options );

			if( runner instanceof IKeywordLogger )
			{
				return (IKeywordLogger)runner;
			}
		}

		throw new IllegalStateException
		(
			"Could not find a runner for a low level library. " +
			"Available libraries are '" +  libraries + "'"
		);
	}

	/**
	 * Reads the library description XML to decide the kind: for an archive it is a zip entry, for
	 * a directory a file inside it. The library is created from the original string, not the
	 * resolved path. Any failure, including a missing location or a URI that is not an absolute
	 * file URI, is rethrown as RuntimeException.
	 */
	protected static void addLibraryFromString( List<KeywordLibrary> addTo, String jarString )
	{
		// must be a file URI of a library archive or directory, e.g.
		// 'file:/C:/Documents and Settings/All Users/Shared Documents/SilkKeywordDriven/Demo/library.jar'
	
		try
		{
			URI jarUri = URI.create( jarString );
			
			File jarFile = new File(jarUri);
			
			if(!jarFile.exists())
			{
				throw new FileNotFoundException(jarFile.getAbsolutePath());
			}
			
			KeywordLibraryKind kind = null;
			LibraryModelReader libraryModel = null;
			
			if(jarFile.isFile())
			{
				try (ZipFile zip = new ZipFile(jarFile);)
				{
					ZipEntry zipEntry = zip.getEntry(DocBuilder.LIBRARY_XML_FILENAME);
					InputStream is = zip.getInputStream(zipEntry);
					   
					libraryModel = new LibraryModelReader(is);
				}
			}
			else if(jarFile.isDirectory())
			{
				File projectFile = new File(jarFile, DocBuilder.LIBRARY_XML_FILENAME);
				libraryModel = new LibraryModelReader(projectFile);
			}
		  
			// A location that exists but is neither a regular file nor a directory adds no
			// library.
			if(libraryModel != null)
			{
				kind = KeywordLibraryKind.valueOf(libraryModel.getKeywordLibrary().getKind().value());
			    addTo.add(kind.createKeywordLibrary(jarString));
			}
		}
		catch( Exception ex )
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Copies each property under its string key. An IOException during load yields an empty map;
	 * one during close is ignored after the values are copied.
	 */
	private Map<String, Object> loadPropertiesFile( File parametersProperties )
	{
		Map<String, Object> values = new HashMap<String, Object>();

		if( parametersProperties != null )
		{
			if( parametersProperties.exists() )
			{
				Properties parameters = new Properties();

				FileReader fileReader = null;

				try
				{
					fileReader = new FileReader( parametersProperties );

					parameters.load( fileReader );

					for( Object key : parameters.keySet() )
					{
						Object value = parameters.get( key );
						values.put( key.toString(), value );
					}
				}
				catch( IOException ex )
				{
					// Control to Caller Values
				}
				finally
				{
					if( fileReader != null )
					{
						try
						{
							fileReader.close();
						}
						catch( IOException ex )
						{
							// Control to Caller Values
						}
					}
				}
			}
		}

		return values;
	}

	/**
	 * Logs the test name, the library list, the global variables and the registry before each
	 * test.
	 */
	private void logTestRunInfo( IKeywordLogger keywordLogger, String test, GlobalVariables globalVariables, KeywordRegistry registry )
	{
		keywordLogger.logMessage( "[Test] " + test );
		keywordLogger.logMessage( "[Libraries] " + libraries.size() + " entries:" );

		for( KeywordLibrary library : libraries )
		{
			keywordLogger.logMessage( "  " + library );
		}

		keywordLogger.logMessage( "[Global Variables] " + globalVariables );
		keywordLogger.logMessage( "[Keyword Registry] " + registry );
	}

	private static void usage()
	{
		System.err.println( Engine.class.getName() + " [Path to test suite directory] [KeywordLibraryURI...] [Test Case Name...] <-v> <-d debugCallback>" );
	}
}
