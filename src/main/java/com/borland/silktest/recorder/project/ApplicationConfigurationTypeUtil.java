/*
 * Decides whether an application configuration should be treated as a browser one. It does this by
 * checking the URL, the browser type and whether the file name in a module-name pattern matches a
 * known browser executable. calculateBrowserType does the lookup, and the other two methods build
 * their answers on it.
 */
package com.borland.silktest.recorder.project;

import com.borland.util.Pattern;
import com.borland.util.StringUtils;

import java.io.File;

public class ApplicationConfigurationTypeUtil {

	/**
	 * Any one of the three tests is enough. For example, an empty url and a null browser type can
	 * still return true when the pattern names a browser executable.
	 */
	public static boolean isBrowserBaseState(Pattern moduleNamePattern, RecorderBrowserType browserType, String url) {
		return StringUtils.isNotEmpty(url) || browserType!=null || isBrowserModuleNamePattern(moduleNamePattern);
	}
	
	public static boolean isBrowserModuleNamePattern(Pattern moduleNamePattern) {
		// This reads the raw pattern text and compares it literally, so a wildcard pattern counts
		// only if its text equals an executable name.
		if(calculateBrowserType(moduleNamePattern.getRawPattern()) != null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * A null or empty pattern returns null at once. Otherwise the enum values are tried in
	 * declaration order, and the first match wins.
	 */
	public static RecorderBrowserType calculateBrowserType(String moduleNamePattern) {
		if(!StringUtils.isNullOrEmpty(moduleNamePattern)) {
			for(RecorderBrowserType browserType:RecorderBrowserType.values()) {
				// Only the last path element is compared, ignoring case. For example,
				// "/opt/app/NAME" matches an executable name of "name". The split uses the
				// platform's separator through File.getName.
				if(browserType.getExecutableName().equalsIgnoreCase(new File(moduleNamePattern).getName())) {
					return browserType;
				}
			}
			return null;
		}
		else {
			return null;
		}
	}
	
}
