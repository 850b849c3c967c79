package com.fendaza.multinetwork.utils;

import android.content.Context;

import com.b.a.a.c.d_2;
import com.google.gson.JsonObject;

/**
 * Layout type "SliderLayout": the banner slider.
 */
public class SliderLayoutParser extends d_2<ProteusSliderLayout> {

    public SliderLayoutParser(d_2<?> wrapped) {
        super(wrapped);
    }

    @Override
    public ProteusSliderLayout createView(Context context, JsonObject layout) {
        return new ProteusSliderLayout(context);
    }
}
