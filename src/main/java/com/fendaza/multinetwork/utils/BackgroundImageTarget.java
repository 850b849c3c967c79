/*
 * Picasso target that wraps the loaded bitmap in a BitmapDrawable and makes it the container's
 * background. Before that, it converts the opacity string into an alpha value from 0 to 255.
 */
package com.fendaza.multinetwork.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Sets a loaded image as a container's background, at the given opacity: a fraction ("0.5") or a
 * percentage ("50"); none keeps it opaque.
 */
public class BackgroundImageTarget implements Target {
    private final ViewGroup container;
    private final String opacity;

    public BackgroundImageTarget(ViewGroup container, String opacity) {
        this.container = container;
        this.opacity = opacity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        BitmapDrawable background = new BitmapDrawable(container.getResources(), bitmap);
        if (opacity != null) {
            float fraction = Float.parseFloat(opacity);
            // Values above 1 are read as percentages. Worked example: "50" becomes 0.5 and "0.5"
            // stays 0.5, and both give Math.round(127.5) = 128. "1" is read as 1.0, giving 255,
            // not 1 percent.
            background.setAlpha(Math.round(255 * (fraction > 1 ? fraction / 100 : fraction)));
        }
        container.setBackground(background);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
