package com.vellaza.baselib.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds and text colours drawn from one colour: darker while pressed.
 */
public class DrawableUtils {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] ANY = {};

    public static StateListDrawable getSelectorDrawable(int color) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, new ColorDrawable(darker(color)));
        drawable.addState(ANY, new ColorDrawable(color));
        return drawable;
    }

    public static ColorStateList getColorStateList(int color) {
        return new ColorStateList(new int[][]{PRESSED, ANY}, new int[]{darker(color), color});
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
