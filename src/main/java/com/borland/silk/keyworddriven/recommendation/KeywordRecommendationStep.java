package com.borland.silk.keyworddriven.recommendation;

/**
 * Extension for the KeywordStep class. This is used internaly by the engine to store information about keyword recommendations.
 * Consumers should instantiate and use lists of KeywordSteps instead of KeywordRecommendationSteps for inputs to the engine.
 */
public class KeywordRecommendationStep extends KeywordStep {
    
    private double recommendation;
    
    /**
     * Empty name and group make isNewKeywordEntry return true for a default-constructed step.
     */
    public KeywordRecommendationStep() {
        this("", "");
    }
    
    public KeywordRecommendationStep(String keywordName, String keywordGroup) {
    	this(keywordName, keywordGroup, 0);
    }

    public KeywordRecommendationStep(String keywordName, String keywordGroup, double recommendation) {
        super(keywordName, keywordGroup);
        this.recommendation = recommendation;
    }
    
    /**
     * Copies only the name and group. The line number is not carried over and stays -1, and the
     * score starts at 0.
     */
    public KeywordRecommendationStep(KeywordStep keywordStep) {
    	this(keywordStep.getKeywordName(), keywordStep.getKeywordGroup(), 0);
    }

    public double getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(double recommendation) {
        this.recommendation = recommendation;
    }
    
    /**
     * Adds to the current score instead of replacing it, so scores from several matches
     * accumulate.
     */
    public void incrementRecommendation(double recommendation) {
        this.recommendation+=recommendation;
    }
    
    /**
     * Has no effect. With this setter, the qualifiedKeywordName property that the getter writes to
     * JSON can be read back without Jackson rejecting it as unknown.
     */
    public void setQualifiedKeywordName(String qualifiedKeywordName){
    	
    }
    
    /**
     * A step counts as a new entry only when both name and group are empty. A null name here would
     * throw NullPointerException.
     */
    public boolean isNewKeywordEntry(){
		if(getKeywordGroup().isEmpty() && getKeywordName().isEmpty()){
			return true;
		}
		return false;
    }
    
    /**
     * Has no effect. It lets the newKeywordEntry property written by the getter be read back from
     * JSON.
     */
    public void setNewKeywordEntry(boolean value){
    	
    }
    
    /**
     * Normalizes the recommendation value based on the maximum set of recommendations.
     * The results are rounded to 2 decimal places.
     * @param maxScore
     */
    public void normalizeAndRoundRecommendation(double maxScore) {
    	// Scales against the highest score: 3 / 4 gives 0.75. A maxScore of 0 gives Infinity or
    	// NaN.
    	recommendation=recommendation / maxScore;
    	// Rounds half up to two decimals: 2/3 = 0.6667, times 100 is 66.67, rounded to 67, giving
    	// 0.67.
    	recommendation=Math.round(recommendation * 100) / 100d;
    }
    
	@Override
	public String toString() {
		// Shows the group-qualified name, for example "Group.Name", instead of the field dump in
		// the base class.
		return getQualifiedKeywordName();
	}
}
