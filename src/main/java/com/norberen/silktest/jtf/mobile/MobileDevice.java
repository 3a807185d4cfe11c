/*
 * Wraps a mobile device as a test object and forwards gestures, hardware keys, rotation and power
 * actions, and property reads to the underlying handle. Each action method calls invoke with a
 * fixed method name and its arguments in the order received, and makes no checks of its own. Each
 * getter reads a named property through getProperty and casts the result, so a value of another
 * type raises ClassCastException.
 */
package com.norberen.silktest.jtf.mobile;

import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.TestObject;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.types.Point;
import com.norberen.silktest.jtf.mobile.common.types.DisplayOrientation;
import com.norberen.silktest.jtf.mobile.common.types.MobileOperatingSystem;

import java.util.List;

public class MobileDevice extends TestObject implements IMobileGestures, IMobileClickable, IMobileKeyable {
    /**
     * Protected, so instances come from subclasses or from code in this package that holds a
     * handle and a desktop.
     */
    protected MobileDevice(JtfObjectHandle wrappedHandle, Desktop desktop) {
        super(wrappedHandle, desktop);
    }

    @Override
    public void click() {
        // Both click overloads use the name "Click" and differ only in the arguments passed to
        // invoke.
        invoke("Click");
    }

    @Override
    public void click(Point p) {
        invoke("Click", p);
    }

    public void closeApp() {
        invoke("CloseApp");
    }

    @Override
    public void drag(Point start, Point end) {
        invoke("Drag", start, end);
    }

    public void freezeRotation() {
        invoke("FreezeRotation");
    }

    @Override
    public void longClick() {
        invoke("LongClick");
    }

    @Override
    public void longClick(Point p) {
        invoke("LongClick", p);
    }

    @Override
    public void multiTouch(List<List<Point>> pointerPathPoints) {
        // The nested list of points is passed unchanged as a single argument.
        invoke("MultiTouch", pointerPathPoints);
    }

    public void openNotification() {
        invoke("OpenNotification");
    }

    public void openQuickSettings() {
        invoke("OpenQuickSettings");
    }

    @Override
    public void pinchIn() {
        invoke("PinchIn");
    }

    @Override
    public void pinchIn(int percent) {
        // The percent value is forwarded unchanged; no range is enforced here.
        invoke("PinchIn", percent);
    }

    @Override
    public void pinchOut() {
        invoke("PinchOut");
    }

    @Override
    public void pinchOut(int percent) {
        invoke("PinchOut", percent);
    }

    public void pressBack() {
        invoke("PressBack");
    }

    public void pressDelete() {
        invoke("PressDelete");
    }

    public void pressEnter() {
        invoke("PressEnter");
    }

    public void pressHome() {
        invoke("PressHome");
    }

    public void pressKeyCode(int value) {
        // The key code is forwarded as given, without validation.
        invoke("PressKeyCode", value);
    }

    public void pressMenu() {
        invoke("PressMenu");
    }

    public void pressRecentApps() {
        invoke("PressRecentApps");
    }

    public void pressSearch() {
        invoke("PressSearch");
    }

    public void rotate(DisplayOrientation display) {
        // Sends the requested orientation as an argument, unlike the three SetDisplayOrientation
        // methods, which each fix one orientation in the call name.
        invoke("Rotate", display);
    }

    public void setDisplayOrientationLeft() {
        invoke("SetDisplayOrientationLeft");
    }

    public void setDisplayOrientationNatural() {
        invoke("SetDisplayOrientationNatural");
    }

    public void setDisplayOrientationRight() {
        invoke("SetDisplayOrientationRight");
    }

    public void sleep() {
        invoke("Sleep");
    }

    @Override
    public void swipe(Point start, Point end) {
        invoke("Swipe", start, end);
    }

    @Override
    public void swipe(Point start, Point end, int steps) {
        // The steps count is an extra trailing argument; the two-argument form sends only the
        // points.
        invoke("Swipe", start, end, steps);
    }

    @Override
    public void swipeDown() {
        invoke("SwipeDown");
    }

    @Override
    public void swipeDown(int steps) {
        invoke("SwipeDown", steps);
    }

    @Override
    public void swipeLeft() {
        invoke("SwipeLeft");
    }

    @Override
    public void swipeLeft(int steps) {
        invoke("SwipeLeft", steps);
    }

    @Override
    public void swipeRight() {
        invoke("SwipeRight");
    }

    @Override
    public void swipeRight(int steps) {
        invoke("SwipeRight", steps);
    }

    @Override
    public void swipeUp() {
        invoke("SwipeUp");
    }

    @Override
    public void swipeUp(int steps) {
        invoke("SwipeUp", steps);
    }

    @Override
    public void swipeWithSegments(List<Point> segments) {
        invoke("SwipeWithSegments", segments);
    }

    @Override
    public void swipeWithSegments(List<Point> segments, int steps) {
        invoke("SwipeWithSegments", segments, steps);
    }

    @Override
    public void twoPointerMultiTouch(Point startPointer1, Point endPointer1, Point startPointer2, Point endPointer2) {
        invoke("TwoPointerMultiTouch", startPointer1, endPointer1, startPointer2, endPointer2);
    }

    @Override
    public void twoPointerMultiTouch(Point startPointer1, Point endPointer1, Point startPointer2, Point endPointer2, int steps) {
        // Points are sent as the start and end of the first pointer, then of the second, with
        // steps last.
        invoke("TwoPointerMultiTouch", startPointer1, endPointer1, startPointer2, endPointer2, steps);
    }

    @Override
    public void typeKeys(String text) {
        invoke("TypeKeys", text);
    }

    @Override
    public void typeKeys(String text, int delay) {
        invoke("TypeKeys", text, delay);
    }

    @Override
    public void typeKeys(String text, int delay, boolean ensureFocus) {
        // Each longer typeKeys overload appends one more argument: text, then delay, then
        // ensureFocus.
        invoke("TypeKeys", text, delay, ensureFocus);
    }

    public void unfreezeRotation() {
        invoke("UnfreezeRotation");
    }

    public void wakeUp() {
        invoke("WakeUp");
    }

    public String getDeviceId() {
        // The String and enum casts pass null through, while the int and boolean casts below throw
        // NullPointerException on a null value.
        return (String)getProperty("DeviceId");
    }

    public int getDisplayHeight() {
        // Casting Object to int checks for Integer and unboxes it, so a Long or other number type
        // fails with ClassCastException.
        return (int)getProperty("DisplayHeight");
    }

    public DisplayOrientation getDisplayOrientation() {
        return (DisplayOrientation)getProperty("DisplayOrientation");
    }

    public int getDisplayWidth() {
        return (int)getProperty("DisplayWidth");
    }

    public boolean isEmulator() {
        // The same unboxing rule as the int getters applies: the property must be a Boolean.
        return (boolean)getProperty("IsEmulator");
    }

    public boolean isNaturalDisplayOrientation() {
        return (boolean)getProperty("IsNaturalDisplayOrientation");
    }

    public boolean isScreenOn() {
        return (boolean)getProperty("IsScreenOn");
    }

    public String getModel() {
        return (String)getProperty("Model");
    }

    public MobileOperatingSystem getOperatingSystem() {
        return (MobileOperatingSystem)getProperty("OperatingSystem");
    }

    public String getOsVersion() {
        return (String)getProperty("OsVersion");
    }

    public String getType() {
        // Returns the raw "Type" property as a String, separate from getOperatingSystem.
        return (String)getProperty("Type");
    }
}
