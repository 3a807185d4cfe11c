package com.norberen.silktest.jtf.mobile;

/**
 * Typing on a mobile device.
 */
public interface IMobileKeyable {

    void typeKeys(String text);

    /**
     * Overloads that leave out delay or ensureFocus are for callers who do not set them.
     */
    void typeKeys(String text, int delay);

    void typeKeys(String text, int delay, boolean ensureFocus);
}
