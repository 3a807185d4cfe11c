package com.borland.silktest.recorder.project;

/**
 * The kind of a recorded action.
 */
public enum RecorderActionType {
	Action,
	Comment,
	PropertyVerification,
	VerificationAsset,
	ScreenVerification,
	VisualTestVerification,
	/**
	 * NewKeywordAction.getType() returns this.
	 */
	NewKeyword,
	ReadOnlyKeyword
}
