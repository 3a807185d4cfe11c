package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.model.InvokeKeyword;

/**
 * Callbacks for run, test and keyword events; the engine uses the first library runner that
 * implements this.
 */
public interface IKeywordLogger
{
	public void reportTestRunStart();

	public void reportTestRunEnd();

	public void reportTestStart( InvokeKeyword invokeKeyword );

	public void reportTestEnd( InvokeKeyword invokeKeyword );

	public void reportKeywordStart( InvokeKeyword invokeKeyword, ActualParameters parameters );

	public void reportKeywordEnd( InvokeKeyword invokeKeyword, ActualParameters parameters );

	public void reportKeywordFailed( Throwable ex );

	public void reportKeywordFailed( String message, Throwable ex );

	public void logMessage( String message );

	/**
	 * Provide an opportunity to make any last second alterations to the test result.
	 * @param testResult the Test Result
	 * @return the Test Result
	 */
	public TestResult updateTestResultIfRequired( TestResult testResult );
}
