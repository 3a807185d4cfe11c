/*
 * Contract Engine uses to run a test: executeKeywordSequence receives the test name, its actual
 * parameters and the registry.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.model.InvokeKeyword;

public interface IKeywordRunner
{
	public void executeKeyword( InvokeKeyword invokeKeyword, Variables attributes, KeywordRegistry registry );

	public void executeKeywordSequence( String keywordId, ActualParameters parameters, KeywordRegistry registry );

	public void cleanUp();
}
