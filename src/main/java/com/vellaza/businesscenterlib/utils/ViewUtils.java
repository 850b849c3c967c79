/*
 * Sets a view to GONE, which also frees its layout space, or to VISIBLE.
 */
package com.vellaza.businesscenterlib.utils;

import android.view.View;

/**
 * Shows and hides views.
 */
public class ViewUtils {

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
