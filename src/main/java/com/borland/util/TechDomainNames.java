/*
 * Holds the string names of technology domains and maps a few of them to different display names.
 * It also sorts names into remote-root and browser domains by checking them against fixed lists.
 */
package com.borland.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TechDomainNames{

    public static final String FLEX = "Flex";
    public static final String JAVA = "Java";
    public static final String RUMBA = "Rumba";
    public static final String SAP = "SAP";
    public static final String SILVERLIGHT = "Silverlight";
    public static final String SWING = "Swing";
    public static final String SWT = "JavaSWT";
    public static final String WIN32 = "WIN32";
    public static final String WINDOWS_FORMS = "Windows Forms";
    public static final String WPF = "WPF";
    public static final String XBROWSER = "xBrowser";
    public static final String MOBILE = "Mobile";
    public static final String ANDROID = "Android";
    public static final String IOS = "iOS";
    public static final String WEB_DRIVER = "Web Driver";
    public static final String COMMON = "common";
    public static final String AUTO = "Auto";


    /**
     * An anonymous LinkedHashMap subclass filled in its instance initializer; names missing from
     * it are shown unchanged.
     */
    private static final Map<String,String> displayNames = new LinkedHashMap<String,String>(){
        {
            put(SWT, "Java SWT");
            put(SWING, "Java AWT/Swing");
            put(WINDOWS_FORMS,"WinForms");
        }
    };

    /**
     * In some cases, we want to use a different techDomain name for display only
     * In that case: add the name in displayNames map
     */
    public static String getDisplayName(String techDomainName){
        // E.g. "JavaSWT" is shown as "Java SWT", while "Flex" stays "Flex".
        if (displayNames.containsKey(techDomainName)) return displayNames.get(techDomainName);
        return techDomainName;
    }

    /**
     * Arrays.asList gives a fixed-size list. contains matches exactly and is case-sensitive, so
     * "android" is not a remote root domain.
     */
    private static List<String> remoteRootTechDomains = Arrays.asList(new String[]{
        ANDROID,
        IOS,
        WEB_DRIVER});
    
    public static boolean isRemoteRootTechDomain(String techDomainName){
        return remoteRootTechDomains.contains(techDomainName);
    }
    
    /**
     * WEB_DRIVER is in both lists, so it counts as both a remote root domain and a browser domain.
     */
    private static List<String> browserTechDomains = Arrays.asList(new String[]{
        XBROWSER,
        WEB_DRIVER});
    
    public static boolean isBrowserTechDomain(String techDomainName){
        return browserTechDomains.contains(techDomainName);
    }

}
