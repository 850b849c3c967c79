/*
 * CustomTabActivityHelper calls this when no browser offers Custom Tabs. It starts WebViewActivity
 * with the title and URL under the two extra keys that activity reads.
 */
package com.vellaza.webviewlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the page in the app's own WebViewActivity.
 */
public class WebViewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("target_name", title);
        intent.putExtra("target_url", uri.toString());
        activity.startActivity(intent);
    }
}
