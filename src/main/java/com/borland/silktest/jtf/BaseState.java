package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.TechDomain;
import com.borland.silktest.jtf.internal.Agent;
import com.borland.silktest.jtf.internal.BaseStateUtil;
import com.borland.silktest.jtf.internal.ClassPathProjectContextSource;
import com.borland.silktest.recorder.project.ProjectContext;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;
import com.borland.silktest.recorder.project.RecorderBaseStateInfo;
import com.borland.silktest.recorder.project.RecorderBaseStateType;
import com.borland.silktest.recorder.project.persistance.IProjectContextSource;
import com.borland.silktest.recorder.project.persistance.ProjectSerializer;
import com.borland.util.Pattern;
import com.borland.util.StringUtils;
import com.borland.util.TechDomainNames;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Describes a base state for a desktop application. BaseState instances are
 * passed as parameters of Desktop's execute method which is free to choose
 * the best way to start application. Use execute method to start the application.
 * Newly created desktop application will be described by the base state you passed.
 * You can also find running desktop application(s) described by the base state.
 * Properties specify search criteria for applications.
 */
public class BaseState implements IBaseState {

	/**
	 * Name of the system property that selects a configuration.
	 */
	public final static String CONFIGURATION_NAME_SYSTEM_PROPERTY = "silktest.configurationName";

	private final ProjectContext projectContext;

	/**
	 * Constructs BaseState object with given properties. Call
	 * {@link BaseState#execute(Desktop)} on this object will start application
	 * which will be described by this object.
	 *
	 * @param executable
	 *            full path to executable
	 * @param locator
	 *            used to locate the root element
	 */
	public BaseState(final String executable, final String locator, final TechDomain... techDomains) {
		// A null command line means no arguments. The pattern built from it is then also based on
		// null.
		this(executable, null, locator, techDomains);
	}

	/**
	 * Constructs BaseState object with given properties. Call
	 * {@link BaseState#execute(Desktop)} on this object will start application
	 * which will be described by this object.
	 *
	 * @param executable
	 *            full path to executable
	 * @param locator
	 *            used to locate the root element
	 */
	public BaseState(final String executable, final String locator) {
		// An empty array means no explicit technology domains.
		this(executable, locator, new TechDomain[0]);
	}


	/**
	 * Constructs BaseState object with given properties. Call
	 * {@link BaseState#execute(Desktop)} on this object will start application
	 * which will be described by this object.
	 *
	 * @param executable
	 *            full path to executable
	 * @param commandLineArguments
	 *            command line arguments or <code>null</code> if empty
	 * @param locator
	 *            used to locate the root element
	 */
	public BaseState(final String executable, final String commandLineArguments, final String locator, final TechDomain... techDomains) {
		String commandLinePattern;
		String executablePattern;
		// Starts from the options in the settings file and then adds a single desktop
		// configuration that carries the base state info.
		projectContext = new ProjectContext(BaseStateUtil.getOptionsFromSilk4JSettingsFile());
		// The executable pattern is derived from the path, but the command-line pattern is the raw
		// arguments string, unchanged.
		executablePattern = BaseStateUtil.createExecutablePatternFromExecutable(executable);
		commandLinePattern = commandLineArguments;
		RecorderBaseStateInfo baseStateInfo = new RecorderBaseStateInfo(executable, new Pattern(executablePattern), commandLineArguments,
				new Pattern(commandLinePattern), null, locator);
		RecorderApplicationConfiguration applicationConfiguration = RecorderApplicationConfiguration.createDesktopApplicationConfiguration(
				executablePattern, commandLinePattern, BaseStateUtil.convertTechDomains(techDomains));
		applicationConfiguration.setBaseStateInfo(baseStateInfo);
		projectContext.addApplicationConfiguration(applicationConfiguration);		
	}
	

	public BaseState(final String executable, final String commandLineArguments, final String locator) {
		this(executable, commandLineArguments, locator, new TechDomain[0]);
	}

	/**
	 * Loads settings from file 'silk4j.settings' in the directory of classes
	 * used to run the application. The Recorder writes a file 'silk4j.settings'
	 * to this location on request (Record and modify Base State).
	 */
	public BaseState() {
		// Looked up on the class path, not in the working directory.
		this("silk4j.settings"); //$NON-NLS-1$
	}

	/**
	 * Loads settings from the named XML file.
	 *
	 * @param silk4jSettingsFile
	 *            full path to a file containing settings created by Recorder.
	 */
	public BaseState(final File silk4jSettingsFile) {
		this(BaseStateUtil.getFileProjectContextSource(silk4jSettingsFile));
	}

	/**
	 * Loads settings from the named XML file.
	 *
	 * @param silk4jFile
	 *            name of a file containing settings created by Recorder. The
	 *            file is searched in the directory of classes used to run the
	 *            application.
	 */
	public BaseState(final String silk4jFile) {
		this(new ClassPathProjectContextSource(silk4jFile));
	}

	private BaseState(final IProjectContextSource settingsFileSource) {
		// A missing stream is reported with the source name before any parsing is tried.
		if (settingsFileSource.getStream() == null) {
			throw new RuntimeException(MessageFormat.format(Messages.BaseState_FileNotFound, settingsFileSource.getName()));
		}
		projectContext = new ProjectSerializer().loadProject(settingsFileSource, Collections.emptyMap());
		List<RecorderApplicationConfiguration> applicationConfigurations = projectContext.getApplicationConfigurations();
		// Checks run in a fixed order: configurations first, then base state info, then type. Only
		// Windows base states are accepted by this class.
		if (applicationConfigurations == null || applicationConfigurations.isEmpty()) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.BaseState_NoAppConfigInFile, settingsFileSource.getName()));
		}
		if (!projectContext.hasBaseStateInfo()) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.BaseState_NoInformationInFile, settingsFileSource.getName()));
		} else if (projectContext.getBaseStateInfo().getType() != RecorderBaseStateType.Windows) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.BaseState_TypeNotSupported, settingsFileSource.getName(),
					this.getClass().getName()));
		}
	}

	/**
	 * Gets the full path to the executable of the application to start or
	 * <code>null</code> if not set.
	 *
	 * @return full path to executable
	 */
	public String getExecutable() {
		return getBaseStateInfo().getExecutable();
	}

	/**
	 * Sets the full path to the executable of the application to start.
	 *
	 * @param executable
	 *            full path to executable
	 */
	public void setExecutable(final String executable) {
		getBaseStateInfo().setExecutable(executable);
	}

	/**
	 * Gets the full connection string the application to start or
	 * <code>null</code> if not set.
	 *
	 * @return connection string
	 */
	public String getConnectionString() {
		// An empty connection string is reported as null.
		return BaseStateUtil.getConnectionStringOrNullIfEmpty(getApplicationConfiguration().getConnectionString());
	}
	
	/**
	 * Gets the full mobile devicename the application to start or
	 * <code>null</code> if not set.
	 *
	 * @deprecated use {@link #getConnectionString()} instead
	 * @return mobile device name
	 */
	@Deprecated
	public String getMobileDeviceName() {
		return BaseStateUtil.getConnectionStringOrNullIfEmpty(getApplicationConfiguration().getConnectionString());
	}

	
	/**
	 * Sets the connection string of the application to start which is passed to the appropriate addon.
	 * For mobile devices the syntax is [targetplatform # device], e.g. Apple ios # iPhone 8 or Android # Samsung Galaxy S9
	 * For emulators: [targetplatform # targetVersion # emulatorName]
	 * FOr browsers: [BrowserType]
	 *
	 * @param connectionString
	 *            connection string for the addon
	 */
	public void setConnectionString(final String connectionString) {
		getApplicationConfiguration().setConnectionString(connectionString);
	}
	
	
	/**
	 * Sets the mobile devicename of the application to start.
	 *
	 * @deprecated use {@link #setConnectionString(String)} instead
	 * @param mobileDeviceName
	 *            mobile device name
	 */
	@Deprecated
	public void setMobileDeviceName(final String mobileDeviceName) {
		getApplicationConfiguration().setConnectionString(mobileDeviceName);
	}



	/**
	 * Gets the command line arguments or <code>null</code> if not set. The
	 * command line arguments are separated by blanks.
	 *
	 * @return command line arguments
	 */
	public String getCommandLineArguments() {
		return getBaseStateInfo().getCommandLineArguments();
	}

	/**
	 * Sets the command line arguments or <code>null</code> if not set. The
	 * command line arguments are separated by blanks.
	 *
	 * @param commandLineArguments
	 *            command line arguments
	 */
	public void setCommandLineArguments(final String commandLineArguments) {
		getBaseStateInfo().setCommandLineArguments(commandLineArguments);
	}

	/**
	 * Gets the pattern to match an executable or <code>null</code> if not set.
	 *
	 * @return pattern to match executable
	 */
	public String getExecutablePattern() {
		return getApplicationConfiguration().getModuleNamePattern();
	}

	/**
	 * Sets the pattern to match an executable. The match may be anywhere in the
	 * whole executable string.
	 *
	 * @param executablePattern
	 *            pattern to match executable
	 */
	public void setExecutablePattern(final String executablePattern) {
		getApplicationConfiguration().setModuleNamePattern(executablePattern);
	}

	public String getCommandLinePattern() {
		return getApplicationConfiguration().getCommandLinePattern();
	}

	public void setCommandLinePattern(final String commandLinePattern) {
		getApplicationConfiguration().setCommandLinePattern(commandLinePattern);
	}

	/**
	 * Gets the locator as passed to the constructor or set by the setter.
	 *
	 * @return locator used to find matching desktop application for this base
	 *         state
	 */
	public String getLocator() {
		return getBaseStateInfo().getLocator();
	}

	/**
	 * Sets the locator used to find a matching desktop application for this
	 * base state.
	 *
	 * @param locator
	 *            used to find matching desktop application for this base state
	 */
	public void setLocator(final String locator) {
		getBaseStateInfo().setLocator(locator);
	}

	/**
	 * Gets the working directory the application is started in. If not set
	 * explicitly the parent folder of the executable if set is returned.
	 *
	 * @return working directory
	 */
	public String getWorkingDirectory() {
		// An explicit working directory takes precedence. Otherwise the executable's parent folder
		// is used; a bare file name with no parent folder gives null.
		if (!StringUtils.isNullOrEmpty(getBaseStateInfo().getWorkingDirectory())) {
			return getBaseStateInfo().getWorkingDirectory();
		}
		if (!StringUtils.isNullOrEmpty(getBaseStateInfo().getExecutable())) {
			return new File(getBaseStateInfo().getExecutable()).getParent();
		} else {
			return null;
		}
	}

	/**
	 * Sets the working directory the application is started in.
	 *
	 * @param workingDirectory
	 *            working directory
	 */
	public void setWorkingDirectory(final String workingDirectory) {
		getBaseStateInfo().setWorkingDirectory(workingDirectory);
	}

	/**
	 * Set an runtime option for this agent configuration.
	 *
	 * @param optionName
	 *            the name of the option to set
	 * @param optionValue
	 *            the new value of the option
	 */
	public void setOption(final String optionName, final Object optionValue) {
		projectContext.setOption(optionName, optionValue);
	}

	/**
	 * Returns the technology domains; this is always the "Auto" domain.
	 *
	 * @return technology domains
	 */
	public Set<TechDomain> getTechDomains() {
		// A new set is returned on each call, so changing it has no effect on this base state.
		return new HashSet<TechDomain>(Arrays.asList(new TechDomain(TechDomainNames.AUTO)));
	}

	/**
	 * Launches the specified application and attaches to it. <br>
	 *
	 * @return the test object that represents the started application
	 */
	@Override
	public <T extends TestObject> T execute(Desktop desktop) {
		Agent agent = desktop.getAgent();
		// Patterns must be completed before the configurations are registered with the agent, so
		// the agent matches against the final patterns.
		BaseStateUtil.completeExecutablePatternAndCommandLinePattern(getApplicationConfiguration());
		agent.addApplicationConfigurations(projectContext.getApplicationConfigurations());
		// Options are applied before launch so they are in effect while the application starts.
		agent.setOptions(projectContext.getOptions());
		return agent.executeBaseState(this, desktop);
	}
	
	private RecorderBaseStateInfo getBaseStateInfo() {
		return getApplicationConfiguration().getBaseStateInfo();
	}

	private RecorderApplicationConfiguration getApplicationConfiguration() {
		// All getters and setters act on the configuration that holds the base state info; other
		// configurations in the project are not touched.
		return projectContext.getApplicationConfigurationWithBaseState();
	}
}
