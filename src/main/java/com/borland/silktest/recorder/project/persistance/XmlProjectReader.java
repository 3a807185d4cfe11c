/*
 * Builds a ProjectContext from a recorderProject element. One pass over the direct child elements
 * collects application configurations, actions, agent options, the run-base-state flag and the
 * replay speed into locals. These are then applied to a new ProjectContext. The project's version
 * attribute is forwarded to every XmlApplicationConfigurationReader, so the version affects how
 * tech domains are read.
 */
package com.borland.silktest.recorder.project.persistance;

import com.borland.silktest.recorder.project.IRecorderAction;
import com.borland.silktest.recorder.project.ProjectContext;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;
import com.borland.silktest.recorder.project.ReplaySpeed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlProjectReader extends AbstractXmlReader<ProjectContext> {
    /**
     * Default agent options. When this is null, neither the defaults nor the stored agent options
     * are applied to the project.
     */
    private final Map<String, Object> mOptionDefaultValues;

    public XmlProjectReader(Map<String, Object> optionDefaultValues) {
        mOptionDefaultValues = optionDefaultValues;
    }

    @Override
    public ProjectContext read(Node root) {
        Element projectElement = (Element) root;

        String version = projectElement.getAttribute("version");

        ProjectContext project = new ProjectContext();

        List<RecorderApplicationConfiguration> applicationConfigurations = new ArrayList<RecorderApplicationConfiguration>();
        // These empty values stand in when the file has no actions or agentOptions element, which
        // XmlProjectWriter omits or leaves empty.
        List<IRecorderAction> actions = Collections.emptyList();
        Map<String, Object> deserializedAgentOptions = Collections.emptyMap();
        Boolean runBaseStateBeforeRecordAndReplay = null; 
        ReplaySpeed replaySpeed = null;
        
        // Application configurations accumulate in document order. A repeated actions,
        // agentOptions or scalar element replaces the earlier value, and children with other names
        // are ignored.
        for (Element child : toElementList(projectElement.getChildNodes())) {
            if (child.getNodeName().equals("applicationConfiguration")) {
                RecorderApplicationConfiguration applicationConfiguration = new XmlApplicationConfigurationReader(
                        version).read(child);
                applicationConfigurations.add(applicationConfiguration);
                continue;
            }
            if (child.getNodeName().equals("actions")) {
                actions = readActions(child);
                continue;
            }
            if (child.getNodeName().equals("agentOptions")) {
                deserializedAgentOptions = readMapValue(child);
                continue;
            }
            if (child.getNodeName().equals("runBaseStateBeforeReplay")) {
                // Boolean.valueOf yields true only for "true" in any letter case; any other text,
                // including empty text, gives false.
                runBaseStateBeforeRecordAndReplay = Boolean.valueOf(getText(child));
                continue;
            }
            if (child.getNodeName().equals("replaySpeed")) {
                // The text must exactly match a ReplaySpeed constant name, as written by
                // XmlProjectWriter; any other text makes valueOf throw IllegalArgumentException.
                replaySpeed = ReplaySpeed.valueOf(getText(child));
            }
        }

        // populate the ProjectContext
        for (RecorderApplicationConfiguration applicationConfiguration : applicationConfigurations) {
            project.addApplicationConfiguration(applicationConfiguration);
        }
        
        project.setActions(actions);
        // Defaults are applied first and the stored options second. XmlProjectWriter saves only
        // options that differ from their defaults, so the file alone does not hold the full option
        // set.
        if (mOptionDefaultValues != null) {
            project.setOptions(mOptionDefaultValues);
            project.setOptions(deserializedAgentOptions);
        }
        // The flag and the speed are set only when present in the file; otherwise the new
        // ProjectContext keeps its own initial values.
        if (runBaseStateBeforeRecordAndReplay != null) {
            project.setRunBaseStateBeforeRecordAndReplay(runBaseStateBeforeRecordAndReplay);
        }
        if (replaySpeed != null) {
            project.setReplaySpeed(replaySpeed);
        }
        return project;
    }

    /**
     * Each action child is parsed by a fresh XmlActionReader, in document order; other children of
     * the actions element are skipped.
     */
    private List<IRecorderAction> readActions(Element parent) {
        List<IRecorderAction> actions = new ArrayList<IRecorderAction>();
        for (Element actionElement : getChildrenByTagName(parent, "action")) {
            actions.add(new XmlActionReader().read(actionElement));
        }
        return actions;
    }
}
