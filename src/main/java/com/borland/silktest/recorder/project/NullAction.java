/*
 * Fills an IRecorderAction slot while holding no state; it always reports type Action and status
 * Ok. The lookups that return objects rather than strings or lists (getParameterByName,
 * getRecordedObject, getEnumeration) yield null, so callers must check for it.
 */
package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.ObjectEnumeration;
import com.borland.fastxd.common.types.RecordedObject;

import java.util.Collections;
import java.util.List;

/**
 * Placeholder action whose getters return empty values and whose setters do nothing.
 */
public class NullAction implements IRecorderAction {

	private static final long serialVersionUID = 1L;

	public String getActionName() {
		return "";
	}
	
	public String getCommonClass() {
		return "";
	}

	public String getLocator() {
		return ""; 
	}

	public String getLastValidatedLocator() {
		return "";
	}
	
	public List<IParameter> getParameters() {
		// Collections.emptyList is immutable, so callers cannot add parameters to the returned
		// list.
		return Collections.emptyList();
	}

	public IParameter getParameterByName(String parameterName) {
		return null;
	}
	
	public List<IParameter> getUsedParameters() {
		return Collections.emptyList();
	}
	
	public RecordedObject getRecordedObject() {
		return null;
	}
	
	public ValidationStatus getValidationStatus() {
		return ValidationStatus.Ok;
	}


	public void setActionName(String actionName) {
	}

	public void setCommonClass(String commonClass) {
	}

	public void setLocator(String locator) {
	}

	public void setLastValidatedLocator(String locator) {
	}

	public void setParameters(List<IParameter> parameters) {
	}

	public void replaceContent(IRecorderAction action) {
	}

	public void updateParameterUsage(String changedParameter, boolean isUsed) {
	}
	
	public void setValidationStatus(ValidationStatus status) {
	}

	/**
	 * Returns this same instance instead of a copy; the class has no instance fields, so a clone
	 * cannot differ from the original.
	 */
	public NullAction clone() {
		return this;
	}

	public RecorderActionType getType() {
		return RecorderActionType.Action;
	}
	
	public void setParameterValue(String name, String value) {
	}

	public ObjectEnumeration getEnumeration() {
		return null;
	}
}
