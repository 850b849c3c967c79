package com.fendaza.multinetwork.utils;

import android.content.Context;

import com.flipkart.android.proteus.view.ProteusView;
import com.daimajia.slider.library.SliderLayout;

/**
 * The banner slider as a layout view; the home screen fills it with the server's banners.
 */
public class ProteusSliderLayout extends SliderLayout implements ProteusView {
    /**
     * Marked as a ProteusView so a layout can hold the slider; the banners are added in code.
     */
    public ProteusSliderLayout(Context context) {
        super(context);
    }
}
