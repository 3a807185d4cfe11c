package com.borland.silktest.jtf.xbrowser;

import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.types.Rect;

/**
 * BrowserWindow is a jtf window object, not a html page object. A browser window holds a web page.
 * Browser windows hold also the alerts (message boxes) of their page.
 */
public class BrowserWindow extends BrowserObject
{
    /**
     * Created by the framework from an object handle; alerts of the page are reached through this
     * window.
     */
    protected BrowserWindow(JtfObjectHandle handle, Desktop desktop)
    {
        super(handle, desktop);
    }

    /**
     * AcceptAlert accepts the alert that has focus.
     */
    public void acceptAlert()
    {
        // The alert commands act on the alert that has focus, so an alert should be present;
        // isAlertPresent checks that.
        invoke("AcceptAlert");
    }

    /**
     * AcceptAlert replies with the specified value to the prompt alert that has focus.
     * @param promptInput The text that should be set in the alert box.
     */
    public void acceptAlert(String promptInput)
    {
        // The text is sent as the reply to a prompt alert before it is accepted.
        invoke("AcceptAlert", promptInput);
    }

    /**
     * Back navigates the selected tab to the previous page.
     */
    public void back()
    {
        invoke("Back");
    }

    /**
     * Close closes the browser window.
     */
    public void close()
    {
        invoke("Close");
    }

    /**
     * DismissAlert dismisses the alert that has focus.
     */
    public void dismissAlert()
    {
        invoke("DismissAlert");
    }

    /**
     * ExecuteJavaScript executes JavaScript code in the currently active tab and window.
     * @param code
     */
    public void executeJavaScript(String code)
    {
        // The script's result is not returned; use DomElement or other calls to read values back.
        invoke("ExecuteJavaScript", code);
    }

    /**
     * Forward navigates the selected tab to the next page.
     */
    public void forward()
    {
        invoke("Forward");
    }

    /**
     * GetAlertText retrieves the text of the alert that has focus.
     */
    public String getAlertText()
    {
        return (String) invoke("GetAlertText");
    }

    /**
     * GetBrowserMajorVersion returns the major version number of the browser.
     */
    public int getBrowserMajorVersion()
    {
        // The version is unboxed from an Integer, so a null result throws NullPointerException.
        return (Integer) invoke("GetBrowserMajorVersion");
    }

    public Rect getHtmlRect()
    {
        // The returned value is cast to Rect; any other type throws ClassCastException.
        return (Rect) invoke("GetHtmlRect");
    }

    /**
     * Retrieves the URL of the currently displayed page. 
     */
    public String getUrl()
    {
        return (String) invoke("GetUrl");
    }

    /**
     * Retrieves the browser user agent string.
     */
    public String getUserAgent()
    {
        return (String) invoke("GetUserAgent");
    }

    public boolean isAlertPresent()
    {
        // Unboxing means a null result throws instead of reading as false.
        return (Boolean) invoke("IsAlertPresent");
    }

    /**
     * Navigate navigates the currently active tab to an URL.
     * @param url
     */
    public void navigate(String url)
    {
        invoke("Navigate", url);
    }

    /**
     * Reload reloads the page of the tab that has focus.
     */
    public void reload()
    {
        invoke("Reload");
    }

    /**
     * Reload reloads the page of the tab that has focus.
     * @param bypassCache Specifies whether to ignore cache when reloading.
     */
    public void reload(boolean bypassCache)
    {
        // true asks the browser to ignore the cache; the no-argument reload leaves that choice to
        // the command.
        invoke("Reload", bypassCache);
    }
}
