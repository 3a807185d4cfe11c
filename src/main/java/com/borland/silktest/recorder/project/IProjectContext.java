/*
 * Contract for a recorder project: its actions and current selection, its application
 * configurations and the base-state one among them, agent options, replay settings and project
 * type. Besides setOption, the mutating members are changeBrowser and applyConfiguration, which
 * rewrite base-state configurations.
 */
package com.borland.silktest.recorder.project;

import java.util.List;
import java.util.Map;

public interface IProjectContext {

	List<IRecorderAction> getSelectedActions();
	
    List<RecorderApplicationConfiguration> getApplicationConfigurations();

    boolean hasApplicationConfigurations();

    boolean hasBaseStateInfo();

    RecorderBaseStateInfo getBaseStateInfo();
    
    RecorderApplicationConfiguration getApplicationConfigurationWithBaseState();
    
    boolean hasActions();
    
    List<IRecorderAction> getActions();

    String getFileLocation();

    String getName();

    boolean isDirty();

    Object getOption(String optionName);
    
    void setOption(String optionName, Object optionValue);

    Map<String, Object> getOptions();

    boolean runBaseStateBeforeReplay();

    ReplaySpeed getReplaySpeed();

    boolean isBrowserProject();

    boolean isMobileProject();

    RecorderBaseStateType getType();

    void changeBrowser(RecorderBrowserType browserType, String connectionString);

    void applyConfiguration(Configuration configuration);

    List<RecorderApplicationConfiguration> getAllApplicationConfigurationsWithBaseState();

    boolean isEmpty();

    /**
     * Takes option defaults so that options equal to their defaults do not count as content.
     */
    boolean isEmpty(Map<String, Object> optionDefaultValues);
    
}
