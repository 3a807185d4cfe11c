package com.borland.silktest.jtf.xbrowser;

import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.Window;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.types.ItemIdentifier;

/**
 * BrowserApplication holds the functions to control the browser application and its tabs.
 * Functions to manipulate a single window can be found on com.borland.silktest.jtf.xbrowser.BrowserWindow.
 */
public class BrowserApplication extends Window
{
    /**
     * Instances are created by the framework from an object handle, not by test code directly.
     */
    protected BrowserApplication(JtfObjectHandle handle, Desktop desktop)
    {
        super(handle, desktop);
    }
    
    /**
     * ClearCache clears the cache of the browser.
     */
    public void clearCache()
    {
        // Every method here forwards its command name and arguments to invoke; the names must
        // match the commands the agent understands.
        invoke("ClearCache");
    }

    /**
     * ClearCache clears the cache of the browser.
     * @param option What to clear.
     */
    public void clearCache(int option)
    {
        // The meaning of the option value is decided by the receiving ClearCache command, not
        // checked here.
        invoke("ClearCache", option);
    }

    /**
     * CloseOtherTabs closes all tabs except the selected one.
     */
    public void closeOtherTabs()
    {
        invoke("CloseOtherTabs");
    }

    /**
     * CloseTab closes the currently active tab.
     */
    public BrowserWindow closeTab()
    {
        // The result is cast to BrowserWindow, so a different return type from the command fails
        // with ClassCastException.
        return (BrowserWindow) invoke("CloseTab");
    }

    /**
     * CloseTab closes the specified tab.
     * @param tab The tab to close, identified by title or by its index.
     */
    public BrowserWindow closeTab(ItemIdentifier tab)
    {
        return (BrowserWindow) invoke("CloseTab", tab);
    }
    
    /**
     * Closes the specified tab.
     * @param tabText The text of the tab to close
     */
    public BrowserWindow closeTab(String tabText)
    {
    	// The String and int overloads only wrap the argument in an ItemIdentifier, matching a tab
    	// by title or by index.
    	return (BrowserWindow) invoke("CloseTab", new ItemIdentifier(tabText));
    }

    /**
     * Closes the specified tab.
     * @param tabIndex The index of the tab to close
     */
    public BrowserWindow closeTab(int tabIndex)
    {
    	return (BrowserWindow) invoke("CloseTab", new ItemIdentifier(tabIndex));
    }
    
    /**
     * ExistsTab checks for a tab.
     * @param tab The tab to check for, identified by title or by its index.
     * @return whether the specified tab was found.
     */
    public boolean existsTab(ItemIdentifier tab)
    {
        // Unboxing the result means a null return would throw NullPointerException instead of
        // yielding false.
        return (Boolean) invoke("ExistsTab", tab);
    }

    /**
     * Checks whether the specified tab is present.
     * @param tabText The text of the tab to find
     * @return whether the specified tab was found.
     */
    public boolean existsTab(String tabText)
    {
        return (Boolean) invoke("ExistsTab", new ItemIdentifier(tabText));
    }

    /**
     * Checks whether the specified tab is present.
     * @param tabIndex The index of the tab to find
     * @return whether the specified tab was found.
     */
    public boolean existsTab(int tabIndex)
    {
        return (Boolean) invoke("ExistsTab", new ItemIdentifier(tabIndex));
    }
    
    /**
     * GetActiveTab returns the currently active tab.
     */
    public BrowserWindow getActiveTab()
    {
        return (BrowserWindow) invoke("GetActiveTab");
    }

    /**
     * Unlike getActiveTab, this calls the separate GetSelectedTab command.
     */
    public BrowserWindow getSelectedTab()
    {
        return (BrowserWindow) invoke("GetSelectedTab");
    }

    public int getSelectedTabIndex()
    {
        // The index is unboxed from the returned Integer, so a null result throws.
        return (Integer) invoke("GetSelectedTabIndex");
    }

    public String getSelectedTabName()
    {
        return (String) invoke("GetSelectedTabName");
    }

    public int getTabCount()
    {
        // The count comes from the browser at call time and may change after tabs open or close.
        return (Integer) invoke("GetTabCount");
    }

    /**
     * Navigate navigates the browser to an URL.
     * @param url
     */
    public void navigate(String url)
    {
        invoke("Navigate", url);
    }

    /**
     * OpenTab opens a new, empty tab.
     */
    public BrowserWindow openTab()
    {
        // The returned BrowserWindow represents the newly opened tab.
        return (BrowserWindow) invoke("OpenTab");
    }

    /**
     * OpenTab opens a new tab and navigates it to the specified url.
     * @param url The URL to open in new tab.
     */
    public BrowserWindow openTab(String url)
    {
        return (BrowserWindow) invoke("OpenTab", url);
    }

    /**
     * SelectTab selects the specified tab (like clicking on it).
     * @param tab The tab to select, identified by title or by its index.
     */
    public BrowserWindow selectTab(ItemIdentifier tab)
    {
        // Selecting a tab returns the window for that tab, so calls can go on from the result.
        return (BrowserWindow) invoke("SelectTab", tab);
    }

    /**
     * Selects the specified tab (like clicking on it).
     * @param tabText The name of the tab to select.
     */
    public BrowserWindow selectTab(String tabText)
    {
        return (BrowserWindow) invoke("SelectTab", new ItemIdentifier(tabText));
    }

    /**
     * Selects the specified tab (like clicking on it).
     * @param tabIndex The index of the tab to select.
     */
    public BrowserWindow selectTab(int tabIndex)
    {
        return (BrowserWindow) invoke("SelectTab", new ItemIdentifier(tabIndex));
    }
}
