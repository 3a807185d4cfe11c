package com.norberen.silktest.jtf.mobile;

import com.borland.silktest.jtf.common.types.Point;

import java.util.List;

/**
 * Touch gestures on a mobile device.
 */
public interface IMobileGestures {

    void drag(Point start, Point end);

    /**
     * There is one inner list per pointer, holding the points of that pointer's path in order.
     */
    void multiTouch(List<List<Point>> pointerPathPoints);

    void pinchIn();

    void pinchIn(int percent);

    void pinchOut();

    void pinchOut(int percent);

    void swipe(Point start, Point end);

    void swipe(Point start, Point end, int steps);

    void swipeDown();

    void swipeDown(int steps);

    void swipeLeft();

    void swipeLeft(int steps);

    void swipeRight();

    void swipeRight(int steps);

    void swipeUp();

    void swipeUp(int steps);

    /**
     * The swipe passes through the points in list order.
     */
    void swipeWithSegments(List<Point> segments);

    void swipeWithSegments(List<Point> segments, int steps);

    /**
     * Each pointer moves from its start point to its end point.
     */
    void twoPointerMultiTouch(Point startPointer1, Point endPointer1, Point startPointer2, Point endPointer2);

    void twoPointerMultiTouch(Point startPointer1, Point endPointer1, Point startPointer2, Point endPointer2, int steps);
}
