package com.borland.silk.keyworddriven.recommendation;

/**
 * The recommendation algorithms the KeywordRecommendationEngine can be created with.
 */
public enum RecommendationAlgorithmKind {

	/**
	 * The engine's String constructor matches this name exactly, so renaming it breaks callers.
	 */
	Basic;
}
