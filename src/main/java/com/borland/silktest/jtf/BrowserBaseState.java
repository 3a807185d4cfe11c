package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.BrowserType;
import com.borland.silktest.jtf.common.IBrowserType;
import com.borland.silktest.jtf.common.TechDomain;
import com.borland.silktest.jtf.common.internal.InternalBrowserType;
import com.borland.silktest.jtf.internal.Agent;
import com.borland.silktest.jtf.internal.BaseStateUtil;
import com.borland.silktest.jtf.internal.ClassPathProjectContextSource;
import com.borland.silktest.recorder.project.ProjectContext;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;
import com.borland.silktest.recorder.project.RecorderBaseStateInfo;
import com.borland.silktest.recorder.project.RecorderBaseStateType;
import com.borland.silktest.recorder.project.RecorderBrowserBaseStateInfo;
import com.borland.silktest.recorder.project.RecorderBrowserType;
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
import java.util.Set;

/**
 * <p>
 * This class provides states that manage application start for browser tests.</p>
 * <p>
 * Using browser base states is an optional part of JTF browser testing.</p>
 */
public class BrowserBaseState implements IBaseState {
    /**
     * All getters and setters reach the configuration through this context, so it must hold an
     * application configuration with a base state before any of them is called.
     */
    private final ProjectContext projectContext;
    /**
     * Set only by the settings-file constructor; the programmatic constructors leave it null, and
     * execute then skips logging.
     */
    private ConnectionStringLogger connectionStringLogger;

    /**
     * Creates a base state object for testing a browser application.
     * <pre>
     * Example implementation of a base state class:
     *
     * public class MyBaseState extends BrowserBaseState {
     *   public MyBaseState() {
     *      // This reads the Silk4J settings file named B.settings.
     *      super("B.settings");
     *   }
     * }
     * </pre>
     * <blockquote>
     * <p> Note </p>
     * <p>
     * To use this base state, you must configure and save the application configuration. You can do this in a Silk4J
     * test project by adding an application configuration using the Add Application Configuration wizard.</p>
     * </blockquote>
     * @param silk4jSettingsFile The file where the application configurations are saved. Silk4J reads this file from
     * the classpath.
     */
    public BrowserBaseState(String silk4jSettingsFile) {
        this(new ClassPathProjectContextSource(silk4jSettingsFile));
    }

    /**
     * Creates a base state object for testing a browser application.
     * @see BrowserBaseState
     *
     * @param silk4jSettingsFile the File object pointing to a X.settings file.
     */
    public BrowserBaseState(File silk4jSettingsFile) {
        this(BaseStateUtil.getFileProjectContextSource(silk4jSettingsFile));
    }

    /**
     * Creates a base state object for testing a browser application. This constructor reads the application settings
     * from the file <code>silk4j.settings</code> on the classpath.
     */
    public BrowserBaseState() {
        this("silk4j.settings");
    }

    private BrowserBaseState(IProjectContextSource settingsFileSource) {
        // A missing settings resource is reported with the source name here, before the serializer
        // is handed a null stream.
        if (settingsFileSource.getStream() == null) {
            throw new RuntimeException(MessageFormat.format(Messages.BaseState_FileNotFound, settingsFileSource.getName()));
        }
        // Loads with an empty override map, so only the file's own values are used.
        projectContext = new ProjectSerializer().loadProject(settingsFileSource, Collections.EMPTY_MAP);
        if (!projectContext.hasBaseStateInfo()) {
            throw new IllegalArgumentException(
                    MessageFormat.format(Messages.BaseState_NoInformationInFile, settingsFileSource.getName()));
        }
        // Only browser base states are accepted; a settings file holding any other base state type
        // fails here rather than later on the cast in getBaseStateInfo.
        if (projectContext.getBaseStateInfo().getType() != RecorderBaseStateType.Browser) {
            throw new IllegalArgumentException(
                    MessageFormat.format(Messages.BaseState_TypeNotSupported, settingsFileSource.getName(), getClass().getName()));
        }
        // Remember the connection string before and after applying the configuration so a change can be logged.
        String initialConnectionString = getConnectionStringFromProjectContext();
        // Applying the configuration may rewrite the connection string, which is why it is read
        // once before and once after this call.
        BaseStateUtil.applyConfiguration(projectContext);
        String connectionStringAfterApplyConfiguration = getConnectionStringFromProjectContext();
        connectionStringLogger = new ConnectionStringLogger(initialConnectionString, connectionStringAfterApplyConfiguration);
    }

    /**
     * Creates a base state object based on the specified browser type, url, and locator.
     * You need to use a base state instance if you use the <code>browser:</code> locator with
     * the <code>Window.Exists</code> or <code>Window.SetContext</code> method.
     * @param browserType the browser type  to launch
     * @param url         the url to load in the browser
     * @param locator     the Locator string for identifying a browser instance (e.g. title:My Browser)
     * @param techDomains tech domains which are needed for the application.
     * @deprecated Use the constructor without techDomains.
     *    Tech domains can be set by in a .settings file by using SilkTest IDE or by using
     *    the {@link ProjectContext#setOption(String, Object)} method.
     */
    @Deprecated
    public BrowserBaseState(BrowserType browserType, String url, String locator, TechDomain... techDomains) {
        // Checked first because convertBrowserType would otherwise fail on a null browser type
        // with a less useful error.
        if (browserType == null) {
            throw new RuntimeException(Messages.BaseState_NoBrowserTypeSpecified);
        }

        // Starts from the options in the default Silk4J settings file, so options saved there
        // still reach the agent for a base state built in code.
        projectContext = new ProjectContext(BaseStateUtil.getOptionsFromSilk4JSettingsFile());

        RecorderBaseStateInfo baseStateInfo = new RecorderBrowserBaseStateInfo(locator, url);
        // Both patterns are left empty here; execute fills them in through
        // completeExecutablePatternAndCommandLinePattern before the configuration goes to the
        // agent.
        RecorderApplicationConfiguration applicationConfiguration = RecorderApplicationConfiguration.parse(
                RecorderApplicationConfiguration.EMPTY_PATTERN,
                RecorderApplicationConfiguration.EMPTY_PATTERN,
                "",
                convertBrowserType(browserType),
                BaseStateUtil.convertTechDomains(techDomains),
                baseStateInfo);
        projectContext.addApplicationConfiguration(applicationConfiguration);
    }

    /**
     * Creates a base state object based on the specified browser type, url, and locator.
     * You need to use a base state instance if you use the <code>browser:</code> locator with
     * the <code>Window.Exists</code> or <code>Window.SetContext</code> method.
     * @param browserType the browser type  to launch
     * @param url         the url to load in the browser
     * @param locator     the Locator string for identifying a browser instance (e.g. title:My Browser)
     */
    public BrowserBaseState(BrowserType browserType, String url, String locator) {
        this(browserType, url, locator, new TechDomain[0]);
    }

    /**
     * Creates a base state object based on the specified browser type and URL.
     * @param browserType the browser type to launch
     * @param url         the URL to load in the browser.
     * @param techDomains tech domains which are needed for the application.
     * @deprecated Use the constructor without techDomains.
     *    Tech domains can be set by using the in a .settings file by using SilkTest IDE or by using
     *    the {@link ProjectContext#setOption(String, Object)} method.
     */
    @Deprecated
    public BrowserBaseState(BrowserType browserType, String url, TechDomain... techDomains) {
        // An empty locator is passed when the caller gives none.
        this(browserType, url, "", techDomains);
    }

    /**
     * Creates a base state object based on the specified browser type and URL.
     * @param browserType the browser type to launch
     * @param url         the URL to load in the browser.
     */
    public BrowserBaseState(BrowserType browserType, String url) {
        this(browserType, url, "", new TechDomain[0]);
    }

    /**
     * Creates a base state object based on the specified executable and URL.
     * You can use the executable to launch multiple instances of the same browser.
     * <pre>
     * BrowserBaseState baseState = new BrowserBaseState(
     *     &quot;c:\\program files\\Internet Explorer\\iexplore.exe&quot;, url);
     * </pre>
     * <p>
     * You can use any of the parameters shown in the table. Windows provides these parameters when creating a process.
     * You might need the system property user.dir if all the executables are stored relative to the install directory.</p>
     * <table>
     * <tr>
     * <td><blockquote>%basedir%</blockquote></td>
     * <td><blockquote>The directory where the executable is</blockquote></td>
     * </tr>
     * <tr>
     * <td><blockquote>%command%</blockquote></td>
     * <td><blockquote>The filename without a directory path or extension</blockquote></td>
     * </tr>
     * <tr>
     * <td><blockquote>%exe%</blockquote></td>
     * <td><blockquote>The filename including any extension</blockquote></td>
     * </tr>
     * </table>
     * @param executable  The full path to the executable that launches the browser, for example, "/usr/bin/foo" on Linux
     *                    or "c:\\Program Files\\Internet Explorer\\iexplore.exe" on Windows.
     * @param url         The home page URL that the application starts
     * @param locator     The Locator string for identifying a browser instance (e.g. title:My Browser)
     * @param techDomains The tech domains used by the application.
     */
    @Deprecated
    public BrowserBaseState(String executable, String url, String locator, TechDomain... techDomains) {
        projectContext = new ProjectContext(BaseStateUtil.getOptionsFromSilk4JSettingsFile());

        // The same derived pattern is used both for the base state and as the configuration's
        // module name pattern, so the launched process matches the configuration.
        String executablePattern = BaseStateUtil.createExecutablePatternFromExecutable(executable);
        RecorderBaseStateInfo baseStateInfo = new RecorderBrowserBaseStateInfo(executable, new Pattern(executablePattern), "",
                Pattern.EMPTY,
                "", locator, url);

        RecorderApplicationConfiguration applicationConfiguration = RecorderApplicationConfiguration.createDesktopApplicationConfiguration(
                executablePattern,
                RecorderApplicationConfiguration.EMPTY_PATTERN,
                BaseStateUtil.convertTechDomains(techDomains));
        // The desktop configuration is created without base state info, so it is attached here;
        // otherwise getBaseStateInfo would find none.
        applicationConfiguration.setBaseStateInfo(baseStateInfo);
        projectContext.addApplicationConfiguration(applicationConfiguration);
    }

    /**
     * Creates a base state object based on the specified executable, URL, and locator.
     * You can use the executable to launch multiple instances of the same browser:
     * <pre>
     * BrowserBaseState myBaseState = new BrowserBaseState(
     *     &quot;c:\\program files\\Mozilla Firefox\\firefox.exe&quot;, url, &quot;title:Firefox&quot;);
     * </pre>
     * <p>
     * You can use any of the parameters shown in the table. The applications in Windows provide these parameters
     * when creating a process. You might need the system property user.dir if all the executables are stored
     * relative to the install directory.</p>
     * <table>
     * <tr>
     * <td><blockquote>%basedir%</blockquote></td>
     * <td><blockquote>The directory where the executable is</blockquote></td>
     * </tr>
     * <tr>
     * <td><blockquote>%command%</blockquote></td>
     * <td><blockquote>The filename without a directory path or extension</blockquote></td>
     * </tr>
     * <tr>
     * <td><blockquote>%exe%</blockquote></td>
     * <td><blockquote>The filename including any extension</blockquote></td>
     * </tr>
     * </table>
     * @param executable Absolute path to the executable that launches the browser, for example, "/usr/bin/foo"
     *                   on Linux or "c:\\Program Files\\Internet Explorer\\iexplore.exe" on Windows.
     * @param url        The URL the application starts
     * @param locator    The Locator string for identifying the browser instance (e.g. title:My Browser)
     */
    public BrowserBaseState(String executable, String url, String locator) {
        this(executable, url, locator, new TechDomain[0]);
    }

    /**
     * Creates a base state object based on the specified executable and URL.
     * You can use the executable to launch multiple instances of the same browser:
     * <pre>
     * BrowserBaseState baseState = new BrowserBaseState(&quot;c:\\program files\\Mozilla Firefox\\firefox.exe&quot;, url);
     * </pre>
     * <p>
     * You can use any of the parameters shown in the table. The applications in Windows provide these parameters
     * when creating a process. You might need the system property user.dir if all the executables are stored
     * relative to the install directory.</p>
     * <table>
     * <tr>
     * <td><blockquote>%basedir%</blockquote></td>
     * <td><blockquote>The directory where the executable is</blockquote></td>
     * </tr>
     * <tr>
     * <td><blockquote>%command%</blockquote></td>
     * <td><blockquote>The filename without a directory path or extension</blockquote></td>
     * </tr>
     * <tr>
     * <td><blockquote>%exe%</blockquote></td>
     * <td><blockquote>The filename including any extension</blockquote></td>
     * </tr>
     * </table>
     * @param executable  Absolute path to the executable that launches the browser, for example, "/usr/bin/foo"
     *                    on Linux or "c:\\Program Files\\Internet Explorer\\iexplore.exe" on Windows.
     * @param url         The URL the application starts
     * @param techDomains the tech domains used by the application.
     * @deprecated Use the constructor without techDomains.
     *    Tech domains can be set in a .settings file by using SilkTest IDE or by using
     *    the {@link ProjectContext#setOption(String, Object)} method.
     */
    @Deprecated
    public BrowserBaseState(String executable, String url, TechDomain... techDomains) {
        this(executable, url, "", techDomains);
    }

    /**
     * Creates a base state object based on the specified executable and URL.
     * You can use the executable to launch multiple instances of the same browser:
     * <pre>
     * BrowserBaseState baseState = new BrowserBaseState(&quot;c:\\program files\\Mozilla Firefox\\firefox.exe&quot;, url);
     * </pre>
     * <p>
     * You can use any of the parameters shown in the table. The applications in Windows provide these parameters
     * when creating a process. You might need the system property user.dir if all the executables are stored
     * relative to the install directory.</p>
     * <table>
     * <tr>
     * <td><blockquote>%basedir%</blockquote></td>
     * <td><blockquote>The directory where the executable is</blockquote></td>
     * </tr>
     * <tr>
     * <td><blockquote>%command%</blockquote></td>
     * <td><blockquote>The filename without a directory path or extension</blockquote></td>
     * </tr>
     * <tr>
     * <td><blockquote>%exe%</blockquote></td>
     * <td><blockquote>The file name including any extension</blockquote></td>
     * </tr>
     * </table>
     * @param executable Absolute path to the executable that launches the browser; for example "/usr/bin/foo"
     *                   on Linux or "c:\\Program Files\\Internet Explorer\\iexplore.exe" on Windows.
     * @param url        the URL the application will start
     */
    public BrowserBaseState(String executable, String url) {
        this(executable, url, new TechDomain[0]);
    }

    /**
     * Gets the base state command line arguments.
     * @return The base state's command line arguments
     */
    public String getCommandLineArguments() {
        return getBaseStateInfo().getCommandLineArguments();
    }

    /**
     * Get the filter used to match executable command lines to the base state.
     * @return The filter used to match executable command lines to the base state
     */
    public String getCommandLinePattern() {
        return getApplicationConfiguration().getCommandLinePattern();
    }

    /**
     * Gets the path to the base state executable.
     * @return The path to the base state executable
     */
    public String getExecutable() {
        return getBaseStateInfo().getExecutable();
    }

    /**
     * Get the filter used to match executable paths to the base state.
     * @return The filter used to match executable paths to the base state
     */
    public String getExecutablePattern() {
        return getApplicationConfiguration().getModuleNamePattern();
    }

    /**
     * Gets the locator to identify a browser window.
     * @return locator string (e.g. title:My Browser)
     */
    public String getLocator() {
        return getBaseStateInfo().getLocator();
    }


    /**
     * Get the tech domains used by the application.
     * @return A set containing only the Auto tech domain
     */
    @Deprecated
    public Set<TechDomain> getTechDomains() {
        // Always returns a new set holding only Auto, whatever tech domains were passed to a
        // constructor.
        return new HashSet<TechDomain>(Arrays.asList(new TechDomain(TechDomainNames.AUTO)));
    }

    /**
     * Gets the browser type.
     * @return The browser type
     */
    public BrowserType getBrowserType() {
        // The cast fails with ClassCastException when the stored type maps only to an
        // InternalBrowserType.
        return (BrowserType) getIBrowserType();
    }

    private IBrowserType getIBrowserType() {
        return convertBrowserType(getApplicationConfiguration().getBrowserType());
    }

    /**
     * Returns null for a null input. Names are looked up in the public BrowserType first and in
     * InternalBrowserType only when the public enum has no such constant; if neither has it,
     * IllegalArgumentException propagates.
     */
    static IBrowserType convertBrowserType(RecorderBrowserType recorderBrowserType) {
        if (recorderBrowserType == null) {
            return null;
        }
        IBrowserType browserType;
        try {
            browserType = BrowserType.valueOf(recorderBrowserType.name());
        } catch (IllegalArgumentException ex) {
            browserType = InternalBrowserType.valueOf(recorderBrowserType.name());
        }
        return browserType;
    }

    private RecorderBrowserType convertBrowserType(IBrowserType browserType) {
        // Matches by constant name, so every IBrowserType passed in needs a RecorderBrowserType
        // constant of the same name, or valueOf throws.
        return RecorderBrowserType.valueOf(browserType.name());
    }

    /**
     * Returns the base state working directory.
     * @return The base state working directory.
     */
    public String getWorkingDirectory() {
        return getBaseStateInfo().getWorkingDirectory();
    }

    /**
     * Sets the browser type.
     * This also deletes the stored executable path, command line arguments, executable pattern, and command line pattern.
     * @param browserType browser type to set
     */
    public void setBrowserType(IBrowserType browserType) {
        // A null browser type is ignored and leaves every setting unchanged.
        if (browserType != null) {
            getApplicationConfiguration().setBrowserType(convertBrowserType(browserType));
            // The explicit executable and its patterns are cleared so the launch is driven by the
            // browser type, not by a stale executable.
            setExecutable(null);
            setCommandLineArguments(null);
            setExecutablePattern("");
            setCommandLinePattern("");
        }
    }

    /**
     * Sets the start application's command line arguments.
     * @param commandLineArguments The arguments to the application
     */
    public void setCommandLineArguments(String commandLineArguments) {
        getBaseStateInfo().setCommandLineArguments(commandLineArguments);
    }

    /**
     * Sets the filter used to match executable command lines to the base state.
     * @param commandLinePattern The filter used to match executable command lines to the base state
     */
    public void setCommandLinePattern(String commandLinePattern) {
        getApplicationConfiguration().setCommandLinePattern(commandLinePattern);
    }

    /**
     * Sets the path to the executable for the browser to start.
     * @param executable The path to the executable
     */
    public void setExecutable(String executable) {
        getBaseStateInfo().setExecutable(executable);
    }

    /**
     * Sets filter used to match executable paths to the base state.
     * @param executablePattern The filter used to match executable paths to the base state
     */
    public void setExecutablePattern(String executablePattern) {
        getApplicationConfiguration().setModuleNamePattern(executablePattern);
    }

    /**
     * Sets the locator of the browser instance, for example, title:My Browser.
     * @param locator The locator of the browser instance
     */
    public void setLocator(String locator) {
        getBaseStateInfo().setLocator(locator);
    }

    /**
     * Sets working directory for start application.
     * @param workingDirectory The working directory for starting the application
     */
    public void setWorkingDirectory(String workingDirectory) {
        getBaseStateInfo().setWorkingDirectory(workingDirectory);
    }

    /**
     * Gets the base state's url.
     * @return The base state's url
     */
    public String getUrl() {
        return getBaseStateInfo().getUrl();
    }

    /**
     * Sets the base state's url.
     * @param url The base state's url
     */
    public void setUrl(String url) {
        getBaseStateInfo().setUrl(url);
    }

    /**
     * Sets an option that is passed to the agent when the base state is executed.
     * @param optionName  The name of the option
     * @param optionValue The value for the given option
     */
    public void setOption(String optionName, Object optionValue) {
        projectContext.setOption(optionName, optionValue);
    }

    private RecorderApplicationConfiguration getApplicationConfiguration() {
        return projectContext.getApplicationConfigurationWithBaseState();
    }

    private RecorderBrowserBaseStateInfo getBaseStateInfo() {
        // The cast holds because the constructors either create a RecorderBrowserBaseStateInfo or
        // reject any settings file whose base state is not of Browser type.
        return (RecorderBrowserBaseStateInfo) getApplicationConfiguration().getBaseStateInfo();
    }

    private String getConnectionStringFromProjectContext() {
        return projectContext.getApplicationConfigurationWithBaseState().getConnectionString();
    }

    @Override
    public <T extends TestObject> T execute(Desktop desktop) {
        Agent agent = desktop.getAgent();
        // Null when the base state was built in code, since only loading a settings file records
        // connection strings.
        if (connectionStringLogger != null) {
            connectionStringLogger.logConnectionString(agent);
        }

        // Must run before the configurations are sent to the agent so that empty patterns are
        // already filled in when they are sent.
        BaseStateUtil.completeExecutablePatternAndCommandLinePattern(getApplicationConfiguration());
        agent.addApplicationConfigurations(projectContext.getApplicationConfigurations());
        agent.setOptions(projectContext.getOptions());
        return desktop.getAgent().executeBrowserBaseState(this, desktop);
    }

    /**
     * Gets the name of the mobile device.
     * @return The name, for example, "HTC G1" or "Nokia N80" for a device emulator
     */
    @Deprecated
    public String getMobileDeviceName() {
        return BaseStateUtil.getConnectionStringOrNullIfEmpty(getApplicationConfiguration().getConnectionString());
    }

    /**
     * Gets the connection string to the mobile device to launch the application.
     * @return The connection string, for example, emulator://host:7/?deviceName=Nokia N80
     */
    public String getConnectionString() {
        return BaseStateUtil.getConnectionStringOrNullIfEmpty(getApplicationConfiguration().getConnectionString());
    }

    /**
     * Returns true if the state is a mobile state.
     * @return True if the state is a mobile state
     */
    public boolean isMobileBrowser() {
        // Mobile means a connection string that is neither null nor empty.
        return !StringUtils.isNullOrEmpty(getMobileDeviceName());
    }

    /**
     * Sets the connection string to the mobile device to launch the application.
     * @param connectionString the connection string, for example, emulator://host:7/?deviceName=Nokia N80
     */
    public void setConnectionString(String connectionString) {
        getApplicationConfiguration().setConnectionString(connectionString);
    }

    /**
     * Sets the name of the mobile device that you want to use to run your app.
     * @param connectionString the name, for example, "HTC G1" or "Nokia N80" for a device emulator
     */
    @Deprecated
    public void setMobileDeviceName(String connectionString) {
        // Stores the device name as the connection string, so it replaces any connection string
        // set earlier.
        getApplicationConfiguration().setConnectionString(connectionString);
    }
}
