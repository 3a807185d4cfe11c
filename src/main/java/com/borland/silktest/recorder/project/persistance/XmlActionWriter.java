/*
 * Writes one recorder action as an action element appended to the given node. The class, action
 * name and locator become attributes, and each parameter becomes one parameter child, in list
 * order. Attributes that hold their usual value are left out, and XmlActionReader restores those
 * defaults when reading.
 */
package com.borland.silktest.recorder.project.persistance;

import com.borland.silktest.recorder.project.IParameter;
import com.borland.silktest.recorder.project.IRecorderAction;
import com.borland.silktest.recorder.project.ValidationStatus;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlActionWriter extends AbstractXmlWriter<IRecorderAction> {
    @Override
    public void write(Document document, Node root, IRecorderAction action) {
        Element actionElement = addChild(document, root, "action");
        actionElement.setAttribute("commonClass", action.getCommonClass());
        actionElement.setAttribute("actionName", action.getActionName());
        actionElement.setAttribute("locator", action.getLocator());
        // Stored only when it differs from the current locator.
        if (!action.getLastValidatedLocator().equals(action.getLocator())) {
            actionElement.setAttribute("lastValidatedLocator", action.getLastValidatedLocator());
        }
        // Ok is the status that is left out; any other status is written by its enum constant
        // name, ready for ValidationStatus.valueOf.
        if (action.getValidationStatus() != ValidationStatus.Ok) {
            actionElement.setAttribute("validationStatus", action.getValidationStatus().name());
        }
        for (IParameter parameter : action.getParameters()) {
            Element parameterElement = addChild(document, actionElement, "parameter");
            parameterElement.setAttribute("name", parameter.getName());
            parameterElement.setAttribute("dataType", parameter.getCommonDataType());
            parameterElement.setAttribute("optional", Boolean.toString(parameter.isOptional()));
            // used and isFromClassMap are written only when false, matching the reader's default
            // of true; optional is always written.
            if (!parameter.isUsed()) {
                parameterElement.setAttribute("used", Boolean.toString(parameter.isUsed()));
            }
            if (!parameter.isFromClassMap()) {
                parameterElement.setAttribute("isFromClassMap", Boolean.toString(parameter.isFromClassMap()));
            }
            // Null and empty values are skipped and come back as "".
            addChildWithValue(document, parameterElement, "value", parameter.getValue());
            addChildWithValue(document, parameterElement, "defaultValue", parameter.getDefaultValue());
        }
    }
}
