/*
 * Wraps a GestureDetector and reports flings that are mostly horizontal as left or right swipes,
 * and single taps as taps. The detector must receive every touch event of a gesture through
 * onTouchEvent to recognise either one.
 */
package com.vellaza.baselib.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns touch events into horizontal swipes and taps for a SwipeListener: direction 3 for a swipe
 * to the left, 4 for one to the right.
 */
public class SwipeDetector {
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    /**
     * Measured in pixels, because MotionEvent coordinates are in pixels.
     */
    private static final int MIN_DISTANCE = 120;
    private final GestureDetector detector;

    public SwipeDetector(Context context, final SwipeListener listener) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                float dx = end.getX() - start.getX();
                // Fling speed is ignored, and only the distance and the direction are tested. For
                // example, from x 300 to x 100 with a y change of 50, dx is -200, so the distance
                // passes both tests and the fling is reported as LEFT.
                if (Math.abs(dx) > MIN_DISTANCE && Math.abs(dx) > Math.abs(end.getY() - start.getY())) {
                    listener.onSwipe(dx < 0 ? LEFT : RIGHT);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                listener.onTap();
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
