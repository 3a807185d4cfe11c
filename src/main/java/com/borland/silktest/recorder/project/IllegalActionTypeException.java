/*
 * Unchecked exception whose message reports the given action's type together with the action's own
 * string form.
 */
package com.borland.silktest.recorder.project;

public class IllegalActionTypeException extends IllegalStateException {

	public IllegalActionTypeException(IRecorderAction action) {
		super(new StringBuilder("Unexpected action type '").append(action.getType())
				.append("' in action '").append(action).append("'").toString());
	}

}
