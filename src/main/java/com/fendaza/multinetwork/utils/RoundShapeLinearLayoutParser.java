/*
 * Creates linear layouts with a GradientDrawable background. Shape attributes are handled by the
 * relative-layout parser's static applyShape, so both layout types share that handling.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.flipkart.android.proteus.parser.Parser;
import com.flipkart.android.proteus.parser.Parsers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Layout type "RoundShapeLinearLayout": a linear layout drawn as a rounded shape, with the shape
 * attributes of "RoundShapeRelativeLayout".
 */
public class RoundShapeLinearLayoutParser extends Parsers.LinearLayoutParser {

    public RoundShapeLinearLayoutParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public LinearLayout createView(Context context, JsonObject layout) {
        // Reuses the plain ProteusLinearLayout. Its imageUrl support is not reached, because
        // handleAttribute here goes to LinearLayoutParser.
        LinearLayout view = new RectangleImageBgLinearLayoutParser.ProteusLinearLayout(context);
        // Each view starts with its own GradientDrawable background.
        view.setBackground(new GradientDrawable());
        return view;
    }

    @Override
    public boolean handleAttribute(View view, String name, JsonElement value) {
        // Any name that applyShape does not take falls through to the linear-layout attributes.
        return RoundShapeRelativeLayoutParser.applyShape(view, name, value) || super.handleAttribute(view, name, value);
    }
}
