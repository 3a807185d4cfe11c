/*
 * Writes a RecorderApplicationConfiguration as an applicationConfiguration element under the given
 * parent, using the tag names XmlApplicationConfigurationReader reads. Values that the reader
 * restores by default are left out: a null browser type, and a tech-domain set that is exactly
 * {AUTO}. A baseStateInfo child is added only when a base state exists, and its url only for
 * browser base states.
 */
package com.borland.silktest.recorder.project.persistance;

import com.borland.silktest.recorder.project.RecorderApplicationConfiguration;
import com.borland.silktest.recorder.project.RecorderBaseStateInfo;
import com.borland.silktest.recorder.project.RecorderBaseStateType;
import com.borland.silktest.recorder.project.RecorderBrowserBaseStateInfo;
import com.borland.util.TechDomainNames;

import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlApplicationConfigurationWriter extends AbstractXmlWriter<RecorderApplicationConfiguration> {

    @Override
    public void write(Document document, Node root, RecorderApplicationConfiguration appConfig) {
        Element appConfigElement = addChild(document, root, "applicationConfiguration");
        addChildWithValue(document, appConfigElement, "moduleNamePattern", appConfig.getModuleNamePattern());
        addChildWithValue(document, appConfigElement, "commandLinePattern", appConfig.getCommandLinePattern());
        // The connection string is always written under connectionString; mobileDeviceName is
        // never written, since the reader uses it only as a fallback.
        addChildWithValue(document, appConfigElement, "connectionString", appConfig.getConnectionString());
        // A null browser type produces no element, and the reader turns that absence back into
        // null. The name() form is what parseBrowserType converts back.
        if (appConfig.getBrowserType() != null) {
            addChildWithValue(document, appConfigElement, "browserType", appConfig.getBrowserType().name());
        }
        Set<String> techDomains = appConfig.getTechDomains();
        // The single-AUTO set is skipped because the reader refills an empty set with AUTO. Any
        // other set, for example {AUTO, X}, is written in full, one techDomain element per entry.
        if (!(techDomains.size() == 1 && techDomains.iterator().next().equals(TechDomainNames.AUTO))) {
            for (String techDomain : techDomains) {
                addChildWithValue(document, appConfigElement, "techDomain", techDomain);
            }
        }
        RecorderBaseStateInfo baseStateInfo = appConfig.getBaseStateInfo();
        if (baseStateInfo != null) {
            Element baseStateInfoElement = addChild(document, appConfigElement, "baseStateInfo");
            addChildWithValue(document, baseStateInfoElement, "logicalName", baseStateInfo.getLogicalName());
            addChildWithValue(document, baseStateInfoElement, "executable", baseStateInfo.getExecutable());
            addChildWithValue(document, baseStateInfoElement, "commandLineArguments", baseStateInfo.getCommandLineArguments());
            addChildWithValue(document, baseStateInfoElement, "workingDirectory", baseStateInfo.getWorkingDirectory());
            addChildWithValue(document, baseStateInfoElement, "className", baseStateInfo.getClassName());
            addChildWithValue(document, baseStateInfoElement, "locator", baseStateInfo.getLocator());
            // A url element is written only for the Browser type; the other base-state kinds carry
            // no url.
            if (baseStateInfo.getType() == RecorderBaseStateType.Browser) {
                RecorderBrowserBaseStateInfo browserInfo = (RecorderBrowserBaseStateInfo) baseStateInfo;
                addChildWithValue(document, baseStateInfoElement, "url", browserInfo.getUrl());
            }
        }
    }
}
