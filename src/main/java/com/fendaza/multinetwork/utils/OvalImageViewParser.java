/*
 * Creates image views for Proteus that are clipped to an oval, and holds the clipping helpers that
 * the layout parsers also use. clipToShape installs an outline provider that computes the shape
 * from the view's current size. cornerRadius reads the radius from the layout JSON for the
 * rounded-rectangle layout.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.flipkart.android.proteus.parser.Parser;
import com.flipkart.android.proteus.parser.Parsers;
import com.flipkart.android.proteus.view.ProteusView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Layout type "OvalImageView": an image view clipped to an oval.
 */
public class OvalImageViewParser extends Parsers.ImageViewParser {

    public OvalImageViewParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public ImageView createView(Context context, JsonObject layout) {
        ImageView view = new ProteusImageView(context);
        clipToShape(view, true, 0);
        return view;
    }

    @Override
    public boolean handleAttribute(View view, String name, JsonElement value) {
        // cornerRadius is accepted and ignored here, since an oval has no corners; other names go
        // to ImageViewParser.
        return name.equals("cornerRadius") || super.handleAttribute(view, name, value);
    }

    /** Clips the view and what it draws to an oval, or to a rectangle with this corner radius. */
    static void clipToShape(View view, final boolean oval, final float cornerRadius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (oval) {
                    // The bounds are read on each outline request, so the shape follows the view's
                    // laid-out size; before layout they are 0 by 0.
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            }
        });
        // Without this, the outline would shape only shadows and would not clip the view's
        // content.
        view.setClipToOutline(true);
    }

    /** The layout's "cornerRadius", none when it has none. */
    static float cornerRadius(Context context, JsonObject layout) {
        // Worked example: with no "cornerRadius" key the result is 0, giving square corners;
        // otherwise the value string is converted by parseDimension.
        return layout.has("cornerRadius") ? parseDimension(context, layout.get("cornerRadius").getAsString()) : 0;
    }

    static class ProteusImageView extends ImageView implements ProteusView {
        ProteusImageView(Context context) {
            super(context);
        }
    }
}
