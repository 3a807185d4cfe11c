package com.borland.silk.keyworddriven.recommendation;

import java.util.HashMap;
import java.util.List;

/**
 * Base for the recommendation algorithms used by the KeywordRecommendationEngine.
 * The algorithm reads the engine's keyword structure live; it never copies it.
 */
public abstract class RecommendationAlgorithm {

	/**
	 * Key is the keyword file name, the value are the keyword steps within that file. This is the
	 * engine's own map instance.
	 */
	protected HashMap<String, List<KeywordStep>> keywordStructure;

	/**
	 * The reference is stored as given, so changes the engine makes in place show up on the next
	 * call. A null map makes every lookup throw.
	 */
	public RecommendationAlgorithm(HashMap<String, List<KeywordStep>> keywordStructure) {
		this.keywordStructure = keywordStructure;
	}

	/**
	 * Returns the keywords recommended for the selected step, skipping the current keyword file.
	 */
	public abstract List<KeywordRecommendationStep> getSimilarKeywords(String currentKeywordFileName, KeywordStep selectedStep,
			KeywordStep[] stepsBefore, KeywordStep[] stepsAfter);

	/**
	 * Re-initializes state the algorithm derives from the keyword structure. The base algorithm
	 * keeps none, so there is nothing to do here.
	 */
	public void reInitialize() {
	}
}
