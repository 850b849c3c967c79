package com.fendaza.multinetwork.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fendaza.multinetwork.R;

/**
 * Tells a user whose number the server does not know how to get access.
 */
public class RequestAccessActivity extends AppCompatActivity {

    /**
     * Shows only a fixed layout; it reads no extras and makes no request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_access);
    }
}
