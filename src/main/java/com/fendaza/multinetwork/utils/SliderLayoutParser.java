/*
 * Creates a new ProteusSliderLayout for each node of this layout type; only createView is
 * overridden, so every attribute goes through the handling inherited from Parser.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;

import com.flipkart.android.proteus.parser.Parser;
import com.google.gson.JsonObject;

/**
 * Layout type "SliderLayout": the banner slider.
 */
public class SliderLayoutParser extends Parser<ProteusSliderLayout> {

    public SliderLayoutParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public ProteusSliderLayout createView(Context context, JsonObject layout) {
        return new ProteusSliderLayout(context);
    }
}
