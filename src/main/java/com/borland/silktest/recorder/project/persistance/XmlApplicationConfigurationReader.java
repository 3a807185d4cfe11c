/*
 * Turns one applicationConfiguration DOM element into a RecorderApplicationConfiguration. It reads
 * the pattern, connection, browser type and techDomain children, then builds one of three
 * base-state kinds from the optional baseStateInfo child. Everything is handed to
 * RecorderApplicationConfiguration.parse. The project version given at construction changes only
 * the tech-domain handling: for "1.0" the stored domains are replaced by AUTO.
 */
package com.borland.silktest.recorder.project.persistance;

import com.borland.silktest.recorder.project.ApplicationConfigurationTypeUtil;
import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;
import com.borland.silktest.recorder.project.RecorderBaseStateInfo;
import com.borland.silktest.recorder.project.RecorderBrowserBaseStateInfo;
import com.borland.silktest.recorder.project.RecorderBrowserType;
import com.borland.silktest.recorder.project.RecorderMobileBaseStateInfo;
import com.borland.util.EnumUtil;
import com.borland.util.Pattern;
import com.borland.util.StringUtils;
import com.borland.util.TechDomainNames;

import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlApplicationConfigurationReader extends AbstractXmlReader<RecorderApplicationConfiguration> {
    /**
     * Project file version; convertTechDomains compares it with "1.0", so it must not be null.
     */
    private final String version;

    public XmlApplicationConfigurationReader(String version) {
        this.version = version;
    }

    @Override
    public RecorderApplicationConfiguration read(Node root) {
        // The cast requires the caller to pass an Element; any other node kind throws
        // ClassCastException.
        Element applicationConfigurationElement = (Element) root;
        Pattern moduleNamePattern = new Pattern(getChildValueByTagName(applicationConfigurationElement,
                                                                       "moduleNamePattern"));
        Pattern commandLinePattern = new Pattern(getChildValueByTagName(applicationConfigurationElement,
                                                                        "commandLinePattern"));
        String mobileDeviceName = getChildValueByTagName(applicationConfigurationElement, "mobileDeviceName");
        String connectionString = getChildValueByTagName(applicationConfigurationElement, "connectionString");
        // mobileDeviceName serves only as a fallback. For example, connectionString "" and
        // mobileDeviceName "X" yield "X", but a non-empty connectionString is always kept.
        if (StringUtils.isNullOrEmpty(connectionString) && !StringUtils.isNullOrEmpty(mobileDeviceName)) {
            connectionString = mobileDeviceName;
        }

        RecorderBrowserType browserType = parseBrowserType(getChildValueByTagName(applicationConfigurationElement,
                                                                                  "browserType"));

        // LinkedHashSet keeps the techDomain entries in document order and drops duplicate names.
        Set<String> techDomains = new LinkedHashSet<String>();
        for (Node techDomainElement : getChildrenByTagName(applicationConfigurationElement, "techDomain")) {
            techDomains.add(getText(techDomainElement));
        }
        // This has to follow the loop, because the conversion may replace the collected set or add
        // to it.
        techDomains = convertTechDomains(techDomains);

        RecorderBaseStateInfo baseStateInfo = null;
        Element baseStateInfoElement = getChildByTagName(applicationConfigurationElement, "baseStateInfo");
        if (baseStateInfoElement != null) {
            String logicalName = getChildValueByTagName(baseStateInfoElement, "logicalName");
            String className = getChildValueByTagName(baseStateInfoElement, "className");
            String executable = getChildValueByTagName(baseStateInfoElement, "executable");
            String commandLineArguments = getChildValueByTagName(baseStateInfoElement, "commandLineArguments");
            String workingDirectory = getChildValueByTagName(baseStateInfoElement, "workingDirectory");
            String locator = getChildValueByTagName(baseStateInfoElement, "locator");
            Element urlElement = getChildByTagName(baseStateInfoElement, "url");
            // The url stays null when there is no url element, which feeds the browser check
            // below.
            String url = urlElement != null ? getText(urlElement) : null;
            // The top-level browserType wins; the one inside baseStateInfo is read only when the
            // top-level value is missing or empty.
            if (browserType == null) {
                browserType = parseBrowserType(getChildValueByTagName(baseStateInfoElement, "browserType"));
            }
            // Branch order decides the kind. A browser base state takes precedence, then a mobile
            // one when a connection string exists, else a plain one. So a browser config with a
            // connection string still gets a browser base state.
            boolean isBrowserBaseState = ApplicationConfigurationTypeUtil.isBrowserBaseState(moduleNamePattern,
                                                                                             browserType,
                                                                                             url);
            if (isBrowserBaseState) {
                baseStateInfo = new RecorderBrowserBaseStateInfo(logicalName, className, executable,
                                                                 moduleNamePattern,
                                                                 commandLineArguments,
                                                                 commandLinePattern,
                                                                 workingDirectory,
                                                                 locator,
                                                                 url);
            } else if (!StringUtils.isNullOrEmpty(connectionString)) {
                // The mobile base state keeps only the locator; logical name, executable and the
                // other fields read above are not used here.
                baseStateInfo = new RecorderMobileBaseStateInfo(locator);
            } else {
                baseStateInfo = new RecorderBaseStateInfo(logicalName, className, executable, moduleNamePattern,
                                                          commandLineArguments,
                                                          commandLinePattern, workingDirectory, locator);
            }
        }
        // The patterns are passed back as strings through toString, not as Pattern objects.
        return RecorderApplicationConfiguration.parse(moduleNamePattern.toString(), commandLinePattern.toString(),
                                                      connectionString, browserType, techDomains, baseStateInfo);
    }

    /**
     * Null or empty text yields null, meaning no browser type. Any other text is resolved against
     * the enum constants by EnumUtil.
     */
    private RecorderBrowserType parseBrowserType(String browserTypeString) {
        if (StringUtils.isNullOrEmpty(browserTypeString)) {
            return null;
        }
        return EnumUtil.convertEnumValue(RecorderBrowserType.class, browserTypeString);
    }

    /**
     * For version "1.0" the read domains are ignored and the result is a new set holding only
     * AUTO. For other versions an empty set gets AUTO added in place, and a non-empty set is
     * returned unchanged. For example, version "2.0" with no techDomain elements gives {AUTO}.
     */
    private Set<String> convertTechDomains(Set<String> techDomains) {
        if (version.equals("1.0")) {
            Set<String> converted = new LinkedHashSet<String>();
            converted.add(TechDomainNames.AUTO);
            return converted;
        }
        if (techDomains.isEmpty()) {
            techDomains.add(TechDomainNames.AUTO);
        }
        return techDomains;
    }
}
