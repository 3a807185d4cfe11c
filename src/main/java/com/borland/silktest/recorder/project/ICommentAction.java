/*
 * Recorder action that additionally carries a comment string, returned by getComment.
 */
package com.borland.silktest.recorder.project;

public interface ICommentAction extends IRecorderAction {

	public String getComment();

}
