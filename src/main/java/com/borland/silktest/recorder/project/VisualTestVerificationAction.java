/*
 * A visual test verification step that holds a class name, a locator, a recorded object and a byte
 * array of action item data. It has no parameters, action name or validation state: those setters
 * do nothing, and toString always reports the label Verification. clone builds a new instance
 * through the copy constructor, which passes references along, so the copy and the source share
 * one recorded object and one data array.
 */
package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.ObjectEnumeration;
import com.borland.fastxd.common.types.RecordedObject;

import java.util.ArrayList;
import java.util.List;

public class VisualTestVerificationAction implements IVisualTestAction {

    private String className;
    private String locator;
    private RecordedObject recordedObject;
    /**
     * Stored and returned by reference in both directions, so a change to the array made through a
     * getter or a clone is seen by every holder.
     */
    private byte[] actionItemData;

    /**
     * recordedObject has no setter, so it stays as set at construction; the other fields go
     * through their setters.
     */
    public VisualTestVerificationAction(String className, String locator, RecordedObject recordedObject, byte[] actionItemData) {
        this.recordedObject = recordedObject;
        this.setCommonClass(className);
        this.setLocator(locator);
        this.setActionItemData(actionItemData);
    }

    public VisualTestVerificationAction(VisualTestVerificationAction other) {
        this.recordedObject = other.getRecordedObject();
        this.setCommonClass(other.getCommonClass());
        this.setLocator(other.getLocator());
        this.setActionItemData(other.getActionItemData());
    }

    @Override
    public RecorderActionType getType() {
        return RecorderActionType.VisualTestVerification;
    }

    @Override
    public String getCommonClass() {
        return this.className;
    }

    @Override
    public void setCommonClass(String commonClass) {
        this.className = commonClass;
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
        // Returns a new empty list on each call, while getUsedParameters returns null, so the two
        // differ even though neither has parameters to report.
        return new ArrayList<IParameter>();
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
        return this.locator;
    }

    @Override
    public void setLocator(String locator) {
        this.locator = locator;
    }

    @Override
    public String getLastValidatedLocator() {
        // Returns the current locator, so the last validated locator always follows setLocator.
        return this.locator;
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
    public String toString() {
    	//The verification label should not be translated
        return "Verification"; //$NON-NLS-1$
    }

    @Override
    public void setParameterValue(String parameterName, String value) {
    }

    @Override
    public ObjectEnumeration getEnumeration() {
        // No enumeration is kept here; only the recorded object is.
        return null;
    }

    @Override
    public RecordedObject getRecordedObject() {
        return recordedObject;
    }

    @Override
    public byte[] getActionItemData() {
        return this.actionItemData;
    }

    @Override
    public void setActionItemData(byte[] actionItemData) {
        this.actionItemData = actionItemData;
    }

    @Override
    public VisualTestVerificationAction clone() {
        return new VisualTestVerificationAction(this);
    }
}
