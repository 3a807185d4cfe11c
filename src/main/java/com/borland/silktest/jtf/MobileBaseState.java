package com.borland.silktest.jtf;

import com.borland.silktest.jtf.internal.Agent;
import com.borland.silktest.jtf.internal.BaseStateUtil;
import com.borland.silktest.jtf.internal.ClassPathProjectContextSource;
import com.borland.silktest.recorder.project.ProjectContext;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;
import com.borland.silktest.recorder.project.RecorderBaseStateInfo;
import com.borland.silktest.recorder.project.RecorderBaseStateType;
import com.borland.silktest.recorder.project.RecorderMobileBaseStateInfo;
import com.borland.silktest.recorder.project.persistance.FileProjectContextSource;
import com.borland.silktest.recorder.project.persistance.IProjectContextSource;
import com.borland.silktest.recorder.project.persistance.ProjectSerializer;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base state for Mobile Devices.
 */
public class MobileBaseState implements IBaseState
{
	/**
	 * Never null once construction completes; every constructor either sets it or throws.
	 */
	private ProjectContext projectContext;
	/**
	 * Stays null only when no settings file was found, which execute uses to pick its error
	 * message.
	 */
	private String settingsFileName;
	/**
	 * Set only when the loaded base state is a mobile one.
	 */
	private ConnectionStringLogger connectionStringLogger;

	/**
	 * Initializes an instance of this class which loads the "silk4j.settings" file located in the
	 * classpath. If no "silk4j.settings" file exists the base state can be set using
	 * {@link #setConnectionString(String)}.
	 */
	public MobileBaseState()
	{
		//Try to find settings file on class path
		ClassPathProjectContextSource settingsFileSource = new ClassPathProjectContextSource("silk4j.settings");
		// A missing default file is tolerated here, unlike in the other constructors, because a
		// connection string can still be set later.
		if (settingsFileSource.getStream() != null)
		{
			readSettingsFile(settingsFileSource);
		}
		else
		{
			//If the settings file doesn't exist, we don't throw an error directly.
			//The base state information may still be provided later.
			this.projectContext = new ProjectContext();
		}
	}

	/**
	 * Initializes an instance of this class which loads the "silk4j.settings" file located at the given location.
	 *
	 * @param silk4jSettingsFile the settings file to load
	 */
	public MobileBaseState(File silk4jSettingsFile)
	{
		FileProjectContextSource projectContextSource = BaseStateUtil.getFileProjectContextSource(silk4jSettingsFile);
		if (projectContextSource.getStream() != null)
		{
			readSettingsFile(projectContextSource);
		}
		else
		{
			throw new RuntimeException(MessageFormat.format(Messages.BaseState_FileNotFound, silk4jSettingsFile.getAbsolutePath()));
		}
	}

	/**
	 * Initializes an instance of this class which loads the silk4j settings file located in the
	 * classpath.
	 *
	 * @param silk4jSettingsFile the name of the settings file on the classpath
	 */
	public MobileBaseState(String silk4jSettingsFile)
	{
		//Try to find settings file on class path
		ClassPathProjectContextSource settingsFileSource = new ClassPathProjectContextSource(silk4jSettingsFile);
		if (settingsFileSource.getStream() != null)
		{
			readSettingsFile(settingsFileSource);
		}
		else
		{
			throw new RuntimeException(MessageFormat.format(Messages.BaseState_FileNotFound, silk4jSettingsFile));
		}
	}

	private void readSettingsFile(IProjectContextSource settingsFileSource)
	{
		// Loads the project without extra variables.
		this.projectContext = new ProjectSerializer().loadProject(settingsFileSource, Collections.<String, Object>emptyMap());
		this.settingsFileName = settingsFileSource.getName();

		RecorderBaseStateInfo baseStateInfo = projectContext.getBaseStateInfo();
		if (baseStateInfo != null && baseStateInfo.getType() == RecorderBaseStateType.Mobile)
		{
			// The connection string is read before and after the configuration is applied so the
			// logger can report both values.
			String initialConnectionString = getConnectionStringFromProjectContext();
			BaseStateUtil.applyConfiguration(projectContext);
			String connectionStringAfterApplyConfiguration = getConnectionStringFromProjectContext();

			this.connectionStringLogger = new ConnectionStringLogger(initialConnectionString, connectionStringAfterApplyConfiguration);
		}
	}

	private String getConnectionStringFromProjectContext()
	{
		return projectContext.getApplicationConfigurationWithBaseState().getConnectionString();
	}

	/**
	 * Executes the base state by running the application specified in the project context and returning a test object
	 * that represents the attached application.
	 *
	 * @param desktop the desktop to execute the base state in
	 * @return the test object representing the application to which you are now attached
	 */
	@Override
	public <T extends TestObject> T execute(Desktop desktop)
	{
		// Without base state information, report why it is missing.
		if (!projectContext.hasBaseStateInfo())
		{
			// No file was loaded, so the message names the default settings file.
			if (settingsFileName == null)
			{
				throw new RuntimeException(MessageFormat.format(Messages.BaseState_FileNotFound, "silk4j.settings"));
			}
			else
			{
				List<RecorderApplicationConfiguration> applicationConfigurations = projectContext.getApplicationConfigurations();
				// The message depends on the cause: configurations exist but lack base state
				// information, or there are no configurations at all.
				if (applicationConfigurations != null && !applicationConfigurations.isEmpty())
				{
					throw new IllegalArgumentException(MessageFormat.format(Messages.BaseState_NoInformationInFile, settingsFileName));
				}
				else
				{
					throw new IllegalArgumentException(MessageFormat.format(Messages.BaseState_NoAppConfigInFile, settingsFileName));
				}

			}
		}
		else if (projectContext.getBaseStateInfo().getType() != RecorderBaseStateType.Mobile)
		{
			// Only mobile base states can run here; other types are rejected.
			throw new IllegalArgumentException(MessageFormat.format(Messages.BaseState_TypeNotSupported, settingsFileName, this.getClass().getName()));
		}

		Agent agent = desktop.getAgent();
		if(connectionStringLogger != null)
		{
			connectionStringLogger.logConnectionString(agent);
		}

		// Configurations and options must reach the agent before the base state runs.
		agent.addApplicationConfigurations(projectContext.getApplicationConfigurations());
		agent.setOptions(projectContext.getOptions());
		return agent.executeMobileBaseState(this, projectContext.getBaseStateInfo().getLocator(), desktop);
	}

	public String getConnectionString()
	{
		RecorderApplicationConfiguration appConfig = projectContext.getApplicationConfigurationWithBaseState();
		// Returns an empty string instead of null when no configuration has a base state.
		return appConfig != null ? appConfig.getConnectionString() : "";
	}

	public void setConnectionString(String connectionString)
	{
		RecorderApplicationConfiguration appConfig = projectContext.getApplicationConfigurationWithBaseState();
		if (appConfig != null)
		{
			appConfig.setConnectionString(connectionString);
		}
		else
		{
			// Without a configuration, a new mobile one is created with the device locator, and it
			// replaces any existing configurations.
			appConfig = RecorderApplicationConfiguration.createMobileApplicationConfiguration(connectionString);
			appConfig.setBaseStateInfo(new RecorderMobileBaseStateInfo("//MobileDevice"));
			projectContext.setApplicationConfigurations(Arrays.asList(appConfig));
		}
	}

	public void setOption(String optionName, Object optionValue)
	{
		projectContext.setOption(optionName, optionValue);
	}
}
