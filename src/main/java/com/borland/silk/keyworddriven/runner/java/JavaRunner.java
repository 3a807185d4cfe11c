/*
 * Scans a keyword library's classes, registers each valid keyword method under its qualified and
 * short names, and runs a keyword by lookup, handing unknown names to the base runner as keyword
 * sequences. It is also the logger: run, test and keyword events go through reflection to a
 * TrueLog proxy loaded from the library's class loader. Failed log calls are dropped, except
 * KeywordReplayAbortedException. The full log (run start and stop, test cases, failures) is
 * written only when the first check finds no JUnit runner on the stack; keyword start and end go
 * to the proxy whenever it exists.
 */
package com.borland.silk.keyworddriven.runner.java;

import com.borland.silk.keyworddriven.engine.AbstractKeywordRunner;
import com.borland.silk.keyworddriven.engine.ActualParameters;
import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.IKeywordLogger;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordRegistry;
import com.borland.silk.keyworddriven.engine.SilkCentralUtil;
import com.borland.silk.keyworddriven.engine.TestResult;
import com.borland.silk.keyworddriven.engine.model.InvokeKeyword;
import com.borland.silk.keyworddriven.internal.KeywordReplayAbortedException;
import com.borland.silk.keyworddriven.library.ClassFinder;
import com.borland.silk.keyworddriven.library.docbuilder.ReflectionBasedKeywordMethod;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaRunner extends AbstractKeywordRunner implements IKeywordLogger{

	/**
	 * With SILKTEST_USE_XLG set to any value the log file ends in ".xlg", otherwise ".tlz".
	 */
	private static final String TRUELOG_EXTENSION = System.getenv("SILKTEST_USE_XLG") != null ? ".xlg" : ".tlz";
	
	/**
	 * Keys are qualified keyword names plus short names not already taken; each value is shared by
	 * both keys.
	 */
	private final Map<String, InvocationContext> contexts = new HashMap<>();
	private Boolean trueLogAvailable;
	protected ClassLoader classLoader;
	private KeywordLibrary library;
	private Boolean needToWriteFullTruelog;

	public JavaRunner(KeywordLibrary library, EngineOptions options) {
		super(options);

		try {
			ClassFinder finder =new ClassFinder( library.getLocation() , this.getClass().getClassLoader(), getAdditionalClassLoaderURLs(library));

			for (Class<?> clazz : finder.getAllClasses())
			{
				try {
					// Classes whose methods cannot be reflected because of linkage errors are
					// skipped, so one broken class does not stop the library from loading.
					for (Method method : clazz.getDeclaredMethods())
					{
						ReflectionBasedKeywordMethod keywordMethod = new ReflectionBasedKeywordMethod( method );
						if (keywordMethod.isValid())
						{
							InvocationContext context = new InvocationContext(clazz, method);
							String qualifiedName = keywordMethod.getQualifiedName();
							contexts.put(qualifiedName,  context );

							String name = keywordMethod.getName();
							// The first class scanned keeps the short name. If classes A and B
							// both declare "login", "login" maps to A's method, and B's is
							// reachable only by its qualified name.
							if (!contexts.containsKey( name )) //two classes in same library use same method name --> do not register short method in that case (only qualifiedName)
							{
								contexts.put( name, context );
							}
						}
					}
				} catch (NoClassDefFoundError e) {
					//skip class with missing dependencies
				} catch (LinkageError e) {
					//skip class with missing dependencies
				}
			}
			// Both fields are set only after a complete scan; the class-loader switch and the
			// TrueLog lookups read them.
			this.library = library;
			this.classLoader = finder.getClassLoader();
		} catch (IOException e) {
			throw new RuntimeException( e );
		}
	}

	@Override
	protected void executeKeywordImpl(final String keywordName, final ActualParameters parameters, KeywordRegistry registry) {
		final InvocationContext context = contexts.get(keywordName);
		if (context == null)
		{
			super.executeKeywordSequence( keywordName, parameters, registry );
		}
		else
		{
			// The arguments are converted and the method is called inside the library's context
			// class loader when needed.
			runWithCorrectContextClassloader( () -> context.invoke(parameters.getInvokeArguments()) );
		}
	}

	@Override
	protected KeywordLibrary getLibrary() {
		return library;
	}

	/**
	 * Extension point for subclasses to add class path entries; the default adds none.
	 */
	protected Collection<URL> getAdditionalClassLoaderURLs(KeywordLibrary keywordLibrary)
	{
		return new ArrayList<>();
	}

	@Override
	public void reportTestRunStart() {
		if (needToWriteFullTrueLog())
		{
			Object isStarted = invokeTrueLogMethod( "isTruelogStarted" );
			// A log already started elsewhere is left running and is not restarted.
			if (Boolean.TRUE.equals( isStarted ))
			{
				return; //nothing to do
			}
			String truelogDirectory = ".";
			if (SilkCentralUtil.isRunningFromSilkCentral())
			{
				truelogDirectory = SilkCentralUtil.getSilkCentralResultsDir();
			}
			// Outside the central results directory this gives the absolute form of
			// "./TrueLog.tlz", or of "./TrueLog.xlg" when the environment variable is set.
			String absoluteTrueLogFile = new File ( truelogDirectory, "TrueLog"+TRUELOG_EXTENSION).getAbsolutePath();
			invokeTrueLogMethod( "startTrueLog", absoluteTrueLogFile );
		}
	}

	@Override
	public void reportTestRunEnd() {
		if (needToWriteFullTrueLog())
		{
			invokeTrueLogMethod( "stopTrueLog");
		}
	}
	
	@Override
	public void reportTestStart(InvokeKeyword invoke)
	{
		if (needToWriteFullTrueLog())
		{
			String testClassName = "KeywordRunner";
			// Every test is logged under this fixed class name, with the invoked name as the test
			// case.
			invokeTrueLogMethod( "testCaseStart", testClassName, invoke.getName() );
		}
		// The test name is printed even when no TrueLog is written.
		logToStdOut( 0, invoke.getName(), "");
	}

	@Override
	public void reportTestEnd(InvokeKeyword invoke)
	{
		if (needToWriteFullTrueLog())
		{
			invokeTrueLogMethod( "testCaseEnd" );
		}
	}

	@Override
	public void reportKeywordStart(InvokeKeyword invoke, ActualParameters parameters) {
		// Not gated by needToWriteFullTrueLog, so keyword start and end are logged under JUnit as
		// well.
		invokeTrueLogMethod( "keywordStart", getQualifiedKeywordName(invoke) + " " + parameters.toString() );
	}

	@Override
	public void reportKeywordEnd(InvokeKeyword invoke, ActualParameters parameters) {
		invokeTrueLogMethod( "keywordEnd" );
	}

    @Override
    public void reportKeywordFailed(String exceptionMessage, Throwable ex) {
		if (needToWriteFullTrueLog())
		{
			// Trace and class name are taken before the class-loader switch and passed on as plain
			// values.
			List<StackTraceElement> stackTrace = Arrays.asList( ex.getStackTrace() );
			String exceptionClass = ex.getClass().getName();
			runWithCorrectContextClassloader( () -> reportKeywordFailedForTrueLog(exceptionMessage, exceptionClass, stackTrace));
		}
    }

	private void reportKeywordFailedForTrueLog(String exceptionMessage, String exceptionClass, List<StackTraceElement> stackTrace)
	{
		try
		{
			// Factory is loaded reflectively; if it or the log is missing, the failure entry is
			// silently skipped.
			Class<?> factoryClass = classLoader.loadClass( "com.borland.silktest.jtf.internal.ReflectionBasedScriptContextFactory" );
			Method method = factoryClass.getMethod( "createScriptContextFromStackTrace", List.class );
			Object scriptContext = method.invoke( factoryClass.newInstance(), stackTrace );
			invokeTrueLogMethod( "keywordFailed", exceptionClass + ": " + exceptionMessage, scriptContext );
		}
		catch (Exception e)
		{
			//no trueLog in scope...
		}
	}

	@Override
	public void logMessage(String message) {
		if (getOptions().isVerbose())
		{
			System.out.println(message);
		}
	}

	@Override
	public TestResult updateTestResultIfRequired(TestResult originalTestResult) {
		return originalTestResult;
	}

	/**
	 * Looks up the proxy method by the runtime classes of the arguments, so the target must
	 * declare exactly those types, e.g. String. A null argument throws here and is swallowed, so
	 * that call simply logs nothing.
	 */
	private Object invokeTrueLogMethod(String name, Object... args) {
		if (isTrueLogAvailable())
		{
			Object trueLogProxy = getTrueLogProxy();
			try {
				Class<?>[] parameterTypes = new Class[args.length];
				for (int i = 0; i < args.length; i++) {
					parameterTypes[i] = args[i].getClass();
				}
				Method method = trueLogProxy.getClass().getMethod(name, parameterTypes);
				try {
					return method.invoke(trueLogProxy, args);
				} catch (InvocationTargetException e) {
					// Unwrapping lets an abort raised inside the log call reach the catch below as
					// itself.
					throw e.getTargetException();
				}
			} catch (KeywordReplayAbortedException e) {
				// Rethrown so that an aborted replay still stops the run; every other failure
				// yields null.
				throw e;
			} catch (Throwable e) {
				//just don't log	
			}
		}
		return null;
	}

	private Object getTrueLogProxy() {
		
		try {
			Class<?> trueLogProxyClass = classLoader.loadClass("com.borland.silktest.jtf.internal.TrueLogProxy");
			// Static getInstance, hence the null receiver; the proxy is looked up again on each
			// call.
			return trueLogProxyClass.getMethod("getInstance").invoke(null);
		} catch (Throwable t) {
			// no trueLog support
		}
		
		return null;
	}
	
	private boolean isTrueLogAvailable() {
		// Availability is decided once and cached; a proxy that appears later is not noticed.
		if (trueLogAvailable == null) {
			trueLogAvailable = (getTrueLogProxy() != null);
		}
		return trueLogAvailable;
	}

	
	private boolean needToWriteFullTrueLog()
	{
		if (needToWriteFullTruelog == null)
		{
			// Decided from the stack of whichever thread first asks, then cached for the runner's
			// lifetime.
			needToWriteFullTruelog = !isJUnitRun();
		}
		return needToWriteFullTruelog;
	}

	private boolean isJUnitRun()
	{
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		for (StackTraceElement stackTraceElement : stackTrace)
		{
			if (stackTraceElement.getClassName().startsWith( "org.junit.runners." ))
			{
				return true;
			}
		}
		return false;
	}

	private void runWithCorrectContextClassloader(Runnable action)
	{
		// Only libraries that were zipped get the runner's class loader as context loader.
		boolean needToReplaceContextClassLoader = library.wasZipped();
		ClassLoader oldContextClassLoader = Thread.currentThread().getContextClassLoader();
		try
		{
			if (needToReplaceContextClassLoader)
			{
				Thread.currentThread().setContextClassLoader( classLoader );
			}
			action.run();
		}
		finally
		{
			// Restored in finally, so a failing keyword does not leave the thread with the
			// library's loader.
			if (needToReplaceContextClassLoader)
			{
				Thread.currentThread().setContextClassLoader( oldContextClassLoader );
			}
		}
	}

	@Override
	public String toString() {
		return "J";
	}
}
