/*
 * Represents a recorder action that carries a single comment string. The super constructor
 * receives empty values and an empty parameter list. The constructor then replaces that list with
 * one that holds only a string parameter named "comment", and getComment finds that parameter
 * again by the same name.
 */
package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.CommonDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment recorder action
 */
public class CommentAction extends RecorderAction implements ICommentAction{

    /**
     * This is an instance field, not a static one. It is the single key shared by the constructor
     * and getComment, so both must use it.
     */
    private final String COMMENT_PARAMETER_NAME = "comment";

    public CommentAction(String comment) {
        super("",
			    "",
			    new ArrayList<IParameter>(),
			    "",
			    null,
			    null);
		
		// A new list replaces the empty one given to super, so after construction the action has
		// exactly one parameter.
		List<IParameter> parameters = new ArrayList<IParameter>();
		parameters.add(new Parameter(COMMENT_PARAMETER_NAME, comment, CommonDataType.STRING.getName(), "", true, false, false));
		setParameters(parameters);
    }

    @Override
    public RecorderActionType getType() {
        return RecorderActionType.Comment;
    }

    @Override
    public String getComment() {
        // The lookup uses the same name the constructor stored, so the value returned is the
        // string passed to the constructor.
        Parameter param = getParameterByName(COMMENT_PARAMETER_NAME);
        return param.getValue();
    }
}
