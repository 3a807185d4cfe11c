/*
 * Converts recorder application configurations to and from flat lists of objects.
 * createRawAppConfig writes ten values in a fixed order, and parseRawAppConfig reads them back by
 * position with an iterator. Both sides must therefore agree on that order. The two list methods
 * map each element in input order through the single-item methods. Parsing rebuilds a base-state
 * object of browser, plain or mobile kind from the values, and always sets the tech domains to
 * AUTO alone.
 */
package com.borland.silktest.recorder.project;

import com.borland.util.Pattern;
import com.borland.util.StringUtils;
import com.borland.util.TechDomainNames;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AppConfigParser {

	
	/**
	 * Output order matches input order, and an empty input list gives an empty result.
	 */
	public static List<RecorderApplicationConfiguration> parseRawAppConfigs(List<List<Object>> rawAppConfigs) {
		List<RecorderApplicationConfiguration> result = new ArrayList<RecorderApplicationConfiguration>();
		for(List<Object> rawAppConfig:rawAppConfigs) {
			result.add(parseRawAppConfig(rawAppConfig));
		}
		return result;
	}
	
	
	/*
     * See createRawAppConfig for the ordering of the values in the list
     */
	public static RecorderApplicationConfiguration parseRawAppConfig(List<Object> rawAppConfig) {
		// The list is read strictly by position, ten values in all. Fewer than ten throws
		// NoSuchElementException, and a value of the wrong type throws ClassCastException at its
		// cast. Any elements after the tenth are ignored.
		Iterator<Object> itr = rawAppConfig.iterator();
		
		String connectionString = (String) itr.next();
		Pattern executablePattern = new Pattern((String) itr.next());
		Pattern commandLineArgumentsPattern = new Pattern((String) itr.next());
		
		String executable = (String) itr.next();
		String commandLineArguments = (String) itr.next();
		String workingDir = (String) itr.next();
		String locator = (String) itr.next();
		String url = (String) itr.next();
		String browserTypeString = (String) itr.next();
		RecorderBrowserType browserType;
		// The browser type is null when the raw string is null, empty or "Unspecified"; otherwise
		// valueOf is used, which throws IllegalArgumentException for a name the enum lacks. Since
		// createRawAppConfig writes "Other" as "Unspecified", an Other type comes back as null.
		if(!("Unspecified".equals(browserTypeString) || StringUtils.isNullOrEmpty(browserTypeString))) {
			browserType = RecorderBrowserType.valueOf(browserTypeString);
		}
		else {
			browserType = null;
		}
		
		// This unboxes the tenth value, so a null there throws NullPointerException.
		boolean hasBaseState = (Boolean) itr.next();
		RecorderBaseStateInfo baseStateInfo = null;
		// A non-empty url or a known browser type gives a browser base state. Otherwise a
		// non-empty executable gives a plain base state, and if neither applies only the locator
		// is kept in a mobile base state. For example, url "", browser null and executable
		// "app.exe" yields RecorderBaseStateInfo. A false flag leaves baseStateInfo null.
		if(hasBaseState) {
			if(!StringUtils.isNullOrEmpty(url) || browserType!=null) {
				baseStateInfo = new RecorderBrowserBaseStateInfo("", "", executable, executablePattern, commandLineArguments, commandLineArgumentsPattern, workingDir, locator, url);
			}
			else {
				if(!StringUtils.isNullOrEmpty(executable)) {
					baseStateInfo = new RecorderBaseStateInfo("", "", executable, executablePattern, commandLineArguments, commandLineArgumentsPattern, workingDir, locator);
				}
				else {
					baseStateInfo = new RecorderMobileBaseStateInfo(locator);
				}
			}
		}
		
		// The raw list carries no tech domains, so every parsed configuration gets exactly one,
		// AUTO. The LinkedHashSet keeps insertion order if more are added.
		Set<String> techdomains = new LinkedHashSet<String>();
		techdomains.add(TechDomainNames.AUTO);
	
		// The patterns are passed back as strings through Pattern.toString, not as the Pattern
		// objects built above.
		return RecorderApplicationConfiguration.parse(executablePattern.toString(), commandLineArgumentsPattern.toString(), connectionString, browserType, techdomains,baseStateInfo);
	}
	
	public static List<List<Object>> createRawAppConfigList(List<RecorderApplicationConfiguration> appConfigs) {
		List<List<Object>> rawAppConfigList = new ArrayList<List<Object>>();
		for(RecorderApplicationConfiguration appConfig:appConfigs) {
			rawAppConfigList.add(createRawAppConfig(appConfig));
		}
		return rawAppConfigList;
	}
	
	/**
	 * Flattens an application configuration into a list of connection string,
	 * patterns, base state values, browser type and base state flag.
	 * 
	 * @param appConfig
	 * @return
	 */
	public static List<Object> createRawAppConfig(RecorderApplicationConfiguration appConfig) {
		// Executable, arguments, working directory, locator and url stay null when there is no
		// base state. The url is filled only for a Browser-type base state, and the cast is
		// guarded by that type check.
		List<Object> rawAppConfig = new ArrayList<Object>();
		RecorderBaseStateInfo baseStateInfo = appConfig.getBaseStateInfo();
		
		String connectionString = appConfig.getConnectionString();
		String executablePattern = appConfig.getModuleNamePattern();
		String commandLinePattern = appConfig.getCommandLinePattern();
		
		String executable = null;
		String commandLineArguments = null;
		String workingDir = null;
		String locator = null;
		String url = null;
		
		String browserType = null;
		if(appConfig.getBrowserType()!=null) {
			browserType = appConfig.getBrowserType().name();
		}
		
		boolean hasBaseState = baseStateInfo != null;
		if(baseStateInfo!=null) {
			executable = baseStateInfo.getExecutable();
			commandLineArguments = baseStateInfo.getCommandLineArguments();
			workingDir = baseStateInfo.getWorkingDirectory();
			locator = baseStateInfo.getLocator();
			
			if(baseStateInfo.getType() == RecorderBaseStateType.Browser) {
				url = ((RecorderBrowserBaseStateInfo)baseStateInfo).getUrl();
			}
		}
		
		// These ten add calls define the positional layout that parseRawAppConfig reads.
		// Reordering, adding or removing one here without matching the parser shifts every later
		// value.
		rawAppConfig.add(connectionString);
		rawAppConfig.add(executablePattern);
		rawAppConfig.add(commandLinePattern);
		rawAppConfig.add(executable);
		rawAppConfig.add(commandLineArguments);
		rawAppConfig.add(workingDir);
		rawAppConfig.add(locator);
		rawAppConfig.add(url);
		if(browserType != null) {
			// "Other" is written as "Unspecified", which the parser reads back as a null browser
			// type. Any other enum name is written as is.
			rawAppConfig.add(browserType.equals("Other")?"Unspecified":browserType);
		}
		else {
			rawAppConfig.add(null);
		}
		// The flag is stored as a boxed Boolean and is the last element. The parser depends on
		// that position.
		rawAppConfig.add(hasBaseState);
		
		return rawAppConfig;
	}
	
	
}
