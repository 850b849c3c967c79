package com.fendaza.multinetwork.utils;

import android.content.Context;

import com.b.a.a.f.ProteusViewManager;
import com.b.a.a.f.p;
import com.daimajia.slider.library.SliderLayout;

/**
 * The banner slider as a layout view; the home screen fills it with the server's banners.
 */
public class ProteusSliderLayout extends SliderLayout implements p {
    private ProteusViewManager viewManager;

    public ProteusSliderLayout(Context context) {
        super(context);
    }

    @Override
    public ProteusViewManager getViewManager() {
        return viewManager;
    }

    @Override
    public void setViewManager(ProteusViewManager viewManager) {
        this.viewManager = viewManager;
    }
}
