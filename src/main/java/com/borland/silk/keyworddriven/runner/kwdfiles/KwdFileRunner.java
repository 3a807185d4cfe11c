/*
 * Runs every keyword of the given library as a keyword sequence through the inherited base-runner
 * logic. It has no separate path for low-level keywords, and the library passed to the constructor
 * is the one getLibrary hands back to the base runner.
 */
package com.borland.silk.keyworddriven.runner.kwdfiles;

import com.borland.silk.keyworddriven.engine.AbstractKeywordRunner;
import com.borland.silk.keyworddriven.engine.ActualParameters;
import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordRegistry;

public class KwdFileRunner extends AbstractKeywordRunner {

	private KeywordLibrary library;

	public KwdFileRunner(KeywordLibrary library, EngineOptions options) {
		super(options);
		this.library = library;
	}

	@Override
	protected void executeKeywordImpl(String keywordName, ActualParameters parameters, KeywordRegistry registry) {
		super.executeKeywordSequence(keywordName, parameters, registry);
	}

	@Override
	protected KeywordLibrary getLibrary() {
		return library;
	}

}
