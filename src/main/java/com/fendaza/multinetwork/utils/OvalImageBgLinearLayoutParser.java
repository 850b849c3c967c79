/*
 * Reuses the image-background layout, including its imageUrl and imageOpacity handling, and adds
 * an oval clip as soon as the view is created.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.flipkart.android.proteus.parser.Parser;
import com.google.gson.JsonObject;

/**
 * Layout type "OvalImageBgLinearLayout": "RectangleImageBgLinearLayout" clipped to an oval.
 */
public class OvalImageBgLinearLayoutParser extends RectangleImageBgLinearLayoutParser {

    public OvalImageBgLinearLayoutParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public LinearLayout createView(Context context, JsonObject layout) {
        LinearLayout view = super.createView(context, layout);
        // An oval ignores the radius argument, so 0 is passed.
        OvalImageViewParser.clipToShape(view, true, 0);
        return view;
    }
}
