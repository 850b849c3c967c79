package com.vellaza.baselib.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vellaza.baselib.R;

/**
 * Shown where a link names a screen that this app does not hold.
 */
public class NotFoundActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_found);
    }
}
