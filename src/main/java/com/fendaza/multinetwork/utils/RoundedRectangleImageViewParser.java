/*
 * Builds the rounded-rectangle image view by reusing the oval image view parser. It creates a
 * ProteusImageView and clips it with clipToShape, passing false and the radius that cornerRadius
 * reads from the layout. The radius is read once, when the view is created.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.widget.ImageView;

import com.flipkart.android.proteus.parser.Parser;
import com.google.gson.JsonObject;

/**
 * Layout type "RoundedRectangleImageView": an image view with corners rounded by "cornerRadius".
 */
public class RoundedRectangleImageViewParser extends OvalImageViewParser {

    public RoundedRectangleImageViewParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public ImageView createView(Context context, JsonObject layout) {
        ImageView view = new ProteusImageView(context);
        clipToShape(view, false, cornerRadius(context, layout));
        return view;
    }
}
