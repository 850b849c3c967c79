package com.vellaza.baselib.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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
        // The empty state set matches every state, so it must come after PRESSED. Added first, it
        // would hide the pressed colour.
        drawable.addState(ANY, new ColorDrawable(color));
        return drawable;
    }

    /** A background of one colour, and of another while pressed. */
    public static StateListDrawable getSelectorDrawable(int color, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, new ColorDrawable(pressedColor));
        drawable.addState(ANY, new ColorDrawable(color));
        return drawable;
    }

    /** A shape filled with one colour and bordered with another, darker while pressed. */
    public static StateListDrawable createBorderedSelector(int fillColor, int borderColor) {
        // The three-argument overload takes the border first, so this call passes the two colours
        // back in swapped order.
        return createBorderedSelector(borderColor, fillColor, darker(fillColor));
    }

    /** A button drawn with a border, filled with one colour and with another while pressed. */
    public static StateListDrawable createBorderedSelector(int borderColor, int fillColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, bordered(borderColor, pressedColor));
        drawable.addState(ANY, bordered(borderColor, fillColor));
        return drawable;
    }

    private static GradientDrawable bordered(int borderColor, int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        // The border is 2 pixels wide, not 2 dp.
        shape.setStroke(2, borderColor);
        return shape;
    }

    public static ColorStateList getColorStateList(int color) {
        // The state sets are checked in order, PRESSED before ANY, as in the selectors above.
        return new ColorStateList(new int[][]{PRESSED, ANY}, new int[]{darker(color), color});
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the brightness is scaled, by 0.8, so full brightness 1.0 becomes 0.8. Hue,
        // saturation and alpha are kept.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
