/*
 * Rebuilds one recorder action from an action element: attributes give the class, action name,
 * locator and validation details, and each direct parameter child becomes a Parameter. It reverses
 * XmlActionWriter, which leaves out attributes that hold default values, so absent attributes are
 * mapped back to those defaults here.
 */
package com.borland.silktest.recorder.project.persistance;

import com.borland.silktest.recorder.project.IParameter;
import com.borland.silktest.recorder.project.IRecorderAction;
import com.borland.silktest.recorder.project.Parameter;
import com.borland.silktest.recorder.project.RecorderAction;
import com.borland.silktest.recorder.project.ValidationStatus;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlActionReader extends AbstractXmlReader<IRecorderAction> {

    @Override
    public IRecorderAction read(Node root) {
        Element actionElement = ((Element) root);

        // getAttribute returns "" for a missing attribute, and the empty checks below rely on
        // that.
        String commonClass = actionElement.getAttribute("commonClass");
        String function = actionElement.getAttribute("actionName");
        String locator = actionElement.getAttribute("locator");
        String lastValidatedLocator = actionElement.getAttribute("lastValidatedLocator");
        String validationStatus = actionElement.getAttribute("validationStatus");

        List<IParameter> parameters = new ArrayList<IParameter>();
        for (Element parameterElement : getChildrenByTagName(actionElement, "parameter")) {
            String name = parameterElement.getAttribute("name");
            String dataType = parameterElement.getAttribute("dataType");
            boolean optional = Boolean.valueOf(parameterElement.getAttribute("optional"));
            // used and isFromClassMap default to true when absent, because the writer stores them
            // only when false; optional is always written, and "" would read as false.
            boolean used = getBooleanValueWithDefaultValue(parameterElement.getAttribute("used"), true);
            boolean isFromClassMap = getBooleanValueWithDefaultValue(parameterElement.getAttribute("isFromClassMap"), true);
            String value = getChildValueByTagName(parameterElement, "value");
            String defaultValue = getChildValueByTagName(parameterElement, "defaultValue");
            parameters.add(new Parameter(name, value, dataType, defaultValue, used, optional, isFromClassMap));
        }

        IRecorderAction action;
        // The action name "Verification" selects the verification factory; any other name,
        // including "", becomes a function call.
        if ("Verification".equals(function)) {
            action = RecorderAction.createVerification(commonClass, parameters, locator, null);
        }
        else {
            action = RecorderAction.createFunction(commonClass, function, parameters, locator);
        }

        if(!validationStatus.isEmpty()) {
            // valueOf needs the exact enum constant name as written by name(); any other text
            // throws IllegalArgumentException. When the attribute is absent, the action keeps the
            // status the factory gave it.
            action.setValidationStatus(ValidationStatus.valueOf(validationStatus));
        }
        if(!lastValidatedLocator.isEmpty()) {
            action.setLastValidatedLocator(lastValidatedLocator);
        }
        
        return action;
    }

    private boolean getBooleanValueWithDefaultValue(String value, boolean defaultValue) {
        // Any non-empty text other than "true", in any letter case, yields false.
        if (value.isEmpty()) {
            return defaultValue;
        }
        return Boolean.valueOf(value);
    }
}
