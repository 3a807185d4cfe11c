package com.borland.silktest.jtf.common.internal;

import com.borland.silktest.jtf.common.IBrowserType;

/** Browser types that base states can start but that are not offered in the public BrowserType. */
public enum InternalBrowserType implements IBrowserType {
    /**
     * Enum constants serialize by name, so renaming this constant changes what the agent receives
     * and what name() reports.
     */
    AndroidChromeBeta("", "Chrome beta");

    private final String locator;

    private final String displayName;

    InternalBrowserType(String locator, String displayName) {
        this.locator = locator;
        this.displayName = displayName;
    }

    @Override
    public String getLocator() {
        return locator;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
