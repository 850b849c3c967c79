/*
 * Shows a page in a full-screen WebView built in code, with JavaScript on. It loads the target_url
 * extra and uses target_name as the title.
 */
package com.vellaza.webviewlib;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of extra "target_url" under the title of extra "target_name".
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("target_name"));
        webView.loadUrl(getIntent().getStringExtra("target_url"));
    }
}
