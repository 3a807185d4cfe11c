/*
 * Carries a failure reported from the .NET side: its type name, message, stack trace text and a
 * store id for the caller.
 */
package com.borland.silk.keyworddriven.runner.dotnet;

class KeywordExecutionException extends RuntimeException
{

	private final String _storeId;
	private final String _exceptionType;
	private final String _remoteStackTrace;

	public KeywordExecutionException(final String exceptionType, final String message,
			final String remoteStackTrace, final String storeId)
	{
		super(message);
		_exceptionType = exceptionType;
		_remoteStackTrace = remoteStackTrace;
		_storeId = storeId;
	}

	public String getStoreId()
	{
		return _storeId;
	}

	/**
	 * Prints the remote type, message and trace to standard error instead of the Java stack.
	 */
	@Override
	public void printStackTrace()
	{
		System.err.println(_exceptionType + ": " + getMessage());
		System.err.println(_remoteStackTrace);
	}
}
