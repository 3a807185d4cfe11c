/*
 * Tests the recorder project settings: ProjectContext.load and save through ProjectSerializer,
 * applying a configuration name parsed by ConfigurationNameParser, cloning actions, the raw list
 * form of application configurations from AppConfigParser, and the one-time migration of an
 * object-map option. Several tests build a project from an in-memory XML string through the
 * project helper, which wraps the given configuration elements in a version 1.2 root. The file
 * tests write their XML into a TemporaryFolder, so each test starts without files from another.
 * Actions are compared field by field through assertSameAction rather than with equals.
 */
package com.borland.silktest.recorder.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.silktest.recorder.project.persistance.ProjectSerializer;
import com.borland.silktest.recorder.project.persistance.StringProjectContextSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXParseException;

public class ProjectSettingsTest {

	/** Every element the reader knows, with the read-only ones (mobileDeviceName, browserType in baseStateInfo). */
	private static final String FULL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<recorderProject version=\"2.0\">\n"
			+ " <applicationConfiguration><moduleNamePattern>*\\app.exe</moduleNamePattern>"
			+ "  <commandLinePattern>-x *</commandLinePattern><techDomain>WIN32</techDomain><techDomain>WPF</techDomain>"
			+ "  <baseStateInfo><logicalName>App</logicalName><executable>C:\\app.exe</executable>"
			+ "   <commandLineArguments>-x 1</commandLineArguments><workingDirectory>C:\\</workingDirectory>"
			+ "   <className>Window</className><locator>/Window</locator></baseStateInfo></applicationConfiguration>\n"
			+ " <applicationConfiguration><connectionString>host=http://localhost:4444</connectionString>"
			+ "  <browserType>Edge</browserType>"
			+ "  <baseStateInfo><locator>//BrowserApplication</locator><url>http://localhost/</url></baseStateInfo>"
			+ " </applicationConfiguration>\n"
			+ " <applicationConfiguration><baseStateInfo><browserType>Firefox</browserType><locator>//B</locator></baseStateInfo>"
			+ " </applicationConfiguration>\n"
			+ " <applicationConfiguration><mobileDeviceName>Pixel</mobileDeviceName>"
			+ "  <baseStateInfo><executable>dropped</executable><locator>//MobileDevice</locator></baseStateInfo>"
			+ " </applicationConfiguration>\n"
			+ " <actions><action commonClass=\"PushButton\" actionName=\"Click\" locator=\"//PushButton\""
			+ "   lastValidatedLocator=\"//PushButton[1]\" validationStatus=\"Invalid\">"
			+ "  <parameter name=\"button\" dataType=\"Integer\" optional=\"true\" used=\"false\" isFromClassMap=\"false\">"
			+ "   <value>1</value><defaultValue>0</defaultValue></parameter>"
			+ "  <parameter name=\"pos\" dataType=\"Point\"/></action>"
			+ "  <action commonClass=\"TextField\" actionName=\"Verification\" locator=\"//TextField\">"
			+ "  <parameter name=\"Text\" dataType=\"String\" optional=\"false\"><value>a</value></parameter></action></actions>\n"
			+ " <agentOptions>"
			+ "  <entry><string>none</string><null/></entry><entry><string>s</string><string>x</string></entry>"
			+ "  <entry><string>i</string><int>3</int></entry><entry><string>d</string><double>2.5</double></entry>"
			+ "  <entry><string>b</string><boolean>true</boolean></entry>"
			+ "  <entry><string>l</string><list><string>p</string><int>1</int></list></entry>"
			+ "  <entry><string>a</string><java.util.Arrays_-ArrayList><a><string>q</string></a></java.util.Arrays_-ArrayList></entry>"
			+ "  <entry><string>e</string><java.util.Collections_-EmptyList/></entry>"
			+ "  <entry><string>m</string><map><entry><string>k</string><int>7</int></entry></map></entry>"
			+ " </agentOptions>\n"
			+ " <runBaseStateBeforeReplay>false</runBaseStateBeforeReplay><replaySpeed>Slow</replaySpeed>\n"
			+ "</recorderProject>\n";

	/**
	 * Created fresh before each test and deleted after it; write and the saved settings file put
	 * their files here.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Loads FULL, checks how each element was read, saves the project with the same defaults and
	 * loads the saved file again, so every value has to survive one write and read.
	 */
	@Test(timeout = 10000)
	public void fileReadSavedAndReadBackIsEqual() throws Exception {
		File file = write("full.settings", FULL);
		Map<String, Object> defaults = new HashMap<String, Object>();
		// OPT_DEFAULT is not in FULL, yet the loaded options hold it with 5, so loading fills in
		// options from the defaults; saving leaves out an option equal to its default, as checked
		// after the save.
		defaults.put("OPT_DEFAULT", 5);
		// a null value is written only where the default is not null
		defaults.put("none", "set");
		ProjectContext first = ProjectContext.load(file.getPath(), defaults);

		List<RecorderApplicationConfiguration> configs = first.getApplicationConfigurations();
		// Four configurations: a Windows executable, a browser with a connection string, a browser
		// named only inside baseStateInfo, and a mobile device.
		assertEquals(4, configs.size());
		RecorderApplicationConfiguration windows = configs.get(0);
		assertEquals("*\\app.exe", windows.getModuleNamePattern());
		assertEquals("-x *", windows.getCommandLinePattern());
		assertEquals(new LinkedHashSet<String>(Arrays.asList("WIN32", "WPF")), windows.getTechDomains());
		RecorderBaseStateInfo info = windows.getBaseStateInfo();
		assertEquals(RecorderBaseStateType.Windows, info.getType());
		assertEquals(Arrays.asList("App", "Window", "C:\\app.exe", "-x 1", "C:\\", "/Window"), Arrays.asList(info.getLogicalName(),
				info.getClassName(), info.getExecutable(), info.getCommandLineArguments(), info.getWorkingDirectory(), info.getLocator()));
		RecorderApplicationConfiguration browser = configs.get(1);
		assertEquals(RecorderBrowserType.Edge, browser.getBrowserType());
		assertEquals("host=http://localhost:4444", browser.getConnectionString());
		// The browser configuration has no techDomain element in FULL, yet reads as the single
		// domain Auto.
		assertEquals(Collections.singleton("Auto"), browser.getTechDomains());
		assertEquals("http://localhost/", ((RecorderBrowserBaseStateInfo) browser.getBaseStateInfo()).getUrl());
		// The third configuration gets its browser from the browserType inside baseStateInfo; with
		// no url element the url stays null.
		assertEquals(RecorderBrowserType.Firefox, configs.get(2).getBrowserType());
		assertNull(((RecorderBrowserBaseStateInfo) configs.get(2).getBaseStateInfo()).getUrl());
		// For the mobile configuration the mobileDeviceName element becomes the connection string,
		// and the executable in its baseStateInfo is dropped: the base state equals one built from
		// the locator alone.
		assertEquals("Pixel", configs.get(3).getConnectionString());
		assertEquals(new RecorderMobileBaseStateInfo("//MobileDevice"), configs.get(3).getBaseStateInfo());

		IRecorderAction click = first.getActions().get(0);
		assertEquals(RecorderActionType.Action, click.getType());
		// The click action keeps the lastValidatedLocator and validationStatus attributes it was
		// written with.
		assertEquals("//PushButton[1]", click.getLastValidatedLocator());
		assertEquals(ValidationStatus.Invalid, click.getValidationStatus());
		IParameter button = click.getParameterByName("button");
		assertTrue(button.isOptional());
		assertFalse(button.isUsed());
		assertFalse(button.isFromClassMap());
		assertEquals("0", button.getDefaultValue());
		// pos has no attributes and no child elements: optional reads as false, used and
		// isFromClassMap as true, and the value as the empty string.
		IParameter pos = click.getParameterByName("pos");
		assertFalse(pos.isOptional());
		assertTrue(pos.isUsed() && pos.isFromClassMap());
		assertEquals("", pos.getValue());
		IRecorderAction verification = first.getActions().get(1);
		// An action named Verification reads as PropertyVerification, and with no validationStatus
		// attribute its status is Ok.
		assertEquals(RecorderActionType.PropertyVerification, verification.getType());
		assertEquals(ValidationStatus.Ok, verification.getValidationStatus());

		// The LinkedHashMap only fixes the build order, as Map equality ignores order. "none"
		// stays null although its default is "set", so a default only fills in options missing
		// from the file; each value element maps to the Java value listed, int to Integer, the
		// list forms to equal lists and map to a map.
		Map<String, Object> options = new LinkedHashMap<String, Object>();
		options.put("OPT_DEFAULT", 5);
		options.put("none", null);
		options.put("s", "x");
		options.put("i", 3);
		options.put("d", 2.5);
		options.put("b", true);
		options.put("l", Arrays.<Object>asList("p", 1));
		options.put("a", Arrays.asList("q"));
		options.put("e", Collections.emptyList());
		options.put("m", Collections.singletonMap("k", 7));
		assertEquals(options, first.getOptions());
		assertFalse(first.runBaseStateBeforeReplay());
		assertEquals(ReplaySpeed.Slow, first.getReplaySpeed());

		File saved = new File(folder.getRoot(), "saved.settings");
		// Saving clears the dirty flag of the project it writes.
		first.save(saved.getPath(), defaults);
		assertFalse(first.isDirty());
		String xml = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
		assertFalse("an option at its default is left out", xml.contains("OPT_DEFAULT"));
		ProjectContext second = ProjectContext.load(saved.getPath(), defaults);

		// Configurations are compared with equals, actions field by field, in the same order as in
		// the first load.
		assertEquals(configs, second.getApplicationConfigurations());
		assertEquals(first.getActions().size(), second.getActions().size());
		for (int i = 0; i < first.getActions().size(); i++) {
			assertSameAction(first.getActions().get(i), second.getActions().get(i));
		}
		assertEquals(options, second.getOptions());
		assertFalse(second.runBaseStateBeforeReplay());
		assertEquals(ReplaySpeed.Slow, second.getReplaySpeed());
		// The project name is taken from the loaded file's name, extension included.
		assertEquals("saved.settings", second.getName());
	}

	@Test(timeout = 10000)
	public void browserNameChangesTheBrowserBaseState() {
		ProjectContext project = project("<applicationConfiguration><moduleNamePattern>*/chrome.exe</moduleNamePattern>"
				+ "<commandLinePattern>--x</commandLinePattern><baseStateInfo><executable>C:\\chrome.exe</executable>"
				+ "<commandLineArguments>--x</commandLineArguments><locator>//Old</locator></baseStateInfo></applicationConfiguration>");
		// The project counts as a browser project with only a chrome.exe module pattern and no
		// browserType or url element.
		assertTrue(project.isBrowserProject());

		project.applyConfiguration(ConfigurationNameParser.parseFromConfigurationName("Chrome beta"));

		RecorderApplicationConfiguration config = project.getApplicationConfigurationWithBaseState();
		assertEquals("the first browser in enum order whose name is contained wins", RecorderBrowserType.GoogleChrome,
				config.getBrowserType());
		// Switching to a browser sets the executable-style fields to empty strings, not null, and
		// replaces the old locator //Old with //BrowserApplication.
		assertEquals("", config.getModuleNamePattern());
		assertEquals("", config.getCommandLinePattern());
		assertEquals("", config.getBaseStateInfo().getExecutable());
		assertEquals("", config.getBaseStateInfo().getCommandLineArguments());
		assertEquals("//BrowserApplication", config.getBaseStateInfo().getLocator());
	}

	@Test(timeout = 10000)
	public void mobileConfigurationMergesTheConnectionString() {
		ProjectContext project = project("<applicationConfiguration>"
				+ "<connectionString>platformName=Android;deviceName=Pixel;app=demo.apk;myCap=1</connectionString>"
				+ "<baseStateInfo><locator>//MobileDevice</locator></baseStateInfo></applicationConfiguration>");
		assertTrue(project.isMobileProject());

		// Traced: platformName and deviceName take the new values in place, app and myCap keep
		// theirs, and the text after " - " adds nothing to the connection string.
		project.applyConfiguration(ConfigurationNameParser.parseFromConfigurationName("platformName=iOS;deviceName=iPhone - iOS 12"));

		// the app is kept since the new string names none; the custom capability is carried over
		assertEquals("platformName=iOS;deviceName=iPhone;app=demo.apk;myCap=1",
				project.getApplicationConfigurationWithBaseState().getConnectionString());

		// deviceName, absent from this string, is dropped rather than kept, unlike app in the
		// first apply; myCap is still carried over.
		project.applyConfiguration(ConfigurationNameParser.parseFromConfigurationName("platformName=iOS;app=other.ipa"));
		assertEquals("an app in the applied string is not replaced", "platformName=iOS;app=other.ipa;myCap=1",
				project.getApplicationConfigurationWithBaseState().getConnectionString());
	}

	@Test(timeout = 10000)
	public void connectionStringNameSetsHostAndBrowser() {
		ProjectContext project = project("<applicationConfiguration><connectionString>host=http://old:4444</connectionString>"
				+ "<browserType>Firefox</browserType><baseStateInfo><locator>//BrowserApplication</locator></baseStateInfo>"
				+ "</applicationConfiguration><applicationConfiguration><moduleNamePattern>*\\a.exe</moduleNamePattern>"
				+ "</applicationConfiguration>");

		// Of the three parts of the name split at " - ", only the host part becomes the connection
		// string; the last part, Edge, sets the browser checked below.
		Configuration configuration = ConfigurationNameParser.parseFromConfigurationName("host=http://localhost:5555 - Windows 10 - Edge");
		assertEquals("host=http://localhost:5555", configuration.getConnectionString());
		project.applyConfiguration(configuration);

		RecorderApplicationConfiguration config = project.getApplicationConfigurationWithBaseState();
		assertEquals(RecorderBrowserType.Edge, config.getBrowserType());
		assertEquals("host=http://localhost:5555", config.getConnectionString());
		// Only the configuration with the base state changes; the second one keeps its module
		// pattern.
		assertEquals("*\\a.exe", project.getApplicationConfigurations().get(1).getModuleNamePattern());

		// a name without a connection string keeps the one there is
		project.applyConfiguration(ConfigurationNameParser.parseFromConfigurationName("Firefox"));
		// config is the object fetched before this apply, so applying changes the configuration in
		// place rather than replacing it.
		assertEquals(RecorderBrowserType.Firefox, config.getBrowserType());
		assertEquals("host=http://localhost:5555", config.getConnectionString());

		// A name with no known browser in it is already rejected by the parser, before any project
		// is touched.
		try {
			ConfigurationNameParser.parseFromConfigurationName("nothing known");
			fail();
		}
		catch (ConfigurationNameParser.InvalidBrowserNameException expected) {
		}
		// A project without application configurations has nothing to apply the configuration to,
		// so applyConfiguration throws IllegalStateException.
		try {
			project("").applyConfiguration(configuration);
			fail();
		}
		catch (IllegalStateException expected) {
		}
	}

	@Test(timeout = 10000)
	public void missingAndBrokenFilesGiveTheBundleMessages() throws Exception {
		String missing = new File(folder.getRoot(), "missing.settings").getPath();
		try {
			ProjectContext.load(missing, new HashMap<String, Object>());
			fail();
		}
		catch (RuntimeException e) {
			assertEquals(MessageFormat.format(Messages.ProjectSerializer_CouldNotLoadScriptFileNotFound, missing), e.getMessage());
			assertTrue(e.getMessage().contains("does not exist"));
		}
		// The actions element is never closed, so parsing fails; load wraps the SAXParseException
		// as the cause of a RuntimeException whose message starts with the path.
		String broken = write("broken.settings", "<recorderProject><actions></recorderProject>").getPath();
		try {
			ProjectContext.load(broken, new HashMap<String, Object>());
			fail();
		}
		catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("The project settings in '" + broken + "' are not valid: "));
			assertTrue(e.getCause() instanceof SAXParseException);
		}
	}

	@Test(timeout = 10000)
	public void clonedActionsAreWrittenAndReadBack() {
		// The same parameter list is handed to both actions, which is why the clone has to copy
		// parameters for the check below to hold.
		List<IParameter> parameters = Arrays.<IParameter>asList(new Parameter("x", "1", "Integer", "0", true, false, true));
		RecorderAction function = RecorderAction.createFunction("Button", "Click", parameters, "//Button");
		RecorderAction verification = RecorderAction.createVerification("Label", parameters, "//Label", null);
		// Setting Invalid means the round trip has to carry this status through the XML.
		verification.setValidationStatus(ValidationStatus.Invalid);

		RecorderAction copy = function.clone();
		assertNotSame(function, copy);
		copy.setParameterValue("x", "2");
		assertEquals("the copy has its own parameters", "1", function.getParameterByName("x").getValue());

		ProjectContext project = new ProjectContext();
		project.setActions(Arrays.<IRecorderAction>asList(copy, verification.clone()));
		// The XML is written and read back without a file: the string feeds a
		// StringProjectContextSource under the name "actions".
		String xml = new ProjectSerializer("1.2").convertToXml(project, new HashMap<String, Object>());
		ProjectContext read = new ProjectSerializer("1.2").loadProject(new StringProjectContextSource(xml, "actions"),
				new HashMap<String, Object>());

		assertEquals(2, read.getActions().size());
		assertSameAction(copy, read.getActions().get(0));
		// The copy, not the original, was saved, so its changed value 2 comes back.
		assertEquals("2", read.getActions().get(0).getParameterByName("x").getValue());
		assertSameAction(verification, read.getActions().get(1));
		assertEquals(RecorderActionType.PropertyVerification, read.getActions().get(1).getType());
	}

	@Test(timeout = 10000)
	public void rawAppConfigsParseBackToEqualConfigurations() {
		ProjectContext project = project("<applicationConfiguration><moduleNamePattern>*\\a.exe</moduleNamePattern>"
				+ "<baseStateInfo><executable>a.exe</executable><locator>/W</locator></baseStateInfo></applicationConfiguration>"
				+ "<applicationConfiguration><browserType>Safari</browserType><baseStateInfo><url>http://localhost/</url>"
				+ "</baseStateInfo></applicationConfiguration><applicationConfiguration><connectionString>deviceName=P</connectionString>"
				+ "<baseStateInfo><locator>//MobileDevice</locator></baseStateInfo></applicationConfiguration>"
				+ "<applicationConfiguration><moduleNamePattern>*\\b.exe</moduleNamePattern></applicationConfiguration>");

		List<List<Object>> raw = AppConfigParser.createRawAppConfigList(project.getApplicationConfigurations());

		// For the Windows configuration, index 1 holds the module pattern, 3 the executable and 6
		// the locator; the text fields it lacks are empty strings, followed by two nulls and a
		// final true.
		assertEquals(Arrays.asList("", "*\\a.exe", "", "a.exe", "", "", "/W", null, null, true), raw.get(0));
		// Parsing the raw lists back gives configurations equal to all four originals, the last
		// one without baseStateInfo included.
		assertEquals(project.getApplicationConfigurations(), AppConfigParser.parseRawAppConfigs(raw));
	}

	@Test(timeout = 10000)
	public void falseRecordObjectMapsOptionMigratesOnce() {
		// The project starts with one option only, OPT_RECORD_OBJECTMAPS set to false.
		ProjectContext project = new ProjectContext(Collections.<String, Object>singletonMap("OPT_RECORD_OBJECTMAPS", false));

		// The first call changes the options and returns true: the flag becomes true and a mode
		// option of type Integer is added; the second call finds nothing to migrate and returns
		// false.
		assertTrue(ProjectContextOptionMigrationUtil.migrateOptions(project));
		assertEquals(true, project.getOption("OPT_RECORD_OBJECTMAPS"));
		assertTrue(project.getOption("OPT_RECORD_OBJECTMAPS_MODE") instanceof Integer);
		assertFalse(ProjectContextOptionMigrationUtil.migrateOptions(project));
	}

	/**
	 * Packs the fields of each action and parameter into lists so one assertEquals shows every
	 * difference; the parameter counts are compared first, so get(i) never runs past the end of
	 * actual.
	 */
	private static void assertSameAction(IRecorderAction expected, IRecorderAction actual) {
		assertEquals(expected.getType(), actual.getType());
		assertEquals(Arrays.asList(expected.getCommonClass(), expected.getActionName(), expected.getLocator(),
				expected.getLastValidatedLocator(), expected.getValidationStatus()), Arrays.asList(actual.getCommonClass(),
				actual.getActionName(), actual.getLocator(), actual.getLastValidatedLocator(), actual.getValidationStatus()));
		assertEquals(expected.getParameters().size(), actual.getParameters().size());
		for (int i = 0; i < expected.getParameters().size(); i++) {
			IParameter e = expected.getParameters().get(i);
			IParameter a = actual.getParameters().get(i);
			assertEquals(Arrays.asList(e.getName(), e.getValue(), e.getCommonDataType(), e.getDefaultValue(), e.isUsed(),
					e.isOptional(), e.isFromClassMap()), Arrays.asList(a.getName(), a.getValue(), a.getCommonDataType(),
					a.getDefaultValue(), a.isUsed(), a.isOptional(), a.isFromClassMap()));
		}
	}

	/**
	 * Loads a project from an in-memory XML string: the given configuration elements, possibly
	 * none, wrapped in a version 1.2 root, with an empty defaults map.
	 */
	private static ProjectContext project(String configurations) {
		return new ProjectSerializer("1.2").loadProject(new StringProjectContextSource("<recorderProject version=\"1.2\">"
				+ configurations + "</recorderProject>", "test"), new HashMap<String, Object>());
	}

	/**
	 * Writes the contents as UTF-8 to a new file in the temporary folder; newFile fails if the
	 * name is already taken there.
	 */
	private File write(String name, String contents) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), contents.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
