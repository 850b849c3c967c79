package com.fendaza.multinetwork.utils;

import android.content.Context;

import com.b.a.a.f.p;
import com.daimajia.slider.library.SliderLayout;

/**
 * The banner slider as a layout view; the home screen fills it with the server's banners.
 */
public class ProteusSliderLayout extends SliderLayout implements p {
    public ProteusSliderLayout(Context context) {
        super(context);
    }
}
