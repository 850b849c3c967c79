/*
 * Stand-in for the layout engine's parser: builds the view of one layout type and
 * applies the attributes that belong to it. A parser may wrap another one, which gets the attributes
 * it does not know. Common view attributes (ids, sizes, margins, padding, background colour,
 * visibility, clicks) are the builder's, for every type.
 */
package com.flipkart.android.proteus.parser;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class Parser<V extends View> {
    private final Parser<?> wrapped;

    protected Parser() {
        this(null);
    }

    protected Parser(Parser<?> wrapped) {
        this.wrapped = wrapped;
    }

    /** The view of one element; it implements com.flipkart.android.proteus.view.ProteusView. */
    public abstract V createView(Context context, JsonObject layout);

    /** Applies an attribute of this type; false when neither this parser nor the wrapped one knows it. */
    public boolean handleAttribute(View view, String name, JsonElement value) {
        return wrapped != null && wrapped.handleAttribute(view, name, value);
    }

    /** "match_parent", "wrap_content", or a size in dp, sp or px (a bare number is px). */
    public static int parseDimension(Context context, String value) {
        switch (value) {
            case "match_parent":
            case "fill_parent":
                return ViewGroup.LayoutParams.MATCH_PARENT;
            case "wrap_content":
                return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int unit = TypedValue.COMPLEX_UNIT_PX;
        String number = value;
        if (value.endsWith("dp") || value.endsWith("dip")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            number = value.substring(0, value.lastIndexOf('d'));
        } else if (value.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
            number = value.substring(0, value.length() - 2);
        } else if (value.endsWith("px")) {
            number = value.substring(0, value.length() - 2);
        }
        return Math.round(TypedValue.applyDimension(unit, Float.parseFloat(number.trim()),
                context.getResources().getDisplayMetrics()));
    }

    public static int parseColor(String value) {
        return Color.parseColor(value.trim());
    }

    /** Gravity names joined by "|", as in Android layouts. */
    public static int parseGravity(String value) {
        int gravity = Gravity.NO_GRAVITY;
        for (String part : value.split("\\|")) {
            switch (part.trim()) {
                case "center": gravity |= Gravity.CENTER; break;
                case "center_vertical": gravity |= Gravity.CENTER_VERTICAL; break;
                case "center_horizontal": gravity |= Gravity.CENTER_HORIZONTAL; break;
                case "left": gravity |= Gravity.LEFT; break;
                case "right": gravity |= Gravity.RIGHT; break;
                case "start": gravity |= Gravity.START; break;
                case "end": gravity |= Gravity.END; break;
                case "top": gravity |= Gravity.TOP; break;
                case "bottom": gravity |= Gravity.BOTTOM; break;
            }
        }
        return gravity;
    }
}
