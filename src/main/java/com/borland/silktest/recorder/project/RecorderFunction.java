/*
 * A plain recorded action of type Action; its only behavior of its own is deciding which
 * parameters count as used.
 */
package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.ObjectEnumeration;
import com.borland.fastxd.common.types.RecordedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Recorder function.
 */
public class RecorderFunction extends RecorderAction {

    public RecorderFunction(
            String commonClass,
            String function,
            List<IParameter> parameters,
            String locator) {
        super(commonClass, function, parameters, locator, null, null);
    }

    public RecorderFunction(
            String commonClass,
            String function,
            List<IParameter> parameters,
            String locator,
            RecordedObject recordedObject,
            ObjectEnumeration enumeration) {
        super(commonClass, function, parameters, locator, recordedObject, enumeration);
    }

    @Override
    public RecorderActionType getType() {
        return RecorderActionType.Action;
    }

    @Override
    public List<IParameter> getUsedParameters() {
        List<IParameter> result = new ArrayList<>();
        List<IParameter> parameters = getParameters();
        boolean foundUsedOptionalParameter = false;
        // Scans from the end: once a used optional parameter is seen, every parameter before it is
        // kept even if unused. With a unused, b optional unused, c optional used and d optional
        // unused, d is dropped and c, b and a are kept, giving [a, b, c]; inserting at index 0
        // restores the original order.
        for (int i = parameters.size() - 1; i >= 0; i--) {
            IParameter parameter = parameters.get(i);
            if (parameter.isOptional() && parameter.isUsed()) {
                foundUsedOptionalParameter = true;
            }
            if (parameter.isUsed() || foundUsedOptionalParameter) {
                result.add(0, parameter);
            }
        }
        return result;
    }
}
