/*
 * Holds a recorder project's state in memory: application configurations, the recorded action
 * list, a separate selection, agent options and two replay settings. Most mutators set the dirty
 * flag, some only when a value really changes; setOptions and setSelectedActions never do, and
 * only save and load clear it. Base-state lookups all go through the first application
 * configuration that has base state info. applyConfiguration and changeBrowser rewrite those
 * configurations in place. Saving and loading are delegated to ProjectSerializer, after which the
 * file location is recorded.
 */
package com.borland.silktest.recorder.project;

import com.borland.silktest.recorder.project.persistance.ProjectSerializer;
import com.borland.util.ConnectionString;
import com.borland.util.ConnectionStringMerger;
import com.borland.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProjectContext implements IProjectContext, Serializable {
	
	private static final long serialVersionUID = 1L;

	private final List<RecorderApplicationConfiguration> applicationConfigurations = new ArrayList<RecorderApplicationConfiguration>();
    /**
     * Replaced by a fresh copy in setActions, so views obtained earlier from getActions keep
     * showing the old list.
     */
    private List<IRecorderAction> actions = new ArrayList<IRecorderAction>();
	/**
	 * Kept apart from actions: deleting actions does not prune it, and changing it never marks the
	 * project dirty.
	 */
	private List<IRecorderAction> selectedActions = new ArrayList<IRecorderAction>();
    private String fileLocation;
    /**
     * Setting a value back to what was saved marks the project dirty again rather than clearing
     * this flag.
     */
    private boolean dirty = false;
    /**
     * Insertion-ordered, so iteration in hasOptions and in the options view follows the order in
     * which options were first added.
     */
    private final Map<String, Object> agentOptions = new LinkedHashMap<String, Object>();
    private boolean runBaseStateBeforeRecordAndReplay = DEFAULT_RUN_BASE_STATE_BEFORE_RECORD_AND_REPLAY;
    private ReplaySpeed replaySpeed = DEFAULT_REPLAY_SPEED;

    
    public static final boolean DEFAULT_RUN_BASE_STATE_BEFORE_RECORD_AND_REPLAY = true;
    public static final ReplaySpeed DEFAULT_REPLAY_SPEED = ReplaySpeed.Fast;
    
    public ProjectContext() {

    }
    
    /**
     * Options given here are copied in without marking the project dirty.
     */
    public ProjectContext(Map<String, Object> options) {
        setOptions(options);
    }
    
    /**
     * Each configuration goes through addApplicationConfiguration, so a context built this way
     * starts dirty, while one built from options alone does not.
     */
    public ProjectContext(List<RecorderApplicationConfiguration> applicationConfigurations, Map<String, Object> options) {
        for(RecorderApplicationConfiguration applicationConfiguration : applicationConfigurations) {
            addApplicationConfiguration(applicationConfiguration);
        }
        setOptions(options);
    }
    
    public void addApplicationConfiguration(RecorderApplicationConfiguration applicationConfiguration) {
        markAsDirty();
        applicationConfigurations.add(applicationConfiguration);
    }
    
    /**
     * Clears and re-adds in order; the project becomes dirty even when the new list is empty or
     * equal to the old one.
     */
    public void setApplicationConfigurations(List<RecorderApplicationConfiguration> applicationConfigs) {
        applicationConfigurations.clear();
        markAsDirty();

        for (RecorderApplicationConfiguration applicationConfiguration : applicationConfigs) {
            addApplicationConfiguration(applicationConfiguration);
        }
    }
    
    public void removeOption(String optionName){
    	if (agentOptions.containsKey(optionName)){
    		agentOptions.remove(optionName);
    		markAsDirty();
    	}
    }
    
    /**
     * Marks dirty only for a new key or a changed value. The containsKey test matters because a
     * stored null and an absent key both read as null. Putting null for an absent key still stores
     * it and marks dirty, while putting null again afterwards does nothing.
     */
    public void setOption(String optionName, Object optionValue) {
        if (!agentOptions.containsKey(optionName) || !equals(agentOptions.get(optionName), optionValue)) {
            agentOptions.put(optionName, optionValue);
            markAsDirty();
        }
    }

    /**
     * Null-aware comparison: two nulls are equal, a null and a non-null are not, and otherwise the
     * first value's equals decides.
     */
    private boolean equals(Object o1, Object o2) {
        if (o1 != null) {
            return o1.equals(o2);
        } else {
            if (o2 == null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public Object getOption(String optionName) {
    	return agentOptions.get(optionName);
    }

    public Map<String, Object> getOptions() {
        // Read-only view backed by the live map, so it reflects later setOption and removeOption
        // calls.
        return Collections.unmodifiableMap(agentOptions);
    }
    
    public void setActions(List<IRecorderAction> actions) {
    	markAsDirty();
    	// Copies the list so later changes to the caller's list do not affect the project.
    	this.actions = new ArrayList<IRecorderAction>(actions);
    }

    public void addActions(List<IRecorderAction> actionList) {
    	markAsDirty();
    	actions.addAll(actionList);
    }

    public void setSelectedActions(List<IRecorderAction> currentActions) {
    	this.selectedActions = new ArrayList<IRecorderAction>(currentActions);
    }
    
    public List<IRecorderAction> getSelectedActions() {
    	return Collections.unmodifiableList(selectedActions);
    }
    
    public void clearActions() {
    	markAsDirty();
    	actions.clear();
    }

    public List<RecorderApplicationConfiguration> getApplicationConfigurations() {
        return Collections.unmodifiableList(applicationConfigurations);
    }

    public boolean hasApplicationConfigurations() {
        return !applicationConfigurations.isEmpty();
    }

    public boolean hasBaseStateInfo() {
		if (getApplicationConfigurationWithBaseState() != null) {
			return true;
		}
		return false;
	}
    
    public RecorderBaseStateInfo getBaseStateInfo() {
    	RecorderApplicationConfiguration baseStateApplicationConfiguration = getApplicationConfigurationWithBaseState();
    	return baseStateApplicationConfiguration != null ? baseStateApplicationConfiguration.getBaseStateInfo() : null;
    }
    
    /**
     * The configuration is replaced, not edited: a copy carrying the new base state takes the old
     * one's place at index 0. For example, [A, B] where only B has base state becomes [B', A], and
     * later lookups find B' first.
     */
    public void updateBaseStateInfo(RecorderBaseStateInfo newBaseStateInfo) {
        RecorderApplicationConfiguration applicationConfigurationWithBaseState = getApplicationConfigurationWithBaseState();
        
        if (applicationConfigurationWithBaseState == null) {
            throw new IllegalStateException("Cannot update base state if no base state is defined");//$NON-NLS-1$
        }
        markAsDirty();
        
        RecorderApplicationConfiguration applicationConfigurationWithNewBaseState = 
            RecorderApplicationConfiguration.copyWithNewBaseStateInfo(applicationConfigurationWithBaseState, newBaseStateInfo);
        
        applicationConfigurations.remove(applicationConfigurationWithBaseState);
        applicationConfigurations.add(0, applicationConfigurationWithNewBaseState);

    }

    /**
     * Scans in list order and returns the first configuration with base state info, or null; every
     * single-configuration base-state method here relies on this choice.
     */
    public RecorderApplicationConfiguration getApplicationConfigurationWithBaseState() {
    	for (RecorderApplicationConfiguration applicationConfiguration : applicationConfigurations) {
			if (applicationConfiguration.hasBaseStateInfo()) {
			   return applicationConfiguration;
			}
		}
    	return null;
    }
    
    public void removeCurrentActions() {
    	// Removes every selected action from the action list; the selection list itself keeps its
    	// entries.
    	deleteActions(selectedActions);
    }
    
    public boolean hasActions() {
    	return !actions.isEmpty();
    }
    
    public List<IRecorderAction> getActions() {
    	return Collections.unmodifiableList(actions);
    }
    
    public String getFileLocation() {
		return fileLocation != null ? fileLocation : "";
	}

	public String getName() {
    	// For a saved project this is the last path component of the file; an unsaved project gets
    	// the untitled message.
    	return fileLocation == null ? Messages.ProjectContext_UntitledScript : new File(fileLocation).getName(); 
	}
	
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * The location and the clean flag are set only after saveProject returns, so if serialization
	 * throws, the project keeps its previous location and stays dirty.
	 */
	public void save(String file, Map<String, Object> optionDefaultValues) {
		new ProjectSerializer().saveProject(this, file, optionDefaultValues);
    	fileLocation = file;
    	dirty = false;
	}

	/**
	 * The loaded instance gets the file location and a clean flag after deserialization. This
	 * overrides any dirty state set while it was rebuilt, for example by adding configurations.
	 */
	public static ProjectContext load(String file, Map<String, Object> optionDefaultValues) {
		ProjectContext project = new ProjectSerializer().loadProject(file, optionDefaultValues);
		project.fileLocation = file;
		project.dirty = false;
		return project;
	}

    public void markAsDirty() {
        this.dirty = true;
    }

    /**
     * Shifts each given action by offset positions. actionsToMove is expected in list order. The
     * guard only checks whether its last element is already at the end when moving down, or its
     * first at the start when moving up; in either case it returns without marking dirty.
     */
    public void moveActions(List<IRecorderAction> actionsToMove, int offset) {
    	if (actionsToMove.isEmpty()) {
    		return;
    	}

    	if (offset > 0){
    		IRecorderAction lastAction = actionsToMove.get(actionsToMove.size() - 1);
    		if (actions.indexOf(lastAction) >= actions.size() - 1 ) { 
        		return;
        	}
    	} else {
    		if (actions.indexOf(actionsToMove.get(0)) == 0) {
        		return;
        	}
    	}
    	
    	markAsDirty();
    	// When moving down, actions are processed from last to first so an earlier action never
    	// lands on a later one's spot. For example, moving [b,c] in [a,b,c,d] by +1 moves c first,
    	// giving [a,b,d,c], then b, giving [a,d,b,c]. In forward order, b and c would just trade
    	// places and end at [a,b,c,d].
    	for (int i = 0; i < actionsToMove.size(); i++) {
    		IRecorderAction actionToMove;
    		if (offset > 0) {
    			actionToMove = actionsToMove.get(actionsToMove.size() - i - 1);	
    		} else {
    			actionToMove = actionsToMove.get(i);
    		}
			int actionIndex = actions.indexOf(actionToMove);
			actions.remove(actionIndex);
			actions.add(actionIndex + offset, actionToMove);
    	}
    }

    /**
     * position must lie between 0 and the current size inclusive, otherwise ArrayList throws
     * IndexOutOfBoundsException; the dirty flag is set before the insert is attempted.
     */
    public void insertAction(int position, IRecorderAction action) {
        markAsDirty();
        actions.add(position, action);
    }
    
	/**
	 * Besides appending, it moves the selection to the last appended action alone, or clears it
	 * when nothing was appended.
	 */
	public void appendActions(List<IRecorderAction> newActions) {
		markAsDirty();
    	actions.addAll(newActions);
    	
    	if (newActions.isEmpty()) {
    		setSelectedActions(Collections.EMPTY_LIST);
    	} else {
    		IRecorderAction lastAction = newActions.get(newActions.size() - 1);
    		setSelectedActions(Arrays.asList(lastAction));
    	}
	}

	public void deleteActions(List<IRecorderAction> actionsToDelete) {
    	markAsDirty();
    	// removeAll drops every element equal to any element of the argument, duplicates included.
    	actions.removeAll(actionsToDelete);
	}

	public boolean runBaseStateBeforeReplay() {
		return runBaseStateBeforeRecordAndReplay;
	}
	
	/**
	 * Marks dirty even when the value is unchanged, unlike setReplaySpeed.
	 */
	public void setRunBaseStateBeforeRecordAndReplay(boolean runBaseStateBeforeRecordAndReplay) {
		markAsDirty();
		this.runBaseStateBeforeRecordAndReplay = runBaseStateBeforeRecordAndReplay;
	}

	public ReplaySpeed getReplaySpeed() {
		return replaySpeed;
	}
	
	public void setReplaySpeed(ReplaySpeed replaySpeed) {
		// Identity comparison of enum values; only a real change marks the project dirty.
		if (this.replaySpeed != replaySpeed) {
			markAsDirty();
		}
		this.replaySpeed = replaySpeed;
	}

	/**
	 * Merges into the existing options without removing others and without marking the project
	 * dirty.
	 */
	public void setOptions(Map<String, Object> options) {
		this.agentOptions.putAll(options);
	}

	/**
	 * A project without base state has a null type and so is neither a browser nor a mobile
	 * project.
	 */
	public boolean isBrowserProject() {
		if (getType() == RecorderBaseStateType.Browser) {
			return true;
		}
		return false;
	}

	public boolean isMobileProject() {
		if (getType() == RecorderBaseStateType.Mobile) {
			return true;
		}
		return false;
	}
	
	public RecorderBaseStateType getType() {
		return hasBaseStateInfo() ? getBaseStateInfo().getType() : null;
	}

    /**
     * Every configuration with base state is updated, not just the first. Browser configurations
     * go through changeBrowser, which also resets their launch settings, and are skipped when the
     * configuration names no browser. Mobile configurations only get the new connection string,
     * and other types are left alone.
     */
    public void applyConfiguration(Configuration configuration) {
    	if (!hasBaseStateInfo()) {
    		throw new IllegalStateException("cannot apply configuration to a project without base state");
    	}
    	
        for (RecorderApplicationConfiguration applicationConfiguration : applicationConfigurations) {
			if (!applicationConfiguration.hasBaseStateInfo()) {
				continue;
			}
			
        	String newConnectionString = getUpdatedConnectionString(configuration, applicationConfiguration);
        	
        	RecorderBaseStateType type = applicationConfiguration.getBaseStateInfo().getType();
            if (type == RecorderBaseStateType.Browser) {
            	if (configuration.getBrowserType() == null) {
					continue;
				}
				changeBrowser(configuration.getBrowserType(), newConnectionString, applicationConfiguration);
            } else if (type == RecorderBaseStateType.Mobile) {
        		applicationConfiguration.setConnectionString(newConnectionString);
            }
		}
    }

    private String getUpdatedConnectionString(Configuration configuration, RecorderApplicationConfiguration applicationConfiguration) {
    	// With either side empty, the other side's connection string is used as it is, and no
    	// merge happens.
    	if (StringUtils.isNullOrEmpty(applicationConfiguration.getConnectionString())) {
        	return configuration.getConnectionString();
        } else if (StringUtils.isNullOrEmpty(configuration.getConnectionString())) {
        	return applicationConfiguration.getConnectionString();
        }
        
        // When both sides are set, the result comes from ConnectionStringMerger, with the existing
        // configuration's string as the first argument and the incoming one as the second.
        ConnectionStringMerger connectionStringMerger = new ConnectionStringMerger();
        ConnectionString merged = connectionStringMerger.mergeConnectionStrings(
        		new ConnectionString(applicationConfiguration.getConnectionString()), 
        		new ConnectionString(configuration.getConnectionString()));
		return merged.getRawConnectionString();
    }

	/**
	 * Acts on the first configuration with base state only; the private overload throws
	 * IllegalStateException when there is none.
	 */
	public void changeBrowser(RecorderBrowserType browserType, String connectionString) {
    	RecorderApplicationConfiguration appConfigWithBaseStateInfo = getApplicationConfigurationWithBaseState();
		changeBrowser(browserType, connectionString, appConfigWithBaseStateInfo);	
	}
	
	private void changeBrowser(RecorderBrowserType browserType, String connectionString,
			RecorderApplicationConfiguration appConfigWithBaseStateInfo) {
		if (appConfigWithBaseStateInfo == null) {
    		throw new IllegalStateException("cannot switch browser if there is no base state information");
    	}
    	
    	// Along with the new browser and connection string, any command line and module name
    	// patterns, executable and arguments from a previous setup are blanked, and the base-state
    	// locator is set to the browser application locator.
    	appConfigWithBaseStateInfo.setBrowserType(browserType);
    	appConfigWithBaseStateInfo.setConnectionString(connectionString);
    	appConfigWithBaseStateInfo.setCommandLinePattern("");
    	appConfigWithBaseStateInfo.setModuleNamePattern("");
    	
    	appConfigWithBaseStateInfo.getBaseStateInfo().setExecutable("");
    	appConfigWithBaseStateInfo.getBaseStateInfo().setCommandLineArguments("");
    	appConfigWithBaseStateInfo.getBaseStateInfo().setLocator("//BrowserApplication");
	}

	/**
	 * Returns a new list in configuration order; changes to it do not affect the project.
	 */
	public List<RecorderApplicationConfiguration> getAllApplicationConfigurationsWithBaseState() {
		List<RecorderApplicationConfiguration> baseStates = new ArrayList<RecorderApplicationConfiguration>();
		for (RecorderApplicationConfiguration applicationConfiguration : applicationConfigurations) {
			if(applicationConfiguration.hasBaseStateInfo()) {
				baseStates.add(applicationConfiguration);
			}
		}
		return baseStates;
	}

	public boolean isEmpty() {
		// With no defaults given, any stored option counts as content.
		return isEmpty(Collections.<String, Object>emptyMap());
	}

	/**
	 * A project counts as empty only if it has no configurations or actions, no option differing
	 * from its default, and both replay settings at their defaults.
	 */
	public boolean isEmpty(Map<String, Object> optionDefaultValues) {
		if (hasApplicationConfigurations()
				|| hasActions()
				|| hasOptions(optionDefaultValues)
				|| !runBaseStateBeforeRecordAndReplay
				|| replaySpeed != DEFAULT_REPLAY_SPEED) {
			return false;
		}
		return true;
	}
	
	/**
	 * An option differs when its value does not equal its default, and options absent from
	 * optionDefaultValues are compared against null. For example, with defaults {x=1}, the options
	 * {x=1} give false, {x=2} give true, and {y=null} give false.
	 */
	private boolean hasOptions(Map<String, Object> optionDefaultValues) {
		if (agentOptions.isEmpty()) {
			return false; 
		}
		if (optionDefaultValues.isEmpty()) {
			return true; 
		}
		for (Map.Entry<String, Object> option : agentOptions.entrySet()) {
			String optionName = option.getKey();
			Object optionValue = option.getValue();
			
			Object defaultValue = optionDefaultValues.get(optionName);
			
			if (defaultValue == null) {
				if (optionValue != null) {
					return true;
				}
			} else {
				if (!defaultValue.equals(optionValue)) {
					return true;
				}
			}
		}
		return false;
	}
}
