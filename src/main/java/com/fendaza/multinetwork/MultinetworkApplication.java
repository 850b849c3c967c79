/*
 * Runs once per process before any activity. It first hands the application Context to AppUtils,
 * then registers the notification channel that notifications must name on Android 8.0 and later.
 */
package com.fendaza.multinetwork;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.vellaza.baselib.util.AppUtils;

/**
 * Sets up what every screen needs: the utilities' Context and the notification channel.
 */
public class MultinetworkApplication extends Application {
    public static final String NOTIFICATION_CHANNEL = "forbinary-channel";

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        // Notification channels exist only from API 26, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
