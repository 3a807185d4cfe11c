/*
 * A screen verification step that stores only a class name, a locator, the recorded object and a
 * verification enumeration. Most parameter, validation and naming operations of the shared action
 * interface are empty here: their setters do nothing, and their getters return an empty string or
 * null. clone uses the copy constructor, which shares the recorded object and the verification
 * with the source.
 */
package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.ObjectEnumeration;
import com.borland.fastxd.common.types.RecordedObject;

import java.util.List;

public class ScreenVerificationAction implements IScreenVerificationAction {
    private String mClassName;
    private String mLocator;
    private final RecordedObject mRecordedObject;
    private final ObjectEnumeration mVerification;

    /**
     * Takes the values as given, including null, without the null-to-empty handling of
     * RecorderAction.
     */
    public ScreenVerificationAction(String className, String locator, RecordedObject recordedObject, ObjectEnumeration verification) {
        mClassName = className;
        mLocator = locator;
        mRecordedObject = recordedObject;
        mVerification = verification;
    }

    public ScreenVerificationAction(ScreenVerificationAction other) {
        // Only the class name and locator go through setters; the final fields get the same
        // references as other.
        this.setCommonClass(other.getCommonClass());
        this.setLocator(other.getLocator());
        mRecordedObject = other.getRecordedObject();
        mVerification = other.getVerification();
    }

    @Override
    public RecorderActionType getType() {
        return RecorderActionType.ScreenVerification;
    }

    @Override
    public String getCommonClass() {
        return mClassName;
    }

    @Override
    public void setCommonClass(String commonClass) {
        mClassName = commonClass;
    }

    @Override
    public String getActionName() {
        return "";
    }

    @Override
    public void setActionName(String actionName) {
    }

    @Override
    public List<IParameter> getParameters() {
        // Returns null rather than an empty list, so callers that iterate the parameters need a
        // null check; getUsedParameters behaves the same way.
        return null;
    }

    @Override
    public IParameter getParameterByName(String name) {
        return null;
    }

    @Override
    public List<IParameter> getUsedParameters() {
        return null;
    }

    @Override
    public void setParameters(List<IParameter> parameters) {
    }

    @Override
    public void updateParameterUsage(String parameterName, boolean used) {
    }

    @Override
    public String getLocator() {
        return mLocator;
    }

    @Override
    public void setLocator(String locator) {
        mLocator = locator;
    }

    /**
     * There is no separate validated locator: the current locator is returned, and
     * setLastValidatedLocator ignores its input.
     */
    @Override
    public String getLastValidatedLocator() {
        return mLocator;
    }

    @Override
    public void setLastValidatedLocator(String validLocator) {
    }

    @Override
    public ValidationStatus getValidationStatus() {
        return null;
    }

    @Override
    public void setValidationStatus(ValidationStatus status) {
    }

    @Override
    public void replaceContent(IRecorderAction other) {
    }

    @Override
    public void setParameterValue(String parameterName, String value) {
    }

    @Override
    public ObjectEnumeration getEnumeration() {
        return null;
    }

    @Override
    public RecordedObject getRecordedObject() {
        return mRecordedObject;
    }

    @Override
    public ObjectEnumeration getVerification() {
        return mVerification;
    }

    @Override
    public ScreenVerificationAction clone() {
        return new ScreenVerificationAction(this);
    }
}
