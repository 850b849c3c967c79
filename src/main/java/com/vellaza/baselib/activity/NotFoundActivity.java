package com.vellaza.baselib.activity;

import android.os.Bundle;

import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.R;

/**
 * Shown where a link names a screen that this app does not hold.
 */
public class NotFoundActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_not_found;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the toggle off, the toolbar's arrow goes back through the drawer's navigation
        // listener.
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        // The layout is already activity_not_found, so this only wires the toolbar and the back
        // button.
        initNotFoundView();
    }
}
