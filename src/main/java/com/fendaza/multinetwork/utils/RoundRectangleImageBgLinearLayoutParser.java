/*
 * Builds the image-background linear layout, then clips it to a rectangle with rounded corners.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.flipkart.android.proteus.parser.Parser;
import com.google.gson.JsonObject;

/**
 * Layout type "RoundRectangleImageBgLinearLayout": "RectangleImageBgLinearLayout" with corners
 * rounded by "cornerRadius".
 */
public class RoundRectangleImageBgLinearLayoutParser extends RectangleImageBgLinearLayoutParser {

    public RoundRectangleImageBgLinearLayoutParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public LinearLayout createView(Context context, JsonObject layout) {
        LinearLayout view = super.createView(context, layout);
        // The radius is read from the layout JSON when the view is created, so the clip is fixed
        // at that point; with no "cornerRadius" it is 0 and the corners stay square.
        OvalImageViewParser.clipToShape(view, false, OvalImageViewParser.cornerRadius(context, layout));
        return view;
    }
}
