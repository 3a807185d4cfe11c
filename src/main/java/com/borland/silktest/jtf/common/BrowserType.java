package com.borland.silktest.jtf.common;

/** Supported browser types for X-Browser testing. */
public enum BrowserType implements IBrowserType {
    InternetExplorer("Internet Explorer"),
    Firefox("Firefox"),
    /**
     * Chrome passes its locator explicitly because its display name "Chrome" differs from the
     * browsertype attribute value 'Google Chrome' that the locator must match.
     */
    GoogleChrome("//BrowserApplication[@browsertype='Google Chrome']","Chrome"),
    /**
     * The Android browser gets an empty locator, so getLocator() returns "" for it rather than a
     * BrowserApplication path.
     */
    AndroidBrowser("","Android Browser"),
    Safari("Safari"),
    Edge("Edge");

    private final String locator;

    private final String displayName;

    BrowserType(String displayName) {
        // The display name doubles as the attribute value, e.g. Firefox yields
        // //BrowserApplication[@browsertype='Firefox'].
        this.locator = "//BrowserApplication[@browsertype='"+displayName+"']";
        this.displayName = displayName;
    }

    BrowserType(String locatorOfBrowserDesc,String displayName) {
        this.locator = locatorOfBrowserDesc;
        this.displayName = displayName;
    }

    /**
     * Returns the locator of the browser application for the given browser type.
     *
     * From the user perspective use {@link #getDisplayName()}.
     *
     *@deprecated Use {@link #getDisplayName()}
     * @return locator String locator of the browser application
     */
    @Override
    @Deprecated
    public String getLocator() {
        return this.locator;
    }

    /**
     * Returns the user friendly name for the browser type.
     * For example <code>Internet Explorer</code> for {@link #InternetExplorer}
     * @return displayName String user friendly display name of browser
     */
    @Override
    public String getDisplayName() {
        return this.displayName;
    }
}
