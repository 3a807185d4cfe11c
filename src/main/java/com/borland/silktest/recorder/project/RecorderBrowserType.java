/*
 * Lists the browsers the recorder knows and maps user text back to a constant. Each browser has a
 * display name and an executable name, and the executable name is empty for the four without one.
 */
package com.borland.silktest.recorder.project;

import com.borland.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum RecorderBrowserType {

    InternetExplorer("Internet Explorer", "iexplore.exe"),
    Firefox("Firefox", "firefox.exe"),
    GoogleChrome("Chrome", "chrome.exe"),
    AndroidBrowser("Android Browser", ""),
    AndroidChromeBeta("Chrome beta", ""),
    Safari("Safari", ""),
    Edge("Edge", "");

    private final String displayName;
    private final String executableName;

    private RecorderBrowserType(final String displayName, final String executableName) {
        this.displayName = displayName;
        this.executableName = executableName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExecutableName() {
        return executableName;
    }

    /**
     * Ignores spaces and letter case, and accepts either the constant name or the display name:
     * google chrome matches GoogleChrome by name, and Chrome beta matches AndroidChromeBeta by
     * display name. Text that matches nothing throws a RuntimeException listing every constant,
     * and null input fails in normalize.
     */
    public static RecorderBrowserType fromString(final String browserType) {
        final String normalizedBrowserType = normalize(browserType);

        for (final RecorderBrowserType value : values()) {
            if (normalizedBrowserType.equals(normalize(value.name())) ||
                    normalizedBrowserType.equals(normalize(value.getDisplayName()))) {
                return value;
            }
        }

        final List<RecorderBrowserType> possibleValues = new ArrayList<>();
        possibleValues.addAll(Arrays.asList(RecorderBrowserType.values()));

        throw new RuntimeException(MessageFormat.format(Messages.InvalidBrowserTypeString, browserType, StringUtils.join(possibleValues, ", ")));
    }

    private static final String normalize(final String browserType) {
        return browserType.replace(" ", "").toLowerCase();
    }
}
