/*
 * Stand-in for the layout engine's bitmap loader, which the app implements: the
 * engine hands it every ImageView "src" that is a url, with the element's layout.
 */
package com.flipkart.android.proteus.toolbox;

import android.graphics.Bitmap;
import android.view.View;

import com.flipkart.android.proteus.ImageLoaderCallback;
import com.google.gson.JsonObject;

import java.util.concurrent.Future;

public interface BitmapLoader {
    Future<Bitmap> getBitmap(String url, View view);

    void getBitmap(String url, ImageLoaderCallback callback, View view, JsonObject layout);
}
