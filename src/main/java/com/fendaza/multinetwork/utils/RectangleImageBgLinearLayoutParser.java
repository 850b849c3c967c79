/*
 * Builds linear layouts that load their background from a URL. When the "imageUrl" attribute is
 * handled, the opacity is looked up in the same layout JSON, a BackgroundImageTarget is made for
 * the view, and Picasso loads the image into it. The load is asynchronous, so the background
 * appears later. "imageOpacity" is consumed without any effect of its own, so the two attributes
 * work in either order.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.flipkart.android.proteus.parser.Parser;
import com.flipkart.android.proteus.parser.Parsers;
import com.flipkart.android.proteus.view.ProteusView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

/**
 * Layout type "RectangleImageBgLinearLayout": a linear layout whose background is the image at
 * "imageUrl", at the opacity "imageOpacity" (see BackgroundImageTarget).
 */
public class RectangleImageBgLinearLayoutParser extends Parsers.LinearLayoutParser {

    public RectangleImageBgLinearLayoutParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public LinearLayout createView(Context context, JsonObject layout) {
        return new ProteusLinearLayout(context);
    }

    @Override
    public boolean handleAttribute(View view, String name, JsonElement value) {
        if (name.equals("imageUrl")) {
            ProteusLinearLayout layout = (ProteusLinearLayout) view;
            // Read from the whole layout, so it is applied whether it comes before or after
            // imageUrl.
            JsonElement opacity = layout.getViewManager().getLayout().get("imageOpacity");
            // Kept by the view, as Picasso holds its targets weakly.
            layout.backgroundTarget = new BackgroundImageTarget(layout, opacity == null ? null : opacity.getAsString());
            // Setting imageUrl again replaces the stored target and starts a new load.
            Picasso.with(view.getContext()).load(value.getAsString()).into(layout.backgroundTarget);
            return true;
        }
        // Returning true keeps the base parser from receiving imageOpacity.
        return name.equals("imageOpacity") || super.handleAttribute(view, name, value);
    }

    static class ProteusLinearLayout extends LinearLayout implements ProteusView {
        BackgroundImageTarget backgroundTarget;

        ProteusLinearLayout(Context context) {
            super(context);
        }
    }
}
