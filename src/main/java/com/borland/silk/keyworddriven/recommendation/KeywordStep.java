/*
 * Holds one keyword step as a name, an optional group and a line number; the JSON annotations keep
 * the line number out of Jackson reading and writing, so JSON carries only name and group.
 */
package com.borland.silk.keyworddriven.recommendation;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Represents a Keyword used within a keyword script file.
 * It is represented as the Name and the Group of this keyword
 */
public class KeywordStep {

	private String keywordName;
	private String keywordGroup;
	/**
	 * -1 marks a step built without a line number, as by the no-argument or two-argument
	 * constructor.
	 */
	private int lineNumber = -1;

	public KeywordStep() {

	}

	public KeywordStep(String keywordName, String keywordGroup, int lineNumber) {
		this(keywordName, keywordGroup);
		setLineNumber(lineNumber);
	}

	KeywordStep(String keywordName, String keywordGroup) {
		this.keywordName = keywordName;
		this.keywordGroup = keywordGroup;
	}

	public String getKeywordName() {
		return keywordName;
	}

	public void setKeywordName(String keywordName) {
		this.keywordName = keywordName;
	}

	public String getKeywordGroup() {
		// A null group is replaced by an empty string and stored, so getQualifiedKeywordName can
		// call isEmpty safely.
		if (keywordGroup == null) {
			keywordGroup = "";
		}
		return keywordGroup;
	}

	public void setKeywordGroup(String keywordGroup) {
		this.keywordGroup = keywordGroup;
	}
	
	public String getQualifiedKeywordName(){
		String name = getKeywordName();
		String group = getKeywordGroup();
		// Example: group "Login" and name "Open" give "Login.Open"; an empty or null group leaves
		// just "Open".
		if(!group.isEmpty()){
			name = group + "." + name;
		}
		return name;
	}

	@JsonIgnore
	public int getLineNumber() {
		return lineNumber;
	}

	@JsonIgnore
	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	@Override
	public String toString() {
		return "KeywordStep [keywordName=" + keywordName + ", keywordGroup=" + keywordGroup + ", lineNumber=" + lineNumber + "]";
	}

}
