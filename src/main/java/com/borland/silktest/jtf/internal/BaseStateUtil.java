/*
 * Static helpers that prepare base-state and project settings. They read a configuration name,
 * turn an executable path into a wildcard module pattern, load options from a settings source,
 * convert tech domains to names, and fill blank patterns of an application configuration from its
 * base-state info. The methods keep no state. applyConfiguration chains two steps: it reads the
 * configuration name and, only when that is non-empty, parses it and applies it to the project
 * context.
 */
package com.borland.silktest.jtf.internal;

import com.borland.silktest.jtf.BaseState;
import com.borland.silktest.jtf.common.TechDomain;
import com.borland.silktest.recorder.project.Configuration;
import com.borland.silktest.recorder.project.ConfigurationNameParser;
import com.borland.silktest.recorder.project.IProjectContext;
import com.borland.silktest.recorder.project.ProjectContext;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;
import com.borland.silktest.recorder.project.RecorderBaseStateInfo;
import com.borland.silktest.recorder.project.persistance.FileProjectContextSource;
import com.borland.silktest.recorder.project.persistance.IProjectContextSource;
import com.borland.silktest.recorder.project.persistance.ProjectSerializer;
import com.borland.util.FileUtils;
import com.borland.util.StringUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BaseStateUtil {

	public static FileProjectContextSource getFileProjectContextSource(
			File silk4jSettingsFile) {
		return new FileProjectContextSource(silk4jSettingsFile);
	}

	public static String getConfigurationFromSystemPropertyOrEnvironment() {
		// The system property wins, and the environment variable of the same name is used only
		// when the property is unset. A property set to "" still wins, and applyConfiguration then
		// treats it as no configuration.
		return System.getProperty(BaseState.CONFIGURATION_NAME_SYSTEM_PROPERTY,
				System.getenv(BaseState.CONFIGURATION_NAME_SYSTEM_PROPERTY));
	}

	public static String getConnectionStringOrNullIfEmpty(String connectionString) {
		// Only the exact empty string becomes null. A null input also comes back as null, and a
		// whitespace-only string is returned unchanged.
		if ("".equals(connectionString)) {
			return null;
		}
		return connectionString;
	}

	public static String createExecutablePatternFromExecutable(String executable) {
		// A null or empty executable gives "" rather than null. Otherwise the result is "*" and
		// the platform separator, followed by whatever FileUtils.getName returns for the path.
		return StringUtils.isNullOrEmpty(executable) ? ""
				: "*" + File.separator
						+ FileUtils.getName(executable);
	}

	public static Map<String, Object> getOptionsFromSilk4JSettingsFile() {
		Map<String, Object> options = new LinkedHashMap<String, Object>();
		IProjectContextSource defaultSettingsFileSource = new ClassPathProjectContextSource(
				"silk4j.settings");
		// When getStream returns null, the caller gets the empty LinkedHashMap created above and
		// never null. Otherwise it gets the map returned by the loaded project's getOptions.
		if (defaultSettingsFileSource.getStream() != null) {
			IProjectContext project = new ProjectSerializer().loadProject(
					defaultSettingsFileSource, Collections.emptyMap());
			options = project.getOptions();
		}
		return options;
	}

	public static Set<String> convertTechDomains(TechDomain[] techDomains) {
		// The LinkedHashSet keeps the array order and drops repeated names. A null array throws
		// NullPointerException in the for-each loop.
		Set<String> result = new LinkedHashSet<String>();
		for (TechDomain techDomain : techDomains) {
			result.add(techDomain.getName());
		}
		return result;
	}

	public static void completeExecutablePatternAndCommandLinePattern(RecorderApplicationConfiguration appConfig) {
		RecorderBaseStateInfo baseStateInfo = appConfig.getBaseStateInfo();
		// Only blank patterns are replaced, so values set earlier survive. The command line
		// pattern is copied from the arguments, and the module pattern is derived from the
		// executable.
		if (StringUtils.isNullOrEmpty(appConfig.getCommandLinePattern())) {
			appConfig.setCommandLinePattern(baseStateInfo
					.getCommandLineArguments());
		}

		if (StringUtils.isNullOrEmpty(appConfig.getModuleNamePattern())) {
			appConfig.setModuleNamePattern(createExecutablePatternFromExecutable(baseStateInfo.getExecutable()));
		}
	}

	public static void applyConfiguration(ProjectContext projectContext) {
		String configurationName = BaseStateUtil
				.getConfigurationFromSystemPropertyOrEnvironment();
		// A null or empty name leaves the project context untouched.
		if (!StringUtils.isNullOrEmpty(configurationName)) {
			Configuration configuration = ConfigurationNameParser
					.parseFromConfigurationName(configurationName);
			projectContext.applyConfiguration(configuration);
		}
	}

}
