package com.vellaza.baselib.util;

import android.graphics.Color;

/**
 * Light tints of the app's colours.
 */
public class ColorUtils {

    /** The colour mixed with 85% white. */
    public static int lightenColor(int color) {
        // Color.rgb drops the alpha, so the result is always opaque.
        return Color.rgb(mix(Color.red(color)), mix(Color.green(color)), mix(Color.blue(color)));
    }

    private static int mix(int channel) {
        // For example, a channel of 0 gives 216.75, which rounds to 217, and 255 stays 255.
        return Math.round(channel * 0.15f + 255 * 0.85f);
    }
}
