/*
 * A RecorderAction of type PropertyVerification, created with the fixed untranslated action name
 * Verification; the constructor passes a null enumeration, so getEnumeration returns null for
 * these actions.
 */
package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.RecordedObject;

import java.util.List;

public class PropertyVerificationAction extends RecorderAction {

    //The verification label should not be translated
	private static final String VERIFICATION = "Verification"; //$NON-NLS-1$

	public PropertyVerificationAction(String commonClass, List<IParameter> parameters,  String locator, RecordedObject recordedObject) {
        super(commonClass, VERIFICATION, parameters, locator, recordedObject, null);
    }

    @Override
    public RecorderActionType getType() {
        return RecorderActionType.PropertyVerification;
    }
}
