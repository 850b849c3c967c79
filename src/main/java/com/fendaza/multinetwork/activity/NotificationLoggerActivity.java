package com.fendaza.multinetwork.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fendaza.multinetwork.R;

/**
 * The log of the notifications this user was sent.
 */
public class NotificationLoggerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_logger);
    }
}
