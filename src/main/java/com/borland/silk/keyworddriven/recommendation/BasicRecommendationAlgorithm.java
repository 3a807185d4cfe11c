/*
 * Suggests keywords for a selected step by mining the other keyword files in keywordStructure,
 * which maps a file name to the steps it references. The context is the steps before the selection
 * if there are any, otherwise the steps after it, otherwise only the keywords that open other
 * files. Each candidate sequence first filters for files containing all of its keywords, then
 * walks those files in line order, scoring every referenced keyword and boosting those that follow
 * a full sequence match. Scores are accumulated per qualified name, normalized against their
 * total, and those below the threshold are dropped. Step lists in keywordStructure are sorted in
 * place as a side effect.
 */
package com.borland.silk.keyworddriven.recommendation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BasicRecommendationAlgorithm extends RecommendationAlgorithm {
	
	/**
	 * Compared against each recommendation after normalizeAndRoundRecommendation has run with the
	 * total score.
	 */
	private final double minimalRecommendationThreshold = 0.02;
	/**
	 * Multiplies the per-step weight by the number of pending boosts, e.g. 4 pending gives 1 × 4 ×
	 * 10 = 40.
	 */
	private final double keywordMatchBoostFactor = 10.0;
	
	public BasicRecommendationAlgorithm(HashMap<String, List<KeywordStep>> keywordStructure) {
		super(keywordStructure);
	}
	
	@Override
	public List<KeywordRecommendationStep> getSimilarKeywords(String currentKeywordFileName, KeywordStep selectedStep,
															  KeywordStep[] stepsBefore, KeywordStep[] stepsAfter) {
		// Keyed by qualified keyword name, so the same keyword found in several files or sequences
		// accumulates into one entry.
		HashMap<String, KeywordRecommendationStep> similarityScoreHash = new HashMap<String, KeywordRecommendationStep>();
		
		if (stepsBefore.length > 0) {
			// Walking i downward scores suffixes that grow backwards from the selection: for [A,
			// B, C] it scores [C], then [B, C], then [A, B, C].
			for (int i = stepsBefore.length - 1; i >= 0; i--) {
				KeywordStep[] steps = getStepsFromRange(i, stepsBefore.length - 1, stepsBefore);
				addScoreForStepsSequence(currentKeywordFileName, steps, similarityScoreHash, true, 1);
			}
		} else if (stepsAfter.length > 0) {
			// Prefixes that grow away from the selection, e.g. [X], then [X, Y] for steps after
			// [X, Y].
			for (int i = 0; i < stepsAfter.length; i++) {
				KeywordStep[] steps = getStepsFromRange(0, i, stepsAfter);
				// the files are scanned backwards, so the sequence is matched from its last step
				Collections.reverse(Arrays.asList(steps));
				addScoreForStepsSequence(currentKeywordFileName, steps, similarityScoreHash, false, 1);
			}
		} else {
			addScoreForKeywordsAtFirstLine(currentKeywordFileName, similarityScoreHash, 1);
		}
		
		double recommendationSum = getRecommendationSum(similarityScoreHash);

		List<KeywordRecommendationStep> recommendedKeywords = new ArrayList<KeywordRecommendationStep>();
		// HashMap iteration order is unspecified, so the returned list has no particular order.
		for (String qualifiedKeywordName : similarityScoreHash.keySet()) {
			KeywordRecommendationStep recommendationStep = similarityScoreHash.get(qualifiedKeywordName);
			
			// Mutates the stored entry in place; the total used was computed from all entries,
			// including those the threshold later drops.
			recommendationStep.normalizeAndRoundRecommendation(recommendationSum);
			
			if (recommendationStep.getRecommendation() >= minimalRecommendationThreshold) {
				recommendedKeywords.add(recommendationStep);
			}
		}
		
		return recommendedKeywords;
	}
	
	/**
	 * Both bounds are inclusive, so (1, 2) on a three-element array yields two elements, each
	 * wrapped in a new KeywordRecommendationStep.
	 */
	private KeywordStep[] getStepsFromRange(int startIndex, int endIndex, KeywordStep[] steps) {
		KeywordStep[] range = new KeywordStep[(endIndex - startIndex) + 1];

		int rangeIndex = 0;
		for (int i = startIndex; i <= endIndex; i++) {
			range[rangeIndex] = new KeywordRecommendationStep(steps[i]);
			rangeIndex++;
		}
		
		return range;
	}
	
	private void addScoreForStepsSequence(String currentKeywordFileName, KeywordStep[] steps, 
			HashMap<String, KeywordRecommendationStep> similarityScoreHash, boolean isForwardDirection, double scoreWeight) {
		List<String> similarKeywordFileNames = new ArrayList<String>();
		
		// First phase: a file qualifies if every step's qualified name appears anywhere in it,
		// regardless of order; this comparison is case-sensitive.
		for (String keywordFileName : keywordStructure.keySet()) {
			if (keywordFileName.equals(currentKeywordFileName)) {
				continue;
			}
			
			int numberOfStepsFound = 0;
			List<KeywordStep> referencedKeywords = keywordStructure.get(keywordFileName);
			
			for (KeywordStep step : steps) {
				String qualifiedKeywordStepName = step.getQualifiedKeywordName(); 
				
				for (KeywordStep reference : referencedKeywords) {
					String qualifiedKeywordReferenceName = reference.getQualifiedKeywordName();
					
					if (qualifiedKeywordReferenceName.equals(qualifiedKeywordStepName)) {
						numberOfStepsFound++;
						break;
					}
				}
			}
			
			// For example, with two steps, a file qualifies only if both names were found, each
			// counted once thanks to the break.
			if (numberOfStepsFound == steps.length) {
				similarKeywordFileNames.add(keywordFileName);
			}
		}
		
		for (String similarKeywordFileName : similarKeywordFileNames) {
			List<KeywordStep> similarKeywordSteps = keywordStructure.get(similarKeywordFileName);
			int similarKeywordStepsSize = similarKeywordSteps.size();
			
			// Sorting the shared list in place leaves keywordStructure's lists ordered by line
			// number for later calls.
			sortKeywordStepsByLineNumber(similarKeywordSteps);
			
			int simpleNameMatchingStepIndex = 0;
			int qualifiedNameMatchingStepIndex = 0;
			int pushMatchesCounter = 0;
			
			for (int i = 0; i < similarKeywordStepsSize; i++) {
				// The forward direction walks from the first line down; otherwise the walk starts
				// at the last line and moves up.
				int referenceIndex = isForwardDirection ? i : similarKeywordStepsSize - i - 1;
				
				KeywordStep reference = similarKeywordSteps.get(referenceIndex);
				
				String referenceQualifiedKeywordName = reference.getQualifiedKeywordName();
				// A null group is treated as empty, which blocks qualified-name progress at the
				// update below.
				String referenceKeywordGroupName = reference.getKeywordGroup() != null ? reference.getKeywordGroup() : "";
				boolean isCurrentStepMatchingBySimpleName = (simpleNameMatchingStepIndex < steps.length) ?
						isKeywordNameFuzzyMatch(reference.getKeywordName(), steps[simpleNameMatchingStepIndex].getKeywordName()) : false;
				boolean isCurrentStepMatchingByQualifiedName = (simpleNameMatchingStepIndex < steps.length) ? 
						isKeywordNameFuzzyMatch(referenceQualifiedKeywordName, steps[simpleNameMatchingStepIndex].getQualifiedKeywordName()) : false;
				
				// Every reference in a qualifying file gains at least scoreWeight, whether or not
				// it takes part in a match.
				KeywordRecommendationStep recommendationStep = similarityScoreHash.get(referenceQualifiedKeywordName);
				if (recommendationStep == null) {
					recommendationStep = new KeywordRecommendationStep(reference.getKeywordName(), reference.getKeywordGroup());
				}
				
				// the whole sequence was matched just before this step, so boost the steps that follow
				if (simpleNameMatchingStepIndex == steps.length) {
					// For a two-step sequence matched by both simple and qualified name, the
					// counter becomes 4, so the following references score 40, 30, 20, 10 and then
					// 1. If only simple names matched, they score 20, 10 and then 1.
					pushMatchesCounter += steps.length;
					if (qualifiedNameMatchingStepIndex == steps.length) {
						pushMatchesCounter += steps.length;
					}
				}
				
				double matchScore = scoreWeight;
				if (pushMatchesCounter > 0) {
					matchScore *= (pushMatchesCounter * keywordMatchBoostFactor);
					pushMatchesCounter--;
				}
				
				recommendationStep.incrementRecommendation(matchScore);
				similarityScoreHash.put(referenceQualifiedKeywordName, recommendationStep);
				
				// A mismatch restarts matching at steps[0] from the next reference, and so does a
				// completed match, because its index no longer fits the steps array.
				simpleNameMatchingStepIndex = (isCurrentStepMatchingBySimpleName) ? simpleNameMatchingStepIndex + 1 : 0;
				// Qualified-name progress also requires the reference to have a non-empty group.
				qualifiedNameMatchingStepIndex = (isCurrentStepMatchingByQualifiedName && (referenceKeywordGroupName.length() > 0)) ? 
						qualifiedNameMatchingStepIndex + 1 : 0;
			}
		}
	}
	
	/**
	 * Fallback used when there is no surrounding context: each other file contributes at most one
	 * keyword, scored with scoreWeight.
	 */
	private void addScoreForKeywordsAtFirstLine(String currentKeywordFileName, 
			HashMap<String, KeywordRecommendationStep> similarityScoreHash, double scoreWeight) {
		for (String keywordFileName : keywordStructure.keySet()) {
			if (keywordFileName.equals(currentKeywordFileName)) {
				continue;
			}
			
			List<KeywordStep> keywordReferences = keywordStructure.get(keywordFileName);
			
			// only the first reference at line 0 of each keyword file counts
			for (KeywordStep reference : keywordReferences) {
				// Only references with line number 0 count; a file without one adds nothing.
				if (reference.getLineNumber() == 0) {
					String referenceQualifiedKeywordName = reference.getQualifiedKeywordName();
					KeywordRecommendationStep recommendationStep = similarityScoreHash.get(referenceQualifiedKeywordName);
					if (recommendationStep == null) {
						recommendationStep = new KeywordRecommendationStep(reference.getKeywordName(), reference.getKeywordGroup());
					}
					
					recommendationStep.incrementRecommendation(scoreWeight);
					similarityScoreHash.put(referenceQualifiedKeywordName, recommendationStep);
					break;
				}
			}
		}
	}
	
	private boolean isKeywordNameFuzzyMatch(String keywordNameA, String keywordNameB) {
		// Names differing only in letter case count as a match, e.g. "Login" and "login".
		return keywordNameA.equalsIgnoreCase(keywordNameB);
	}
	
	private void sortKeywordStepsByLineNumber(List<KeywordStep> keywordReferences) {
		// Collections.sort is stable, so references on the same line keep their existing relative
		// order.
		Collections.sort(keywordReferences, new Comparator<KeywordStep>() {
			@Override
			public int compare(KeywordStep referenceA, KeywordStep referenceB) {
				int referenceALine = referenceA.getLineNumber();
				int referenceBLine = referenceB.getLineNumber();
				if (referenceALine < referenceBLine) return -1;
				else if (referenceALine > referenceBLine) return 1;
				else return 0;
			}
		});
	}
	
	/**
	 * Sums the raw scores of all entries; an empty map yields 0.
	 */
	private double getRecommendationSum(HashMap<String, KeywordRecommendationStep> similarityScoreHash) {
		double recommendationSum = 0;
		
		for (String qualifiedKeywordName : similarityScoreHash.keySet()) {
			recommendationSum += similarityScoreHash.get(qualifiedKeywordName).getRecommendation();
		}
		
		return recommendationSum;
	}
	
}
