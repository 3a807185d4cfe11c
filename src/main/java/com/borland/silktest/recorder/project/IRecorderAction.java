/*
 * Contract for one recorded step. The common class and action name identify what was done. There
 * is a locator plus the last locator that passed validation, named parameters each with a used
 * flag, a validation status, and an action type. Implementations are Serializable and offer a
 * public clone returning an IRecorderAction, plus replaceContent for overwriting one action from
 * another.
 */
package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.ObjectEnumeration;
import com.borland.fastxd.common.types.RecordedObject;

import java.io.Serializable;
import java.util.List;

public interface IRecorderAction extends Serializable {

    /**
     * Retrieves the recorded common class associated with this action.
     */
	String getCommonClass();
    
	void setCommonClass(String commonClass);

    /**
     * Retrieves the recorded action name associated with this action.
     */
	String getActionName();

	void setActionName(String actionName);

	List<IParameter> getParameters();

	IParameter getParameterByName(String parameterName);

	List<IParameter> getUsedParameters();

	void setParameters(List<IParameter> parameters);

	void updateParameterUsage(String changedParameter, boolean isUsed);

	String getLocator();

	void setLocator(String locator);
	
	String getLastValidatedLocator();
	
	void setLastValidatedLocator(String locator);

	ValidationStatus getValidationStatus();

	void setValidationStatus(ValidationStatus status);

	IRecorderAction clone();
	
	void replaceContent(IRecorderAction action);
	
	RecorderActionType getType();
	
	void setParameterValue(String name, String value);
	
	ObjectEnumeration getEnumeration();
	
	RecordedObject getRecordedObject();
}
