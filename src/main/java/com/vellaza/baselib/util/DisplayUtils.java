/*
 * Divides pixels by the display's scaledDensity, which includes the user's font scale, giving sp.
 */
package com.vellaza.baselib.util;

import android.content.Context;

/**
 * Converts between screen units.
 */
public class DisplayUtils {

    public static float pixelsToSp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
