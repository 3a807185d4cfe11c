/*
 * Runs keywords from a .NET assembly library and sends engine progress events to the native
 * invoker for the library's location. Low-level keywords go straight to the native side, and
 * everything else runs through the base runner's sequence handling. The invoker comes from the
 * registry, so it is the one the library used while loading, unless it was removed in between.
 */
package com.borland.silk.keyworddriven.runner.dotnet;

import com.borland.silk.keyworddriven.engine.AbstractKeywordRunner;
import com.borland.silk.keyworddriven.engine.ActualParameters;
import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.IKeywordLogger;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordRegistry;
import com.borland.silk.keyworddriven.engine.TestResult;
import com.borland.silk.keyworddriven.engine.model.InvokeKeyword;
import com.borland.util.SystemUtil;

public class DotNetRunner extends AbstractKeywordRunner implements IKeywordLogger
{

	private final KeywordLibrary library;

	private final DotNetKeywordInvoker invoker;

	static
	{
		// Loaded here as well, so the native methods work even if this class is used before the
		// library class is.
		System.loadLibrary("dotNetKeywordInvokerDll_" + SystemUtil.getProcessTypeString());
	}

	public DotNetRunner(final KeywordLibrary library, final EngineOptions options)
	{
		super(options);
		this.library = library;
		invoker = DotNetKeywordInvokerRegistry.getInvoker(library.getLocation());
	}

	@Override
	public void reportKeywordStart(final InvokeKeyword invoke, final ActualParameters parameters)
	{
		invoker.logKeywordStart(getQualifiedKeywordName(invoke), parameters.toString());
	}

	@Override
	public void reportKeywordEnd(final InvokeKeyword invoke, final ActualParameters parameters)
	{
		invoker.logKeywordEnd();
	}

	@Override
	public void reportTestRunStart()
	{
		invoker.onTestRunStart();
	}

	@Override
	public void reportTestRunEnd()
	{
		invoker.onTestRunEnd();
	}

	@Override
	public void reportTestStart(final InvokeKeyword invoke)
	{
		invoker.logTestStart(invoke.getName());
	}

	@Override
	public void reportTestEnd(final InvokeKeyword invoke)
	{
		invoker.logTestEnd();
	}

	@Override
	public void logMessage(final String message)
	{
		// Verbose messages are dropped unless the engine options enable verbose output.
		if (getOptions().isVerbose())
		{
			invoker.logVerbose(message);
		}
	}

	@Override
	public TestResult updateTestResultIfRequired(final TestResult originalTestResult)
	{
		return originalTestResult;
	}

	@Override
	public void reportKeywordFailed(final String exceptionMessage, final Throwable ex)
	{
		invoker.logKeywordFailed(exceptionMessage, ex);
	}

	@Override
	protected void executeKeywordImpl(final String keywordName, final ActualParameters parameters,
			final KeywordRegistry registry)
	{
		// After a native call, values written into out arguments are copied back to the caller's
		// variables; sequences take the base runner's path instead.
		if (registry.isLowLevelKeyword(keywordName))
		{
			invoker.invoke(keywordName, parameters.getInvokeArguments());
			parameters.pushResultValuesToVariables(parameters.getVariables());
		}
		else
		{
			super.executeKeywordSequence(keywordName, parameters, registry);
		}
	}

	@Override
	public void cleanUp()
	{
		// Removing the invoker means a later library or runner for this location gets a new one,
		// with init run again.
		DotNetKeywordInvokerRegistry.removeInvoker(library.getLocation());
	}

	@Override
	protected KeywordLibrary getLibrary()
	{
		return library;
	}

	@Override
	public String toString()
	{
		return "N";
	}
}
