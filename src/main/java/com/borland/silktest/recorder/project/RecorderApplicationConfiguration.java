/*
 * Describes how the recorder starts or attaches to an application. It holds a module name pattern
 * and a command line pattern for desktop programs, a connection string for mobile devices, an
 * optional browser type, the technology domains to enable, and optional base state information.
 * New instances are built through the static methods, which all reach the private constructor, and
 * most fields can be changed later through setters. equals and hashCode compare all six fields, so
 * two configurations built from the same values are equal.
 */
package com.borland.silktest.recorder.project;

import com.borland.util.Pattern;
import com.borland.util.StringUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

/**
 * The application configuration of the recorder
 */
public class RecorderApplicationConfiguration implements Serializable {

    public final static String EMPTY_PATTERN = Pattern.EMPTY.getRawPattern();
    private static final String REPLACEMENT = "?"; //$NON-NLS-1$
    /**
     * A regex character class matching one of <, >, |, @ or ;, where each match is replaced by
     * REPLACEMENT.
     */
    private static final String SPECIAL_CHARS_PATTERN = "[<>\\|@;]{1}"; //$NON-NLS-1$

    private static final long serialVersionUID = 1L;

    /**
     * Copies every field except the base state info, which is replaced; the tech domain set is
     * passed by reference, so both configurations share it.
     */
    public static RecorderApplicationConfiguration copyWithNewBaseStateInfo(RecorderApplicationConfiguration applicationConfiguration, RecorderBaseStateInfo baseStateInfo) {
        return new RecorderApplicationConfiguration(
                applicationConfiguration.getModuleNamePattern(),
                applicationConfiguration.getCommandLinePattern(),
                applicationConfiguration.getConnectionString(),
                applicationConfiguration.getBrowserType(),
                applicationConfiguration.getTechDomains(),
                baseStateInfo);
    }

    /**
     * Passes the values straight to the constructor, whose only changes are turning a null command
     * line pattern or a null connection string into an empty string.
     */
    public static RecorderApplicationConfiguration parse(
            String moduleNamePattern,
            String commandLinePattern,
            String connectionString,
            RecorderBrowserType browserType,
            Set<String> techDomains,
            RecorderBaseStateInfo baseStateInfo) {
        return new RecorderApplicationConfiguration(moduleNamePattern, commandLinePattern, connectionString, browserType, techDomains, baseStateInfo);
    }

    public static RecorderApplicationConfiguration createDesktopApplicationConfiguration(
        String executablePattern,
        String commandLinePattern,
        Set<String> techDomains) {
        // Creates a configuration with no connection string, browser type or base state; a null
        // command line pattern becomes empty.
        return RecorderApplicationConfiguration.parse(executablePattern, commandLinePattern, "", null, techDomains, null);
    }

    public static RecorderApplicationConfiguration createMobileApplicationConfiguration(String connectionString) {
        // Uses an empty module name pattern and an empty tech domain set, so isValid returns false
        // for the result, and the set from Collections.emptySet cannot be modified.
        return RecorderApplicationConfiguration.parse("", "", connectionString, null, Collections.<String>emptySet(), null);
    }

    private String moduleNamePattern = "";
    private String commandLinePattern = "";
    private String connectionString = "";
    /**
     * Stored by reference and never copied; formatTechDomainsAsCSV and isValid read it directly.
     */
    private final Set<String> techDomains;
    private RecorderBaseStateInfo baseStateInfo;
    private RecorderBrowserType browserType;

    private RecorderApplicationConfiguration(
        String moduleNamePattern,
        String commandLinePattern,
        String connectionString,
        RecorderBrowserType browserType,
        Set<String> techDomains,
        RecorderBaseStateInfo baseStateInfo) {
        // Unlike the next two fields, a null module name pattern is kept as null.
        this.moduleNamePattern = moduleNamePattern;
        this.commandLinePattern = commandLinePattern != null ? commandLinePattern : "";
        this.connectionString = connectionString != null ? connectionString : "";
        this.browserType = browserType;
        this.techDomains = techDomains;
        this.baseStateInfo = baseStateInfo;
    }

    public String getModuleNamePattern() {
        return moduleNamePattern;
    }

    public String getCommandLinePattern() {
        return commandLinePattern;
    }

    public String getConnectionString() {
        return this.connectionString;
    }

    public boolean hasConnectionString() {
        return !StringUtils.isNullOrEmpty(this.connectionString);
    }

    public void setConnectionString(String connectionString) {
        // Stores the value as given, so unlike the constructor it can leave null here; equals and
        // hashCode allow for that.
        this.connectionString = connectionString;
    }

    public Set<String> getTechDomains() {
        return techDomains;
    }

    public boolean hasBaseStateInfo() {
        if (baseStateInfo != null) {
            return true;
        }
        return false;
    }

    public RecorderBaseStateInfo getBaseStateInfo() {
        return baseStateInfo;
    }

    public void setBaseStateInfo(RecorderBaseStateInfo baseStateInfo) {
        this.baseStateInfo = baseStateInfo;
    }

    public void setCommandLinePattern(String commandLinePattern) {
        this.commandLinePattern = commandLinePattern;
    }

    public void setModuleNamePattern(String moduleNamePattern) {
        this.moduleNamePattern = moduleNamePattern;
    }

    @Override
    public String toString() {
        return "moduleNamePattern: " + moduleNamePattern + ", commandLinePattern: " + commandLinePattern + ", browserType: " + browserType + ", connectionString: " + connectionString +
                ", techdomains: " + techDomains + ", [baseStateInfo: " + baseStateInfo + "]";
    }

    public String getCommandLinePatternNoSpecialChars() {
        // For example, a pattern of run<in>;x becomes run?in??x, with one question mark for each
        // special character.
        return getCommandLinePattern().replaceAll(SPECIAL_CHARS_PATTERN, REPLACEMENT);
    }

    public String formatTechDomainsAsCSV() {
        final StringBuilder sb = new StringBuilder();
        // Joins in the set's iteration order with bare commas: two domains A and B give A,B, and
        // an empty set gives an empty string.
        for (String techDomain : this.techDomains) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(techDomain);
        }

        return sb.toString();
    }

    public boolean isValid() {
        // Valid only with a non-blank module name pattern and at least one tech domain; a pattern
        // of spaces alone counts as blank because of trim.
        if (moduleNamePattern.trim().isEmpty() || techDomains.isEmpty()) {
            return false;
        }

        return true;
    }

    public RecorderBrowserType getBrowserType() {
        return browserType;
    }

    public void setBrowserType(RecorderBrowserType newBrowserType) {
        browserType = newBrowserType;
    }

    public String getBrowserTypeAsString() {
        // Returns an empty string when no browser type is set, as for the desktop and mobile
        // configurations from the factories.
        return browserType != null ? browserType.toString() : "";
    }

    @Override
    public int hashCode() {
        // Combines the six fields with the usual multiply-by-31 scheme, counting null fields as 0,
        // so it agrees with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((baseStateInfo == null) ? 0 : baseStateInfo.hashCode());
        result = prime
                * result
                + ((commandLinePattern == null) ? 0 : commandLinePattern
                        .hashCode());
        result = prime * result + ((browserType == null) ? 0 : browserType.hashCode());
        result = prime * result
                + ((connectionString == null) ? 0 : connectionString.hashCode());
        result = prime
                * result
                + ((moduleNamePattern == null) ? 0 : moduleNamePattern
                        .hashCode());
        result = prime * result
                + ((techDomains == null) ? 0 : techDomains.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RecorderApplicationConfiguration other = (RecorderApplicationConfiguration) obj;
        if (baseStateInfo == null) {
            if (other.baseStateInfo != null) {
                return false;
            }
        } else if (!baseStateInfo.equals(other.baseStateInfo)) {
            return false;
        }
        if (commandLinePattern == null) {
            if (other.commandLinePattern != null) {
                return false;
            }
        } else if (!commandLinePattern.equals(other.commandLinePattern)) {
            return false;
        }
        // Enum constants are singletons, so reference comparison is enough and also covers null.
        if (browserType != other.browserType) {
            return false;
        }
        if (connectionString == null) {
            if (other.connectionString != null) {
                return false;
            }
        } else if (!connectionString.equals(other.connectionString)) {
            return false;
        }
        if (moduleNamePattern == null) {
            if (other.moduleNamePattern != null) {
                return false;
            }
        } else if (!moduleNamePattern.equals(other.moduleNamePattern)) {
            return false;
        }
        if (techDomains == null) {
            if (other.techDomains != null) {
                return false;
            }
        } else if (!techDomains.equals(other.techDomains)) {
            return false;
        }
        return true;
    }
}
