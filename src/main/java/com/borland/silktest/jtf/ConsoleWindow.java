package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.types.ItemIdentifier;

/**
 * This class provides support to interact with a console window.
 */
public class ConsoleWindow {
    /**
     * All console operations go through this desktop, so this class keeps no console state of its
     * own.
     */
    private final Desktop mDesktop;

    /**
     * Creates an instance for interaction with the console window.
     * @param desktop The desktop used to invoke the console operations
     */
    public ConsoleWindow(Desktop desktop) {
        this.mDesktop = desktop;
    }

    /**
     * Types the input text on the currently active console window.
     * @param textToType The text to type
     */
    public void typeKeys(String textToType) {
        // A null identifier addresses the currently active console, and the text is passed as the
        // operation's argument.
        mDesktop.invokeConsole("TypeKeys", null, textToType);
    }

    /**
     * Types the input text on the console specified by its title.
     * @param textToType The text to type
     * @param consoleWindowTitle The title of the console to write to
     */
    public void typeKeys(String textToType, String consoleWindowTitle) {
        ItemIdentifier consoleWindowIdentifier = new ItemIdentifier(consoleWindowTitle);
        // The title is wrapped in an ItemIdentifier so that title and index lookups share a single
        // code path.
        typeKeys(textToType, consoleWindowIdentifier);
    }

    /**
     * Types the input text on the console specified by its index.
     * @param textToType The text to type
     * @param consoleWindowIndex The index of the console to write to
     */
    public void typeKeys(String textToType, int consoleWindowIndex) {
        ItemIdentifier consoleWindowIdentifier = new ItemIdentifier(consoleWindowIndex);
        typeKeys(textToType, consoleWindowIdentifier);
    }

    /**
     * Types the input text on the specified console identified by an {@link ItemIdentifier}.
     * @param textToType The text to type
     * @param consoleWindowIdentifier The identifier for the console to write to
     */
    public void typeKeys(String textToType, ItemIdentifier consoleWindowIdentifier) {
        mDesktop.invokeConsole("TypeKeys", consoleWindowIdentifier, textToType);
    }

    /**
     * Gets the contents from the currently active console.
     * @return the currently active console content
     */
    public String getContents() {
        // The array holds a single null, which is sent as the argument list. This makes the
        // identifier null, meaning the active console, where a bare null would not. The result is
        // cast to String, so the operation is expected to return text.
        return (String) mDesktop.invokeConsole("GetContents", new Object[]{null});
    }

    /**
     * Gets the contents from the console specified by its title.
     * @param consoleWindowTitle The title of the console to get the contents from
     * @return The contents of the <code>consoleWindowTitle</code> console.
     */
    public String getContents(String consoleWindowTitle) {
        ItemIdentifier consoleIdentifier = new ItemIdentifier(consoleWindowTitle);
        return getContents(consoleIdentifier);
    }

    /**
     * Gets the contents from the console specified by its index.
     * @param index The index of the console to get the contents from
     * @return The contents of the console with the specified <code>index</code>
     */
    public String getContents(int index) {
        ItemIdentifier consoleIdentifier = new ItemIdentifier(index);
        return getContents(consoleIdentifier);
    }

    /**
     * Gets the contents from the console that matches the {@link ItemIdentifier}.
     * @param consoleIdentifier The identifier for the console we want to get the contents from
     * @return The contents of the console
     */
    public String getContents(ItemIdentifier consoleIdentifier) {
        // The identifier alone is passed as the argument list, with no further arguments.
        return (String) mDesktop.invokeConsole("GetContents", consoleIdentifier);
    }

    /**
     * Closes the currently active console.
     */
    public void close() {
        // Passes an array holding one null, like getContents(), so the call addresses the active
        // console.
        mDesktop.invokeConsole("Close", new Object[]{null});
    }

    /**
     * Closes the console specified by its title.
     * @param consoleWindowTitle The title of the console to close
     */
    public void close(String consoleWindowTitle) {
        ItemIdentifier consoleIdentifier = new ItemIdentifier(consoleWindowTitle);
        close(consoleIdentifier);
    }

    /**
     * Closes the console identified by an <code>index</code>.
     * @param index The index of the console to close
     */
    public void close(int index) {
        ItemIdentifier consoleIdentifier = new ItemIdentifier(index);
        close(consoleIdentifier);
    }

    /**
     * Closes the console identified by an {@link ItemIdentifier}.
     * @param consoleIdentifier The identifier of the console to close
     */
    public void close(ItemIdentifier consoleIdentifier) {
        mDesktop.invokeConsole("Close", consoleIdentifier);
    }

    /**
     * Opens a new console.
     */
    public void open() {
        // A null title opens a console without naming it.
        open(null);
    }

    /**
     * Opens a new console with the specified title.
     * @param consoleWindowTitle The title of the new console
     */
    public void open(String consoleWindowTitle) {
        // The identifier is null because no console exists yet; the title goes as the argument.
        mDesktop.invokeConsole("Open", null, consoleWindowTitle);
    }

    /**
     * Closes all the consoles.
     */
    public void closeAll() {
        // A null title is passed through to the CloseAll operation.
        closeAll(null);
    }


    /**
     * Closes all the consoles with the specified title.
     * @param consoleWindowTitle The title of the consoles to close
     */
    public void closeAll(String consoleWindowTitle) {
        mDesktop.invokeConsole("CloseAll", null, consoleWindowTitle);
    }

}
