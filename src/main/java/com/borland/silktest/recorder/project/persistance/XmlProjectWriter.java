/*
 * Writes a project as a recorderProject element with a version attribute. The children come in
 * this order: application configurations, actions, agent options, then the run-base-state flag and
 * the replay speed. Anything equal to its default is left out: the flag and speed when they match
 * ProjectContext defaults, and options matching the constructor's defaults map. XmlProjectReader
 * restores these omitted values from the same defaults.
 */
package com.borland.silktest.recorder.project.persistance;

import com.borland.silktest.recorder.project.IProjectContext;
import com.borland.silktest.recorder.project.IRecorderAction;
import com.borland.silktest.recorder.project.ProjectContext;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;
import com.borland.silktest.recorder.project.ReplaySpeed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlProjectWriter extends AbstractXmlWriter<IProjectContext> {
    /**
     * Defaults that agent options are compared against. This must not be null whenever the project
     * has any options, because isDefaultValue calls get on it.
     */
    private final Map<String, Object> mOptionDefaultValues;
    private final String mVersionNumber;

    public XmlProjectWriter(Map<String, Object> optionDefaultValues, String versionNumber) {
        mOptionDefaultValues = optionDefaultValues;
        mVersionNumber = versionNumber;
    }

    @Override
    public void write(Document document, Node root, IProjectContext project) {
        Element projectElement = addChild(document, root, "recorderProject");
        // XmlProjectReader reads this attribute back and passes it to each application
        // configuration reader.
        projectElement.setAttribute("version", mVersionNumber);
        appendApplicationConfigurations(document, projectElement, project);
        appendActions(document, projectElement, project);
        appendAgentOptions(document, projectElement, project);

        // The flag is written only when it differs from the default. When it is omitted, the
        // reader leaves ProjectContext's own value in place.
        if (project.runBaseStateBeforeReplay() != getDefaultRunBaseStateMode()) {
            addChildWithValue(document, projectElement, "runBaseStateBeforeReplay", Boolean.toString(project.runBaseStateBeforeReplay()));
        }
        
        // The speed is compared by enum identity and written by constant name, the form
        // ReplaySpeed.valueOf expects on reading.
        if (project.getReplaySpeed() != getDefaultReplaySpeed()) {
            addChildWithValue(document, projectElement, "replaySpeed", project.getReplaySpeed().name());
        }
    }
    
    private boolean getDefaultRunBaseStateMode() {
        return ProjectContext.DEFAULT_RUN_BASE_STATE_BEFORE_RECORD_AND_REPLAY;
    }
    
    private ReplaySpeed getDefaultReplaySpeed() {
        return ProjectContext.DEFAULT_REPLAY_SPEED;
    }

    /**
     * The agentOptions element is always added, even when every option is a default. For example,
     * defaults {timeout=5} and options {timeout=5, mode=x} write only mode. The LinkedHashMap
     * keeps the project's iteration order.
     */
    private void appendAgentOptions(Document document, Element parent, IProjectContext project) {
        Map<String, Object> options = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> option : project.getOptions().entrySet()) {
            String optionName = option.getKey();
            Object optionValue = option.getValue();
            if (!isDefaultValue(optionName, optionValue)) {
                options.put(optionName, optionValue);
            }
        }
        Element optionsElement = addChild(document, parent, "agentOptions");
        appendMapValue(document, optionsElement, options);
    }

    private void appendActions(Document document, Element parent, IProjectContext project) {
        List<IRecorderAction> actions = project.getActions();
        // With no actions the element is omitted, and the reader then keeps an empty action list.
        if (!actions.isEmpty()) {
            Element actionsElement = addChild(document, parent, "actions");
            for (IRecorderAction action : actions) {
                new XmlActionWriter().write(document, actionsElement, action);
            }
        }
    }

    private void appendApplicationConfigurations(Document document, Element parent, IProjectContext project) {
        for (RecorderApplicationConfiguration appConfig : project.getApplicationConfigurations()) {
            new XmlApplicationConfigurationWriter().write(document, parent, appConfig);
        }
    }

    /**
     * A null or missing default matches only a null value. So an option absent from the defaults
     * map with a non-null value is always written; otherwise the values are compared with equals.
     */
    private boolean isDefaultValue(String optionName, Object optionValue) {
        Object defaultValue = mOptionDefaultValues.get(optionName);
        if (defaultValue == null) {
            if (optionValue == null) {
                return true;
            }
            return false;
        }
        return defaultValue.equals(optionValue);
    }
}
