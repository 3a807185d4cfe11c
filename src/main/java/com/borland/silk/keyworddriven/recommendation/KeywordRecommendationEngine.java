package com.borland.silk.keyworddriven.recommendation;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This is the class that consumers should use for providing keyword reccomendations to Silk Central.
 * Use setters to provide the engine with Keyword files and then use the main function to call the 
 * recommendation logic.
 */
public class KeywordRecommendationEngine {

	/**
	 * Key is the keyword file name and the value is that file's steps in insertion order. This
	 * same map instance is handed to the algorithm in the constructor, so it must be mutated in
	 * place and never reassigned, or the algorithm keeps reading the old map.
	 */
	private HashMap<String, List<KeywordStep>> keywordStructure = new HashMap<String, List<KeywordStep>>(); //A HashMap of Keyword Steps, the key is the file name, the value are the keyword steps within that file
	private ObjectMapper objectMapper = new ObjectMapper();
	private RecommendationAlgorithm recommendationAlgorithm;
	
	/**
	 * The name must match a RecommendationAlgorithmKind constant exactly, including case;
	 * otherwise valueOf throws IllegalArgumentException before any algorithm is built.
	 */
	public KeywordRecommendationEngine(String kind) {
		this(RecommendationAlgorithmKind.valueOf(kind));
	}
	
	public KeywordRecommendationEngine(RecommendationAlgorithmKind recommendationAlgorithmKind) {
		// Only Basic is wired up. Any other kind fails fast here instead of leaving
		// recommendationAlgorithm null.
		switch (recommendationAlgorithmKind) {
		case Basic:
			// The algorithm gets a live reference to keywordStructure, so later add, remove and
			// clear calls are visible to it without re-creating it.
			recommendationAlgorithm = new BasicRecommendationAlgorithm(keywordStructure);
		    break;
		default:
			throw new RuntimeException("Unknown recommendation algorithm kind: " + recommendationAlgorithmKind);
		}
	}
	
	/**
	 * Synchronized on the engine so updates cannot interleave with the other synchronized methods
	 * that read or change the map. Duplicate steps for a file are appended, not merged.
	 */
	private synchronized void addKeywordRecommendationItem(String keywordFileName, KeywordStep keywordStep) {
		List<KeywordStep> listReferencedKeywords = keywordStructure.get(keywordFileName);
		if (listReferencedKeywords == null) {
			// This is the first step seen for this file. The put below stores the new list; for an
			// existing list the put is a harmless re-store of the same instance.
			listReferencedKeywords = new ArrayList<KeywordStep>();
		}
		listReferencedKeywords.add(keywordStep);
		keywordStructure.put(keywordFileName, listReferencedKeywords);
	}
    
    /**
     * Adds a Keyword to the list of keywords referenced by the keyword file
     * 
     * @param keywordFileName Name of the keyword file
     * @param keywordName Name of the keyword
     * @param keywordGroup Group of the keyword, if defined inline
     */
    public void addKeywordRecommendationItem(String keywordFileName, String keywordName, String keywordGroup, int lineNumber) {
        // Builds the step here so callers pass plain values. The line number is kept on the step
        // but is never written to JSON.
        addKeywordRecommendationItem(keywordFileName, new KeywordStep(keywordName, keywordGroup, lineNumber));
    }
    
    /**
     * Removes the recommendation item from the engine
     * 
     * @param keywordFileName Name of the keyword file
     */
    public synchronized void removeKeywordRecommendationItem(String keywordFileName) {
    	// Drops every step recorded for the file. Removing a name that was never added does
    	// nothing.
    	keywordStructure.remove(keywordFileName);
    }
    
    /**
     * Clears the keyword usages from this engine.
     * This should be used when the keyword script has been modified
     * and the engine has to re-read it.
     */
    public synchronized void clearKeywordUsages() {
    	// Empties the shared map in place, which keeps the algorithm's reference valid.
    	keywordStructure.clear();
    }
    
    /**
     * This returns a JSON model of recommended keywords.
     * The keywords are calculated based on the current modifications
     * in the designer.
     * 
     * @param currentKeywordFileName Name of the keyword file on which the user currently works, the value is used internally to skip this file in the analysis
     * @param selectedStepJson JSON representation for the KeywordStep that has been selected in the UI (Keyword Step that has been modified), the step might be added, modified or deleted
     * @param stepsBeforeJson JSON representation for a number of steps before the selected one, depends on the thumb size in the UI (if no steps are present, this should also be represented in JSON as []
     * @param stepsAfterJson JSON representation for a number of steps after the selected one, depends on the thumb size in the UI  (if no steps are present, this should also be represented in JSON as []
     * @return The JSON model for this engine. Is an empty JSON array if there is an exception.
     */
    public synchronized String getSimilarKeywordsJsonModel(String currentKeywordFileName, String selectedStepJson, String stepsBeforeJson, String stepsAfterJson) {
    	// Any failure, including a null or malformed JSON string, lands in the catch block and
    	// yields "[]", so callers never see an exception from this method.
    	try {
    		// The selected step is read as a KeywordRecommendationStep, while the surrounding
    		// steps are read as plain KeywordSteps.
    		KeywordStep selectedStep = readStep(selectedStepJson);
    		// "[]" produces an empty array rather than null, which is why callers must send "[]"
    		// when there are no steps.
    		KeywordStep[] stepsBefore = readSteps(stepsBeforeJson);
    		KeywordStep[] stepsAfter = readSteps(stepsAfterJson);
    		List<KeywordRecommendationStep> recommendedKeywords = getRecommendationAlgorithm().getSimilarKeywords(currentKeywordFileName, selectedStep, stepsBefore, stepsAfter);
    		return objectMapper.writeValueAsString(recommendedKeywords);
    	}
        catch (Exception e) {
            e.printStackTrace();
            // Returns an empty JSON array so the UI can always parse the result.
            return "[]";
        }
    }

	private KeywordStep readStep(String stepJson) throws JsonParseException, JsonMappingException, IOException {
		// Deserializes into the subclass so that JSON produced by this engine, with its
		// recommendation and derived properties, can be read back.
		return objectMapper.readValue(stepJson,KeywordRecommendationStep.class);
	}

	private KeywordStep[] readSteps(String stepsJson) throws JsonParseException, JsonMappingException, IOException {
		return objectMapper.readValue(stepsJson,KeywordStep[].class);
	}

	private RecommendationAlgorithm getRecommendationAlgorithm() {
		return recommendationAlgorithm;
	}

	/**
	 * Re-Initialize the engine.
	 */
	public void reInitialize() {
		// Not synchronized, unlike the other public methods, so it is not serialized against
		// concurrent recommendation calls by this class.
		recommendationAlgorithm.reInitialize();
	}
}
