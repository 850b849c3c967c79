package com.vellaza.baselib.ui;

/**
 * Told of horizontal swipes (SwipeDetector.LEFT or RIGHT) and taps.
 */
public interface SwipeListener {
    /**
     * From SwipeDetector, direction is only ever LEFT (3) or RIGHT (4).
     */
    void onSwipe(int direction);

    void onTap();
}
