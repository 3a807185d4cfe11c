/*
 * Holds the common state of a recorded step: target class, action name, locator, parameters,
 * validation status, and the recorded object with its enumeration. Subclasses choose the action
 * type and the values passed to the protected constructor, and the static factories call that
 * constructor. Setters turn null strings into empty ones. Parameters are copied into Parameter
 * objects owned by this action, and lookups by name then update those objects in place. clone
 * makes a deep copy by serializing and deserializing the whole object.
 */
package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.ObjectEnumeration;
import com.borland.fastxd.common.types.RecordedObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class RecorderAction implements IRecorderAction {
    private static final long serialVersionUID = 1L;

    private String mCommonClass;
    private String mActionName;
    /**
     * Filled only through setParameters, which wraps each input in a new Parameter; lookups by
     * name walk this list in order.
     */
    private List<Parameter> mParameters;
    private String mLocator;
    /**
     * Starts equal to the locator, but unlike mLocator it keeps null as given.
     */
    private String mLastValidatedLocator;
    private ValidationStatus mValidationStatus = ValidationStatus.Ok;
    private final ObjectEnumeration mEnumeration;
    private final RecordedObject mRecordedObject;

    protected RecorderAction(
            String commonClass,
            String function,
            List<IParameter> parameters,
            String locator,
            RecordedObject recordedObject,
            ObjectEnumeration enumeration) {

        // These setters apply their null-to-empty rules to constructor input too; a null
        // parameters list throws NullPointerException inside setParameters.
        setCommonClass(commonClass);
        setActionName(function);
        setParameters(parameters);
        setLocator(locator);
        setLastValidatedLocator(locator);
        mRecordedObject = recordedObject;
        mEnumeration = enumeration;
    }

    public static RecorderAction createFunction(String commonClass, String function, List<IParameter> parameters, String locator, RecordedObject recordedObject, ObjectEnumeration enumeration) {
        return new RecorderFunction(commonClass, function, parameters, locator, recordedObject, enumeration);
    }

    /**
     * Builds a function with no recorded object and no enumeration.
     */
    public static RecorderAction createFunction(String commonClass, String function, List<IParameter> parameters, String locator) {
        return new RecorderFunction(commonClass, function, parameters, locator);
    }

    public static RecorderAction createVerification(String commonClass, List<IParameter> parameters, String locator, RecordedObject recordedObject) {
        return new PropertyVerificationAction(commonClass, parameters, locator, recordedObject);
    }

    public static RecorderAction createVerificationAsset(List<IParameter> parameters) {
        return new VerificationAssetAction(parameters);
    }

    @Override
    public abstract RecorderActionType getType();

    @Override
    public final RecorderAction clone() {
        // Round-trips this action through Java serialization, so the copy shares no mutable state,
        // including its parameters; any failure, such as a field that cannot be serialized,
        // surfaces as a RuntimeException naming this action.
        try {
            ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(bytesOutputStream);
            objectOutputStream.writeObject(this);
            objectOutputStream.close();

            ByteArrayInputStream bytesInputStream = new ByteArrayInputStream(bytesOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(bytesInputStream);
            return (RecorderAction)objectInputStream.readObject();
        } catch (Exception e) {
            throw new RuntimeException("Failed to clone action '" + this + "'", e);
        }
    }

    @Override
    public RecordedObject getRecordedObject() {
        return mRecordedObject;
    }

    @Override
    public ObjectEnumeration getEnumeration() {
        return mEnumeration;
    }

    @Override
    public String getCommonClass() {
        return mCommonClass;
    }

    @Override
    public void setCommonClass(String commonClass) {
        mCommonClass = commonClass != null ? commonClass : "";
    }

    @Override
    public String getActionName() {
        return mActionName;
    }

    @Override
    public void setActionName(String actionName) {
        mActionName = actionName != null ? actionName : "";
    }

    @Override
    public String getLocator() {
        return mLocator;
    }

    @Override
    public String getLastValidatedLocator() {
        return mLastValidatedLocator;
    }

    @Override
    public void setLastValidatedLocator(String validLocator) {
        mLastValidatedLocator = validLocator;
    }

    @Override
    public void setLocator(String locator) {
        mLocator = locator != null ? locator : "";
    }

    @Override
    public List<IParameter> getParameters() {
        // Returns a fresh list, so adding or removing entries does not affect the action, but the
        // elements are the stored Parameter objects themselves.
        return new ArrayList<>(mParameters);
    }

    @Override
    public List<IParameter> getUsedParameters() {
        // Keeps only the parameters marked used, in their original order.
        List<IParameter> result = new ArrayList<>();
        for (IParameter parameter : getParameters()) {
            if (parameter.isUsed()) {
                result.add(parameter);
            }
        }
        return result;
    }

    @Override
    public void updateParameterUsage(String parameterName, boolean used) {
        // Throws IllegalArgumentException for an unknown name instead of ignoring it, and
        // setParameterValue does the same.
        final Parameter parameter = getParameterByName(parameterName);
        if (parameter == null) {
            throw new IllegalArgumentException("The action does not contain the parameter '" + parameterName + "'.");
        }

        parameter.setUsed(used);
    }

    @Override
    public void setParameterValue(String parameterName, String value) {
        final Parameter parameter = getParameterByName(parameterName);
        if (parameter == null) {
            throw new IllegalArgumentException("The action does not contain the parameter '" + parameterName + "'.");
        }

        parameter.setValue(value);
    }

    @Override
    public Parameter getParameterByName(String parameterName) {
        // A linear scan that returns the first parameter with an equal name, so when names repeat
        // the later entries are never reached; an unmatched or null name yields null.
        for (Parameter parameter : mParameters) {
            if (parameter.getName().equals(parameterName)) {
                return parameter;
            }
        }
        return null;
    }

    @Override
    public void setParameters(List<IParameter> parameters) {
        mParameters = new ArrayList<>();
        for (IParameter parameter : parameters) {
            mParameters.add(new Parameter(parameter));
        }
    }

    @Override
    public ValidationStatus getValidationStatus() {
        return mValidationStatus;
    }

    @Override
    public void setValidationStatus(ValidationStatus status) {
        mValidationStatus = status;
    }

    @Override
    public void replaceContent(IRecorderAction other) {
        // Copies every field that has a setter from other; mRecordedObject and mEnumeration are
        // final and keep this action's values. Parameters pass through setParameters, so they are
        // wrapped anew rather than shared.
        setCommonClass(other.getCommonClass());
        setActionName(other.getActionName());
        setParameters(other.getParameters());
        setLocator(other.getLocator());
        setLastValidatedLocator(other.getLastValidatedLocator());
        setValidationStatus(other.getValidationStatus());
    }

    @Override
    public String toString() {
        // Appends the list's text directly to the action name with no separator; with no
        // parameters it reads like Click[].
        return getActionName() + getParameters();
    }
}
