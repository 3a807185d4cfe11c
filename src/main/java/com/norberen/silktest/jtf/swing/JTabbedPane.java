/*
 * Exposes a tabbed pane to test scripts by passing each named operation or property read to the
 * inherited invoke or getProperty, then casting the untyped result to the method's Java return
 * type.
 */
package com.norberen.silktest.jtf.swing;

import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.types.ItemIdentifier;

public class JTabbedPane extends JComponent {

    /**
     * Protected, so scripts cannot construct this wrapper directly; only subclasses or
     * same-package code can.
     */
    protected JTabbedPane(JtfObjectHandle handle, Desktop desktop) {
        super(handle, desktop);
    }


    public int getTabIndex(String tabText) {
        // The cast unboxes the returned Object, so a null or non-Integer result throws here.
        return (int) invoke("GetTabIndex", tabText);
    }


    public String getTabTitle(int index) {
        return (String) invoke("GetTabTitle", index);
    }


    public boolean isTabEnabled(ItemIdentifier tab) {
        return (boolean) invoke("IsTabEnabled", tab);
    }


    public boolean isTabEnabled(String tabText) {
        // The String and int overloads wrap their argument in an ItemIdentifier, so the remote
        // call gets the same argument type as the ItemIdentifier overload.
        return (boolean) invoke("IsTabEnabled", new ItemIdentifier(tabText));
    }


    public boolean isTabEnabled(int tabIndex) {
        return (boolean) invoke("IsTabEnabled", new ItemIdentifier(tabIndex));
    }


    public void select(ItemIdentifier tab) {
        invoke("Select", tab);
    }


    public void select(String tabText) {
        invoke("Select", new ItemIdentifier(tabText));
    }


    public void select(int tabIndex) {
        invoke("Select", new ItemIdentifier(tabIndex));
    }


    public ItemIdentifier getSelectedTab() {
        return (ItemIdentifier) getProperty("SelectedTab");
    }


    public int getTabCount() {
        return (int) getProperty("TabCount");
    }


    public int getTabRunCount() {
        return (int) getProperty("TabRunCount");
    }

}
