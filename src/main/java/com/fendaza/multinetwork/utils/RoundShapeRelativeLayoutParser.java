/*
 * Lets a layout description build a RelativeLayout whose background is a GradientDrawable, then
 * style that drawable from three attributes. createView installs the drawable; handleAttribute
 * offers each attribute to applyShape first and passes on only the ones it does not claim.
 * applyShape edits the background in place, so it relies on createView having run for the same
 * view and on the background not having been replaced since.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.flipkart.android.proteus.parser.Parser;
import com.flipkart.android.proteus.parser.Parsers;
import com.flipkart.android.proteus.view.ProteusView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Layout type "RoundShapeRelativeLayout": a relative layout drawn as a rounded shape, with
 * "shapeColor", "cornerRadius" and "strokeColor" (a 1dp outline).
 */
public class RoundShapeRelativeLayoutParser extends Parsers.RelativeLayoutParser {

    public RoundShapeRelativeLayoutParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public RelativeLayout createView(Context context, JsonObject layout) {
        ProteusRelativeLayout view = new ProteusRelativeLayout(context);
        // Each view gets its own drawable, so the color, radius and stroke set on one view do not
        // reach another.
        view.setBackground(new GradientDrawable());
        return view;
    }

    @Override
    public boolean handleAttribute(View view, String name, JsonElement value) {
        return applyShape(view, name, value) || super.handleAttribute(view, name, value);
    }

    /** Applies a shape attribute to the view's GradientDrawable background. */
    static boolean applyShape(View view, String name, JsonElement value) {
        // Throws ClassCastException if the background is not a GradientDrawable.
        GradientDrawable shape = (GradientDrawable) view.getBackground();
        switch (name) {
            case "shapeColor":
                shape.setColor(parseColor(value.getAsString()));
                return true;
            case "cornerRadius":
                // setCornerRadius rounds all four corners by the same amount.
                shape.setCornerRadius(parseDimension(view.getContext(), value.getAsString()));
                return true;
            case "strokeColor":
                shape.setStroke(parseDimension(view.getContext(), "1dp"), parseColor(value.getAsString()));
                return true;
        }
        return false;
    }

    static class ProteusRelativeLayout extends RelativeLayout implements ProteusView {
        ProteusRelativeLayout(Context context) {
            super(context);
        }
    }
}
