package com.norberen.silktest.jtf.mobile;

import com.borland.silktest.jtf.common.types.Point;

/**
 * Taps on a mobile device.
 */
public interface IMobileClickable {

    /**
     * The overloads come in pairs: one without a Point and one taking a Point.
     */
    void click();

    void click(Point p);

    void longClick();

    void longClick(Point p);
}
