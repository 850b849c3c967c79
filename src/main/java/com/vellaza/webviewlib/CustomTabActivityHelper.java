package com.vellaza.webviewlib;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/**
 * Opens pages in a Custom Tab of the device's browser, or through a fallback where no browser
 * offers Custom Tabs; keeps the browser's service bound while a screen is started.
 */
public class CustomTabActivityHelper {
    private CustomTabsServiceConnection connection;

    /** What opens a page where no browser offers Custom Tabs. */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri, String title);
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, String title,
                                     CustomTabFallback fallback) {
        // Null when no installed browser offers the Custom Tabs service.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            fallback.openUri(activity, uri, title);
        } else {
            // Pinned to that browser, so the Custom Tab opens there rather than through a chooser.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    public void bindCustomTabsService(Activity activity) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        // Binds at most once. A second call while bound, or with no such browser, does nothing.
        if (connection != null || packageName == null) {
            return;
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                // Lets the browser start up ahead of the first page.
                client.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared so the next bind call can bind again.
                connection = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
    }

    public void unbindCustomTabsService(Activity activity) {
        if (connection != null) {
            // The same connection object that was bound must be passed to unbind.
            activity.unbindService(connection);
            connection = null;
        }
    }
}
