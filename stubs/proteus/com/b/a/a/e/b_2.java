/*
 * Stand-in for the layout engine's bitmap loader (com.b.a.a.e.b_2), which the app implements: the
 * engine hands it every ImageView "src" that is a url, with the element's layout.
 */
package com.b.a.a.e;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.a.c_2;
import com.google.gson.JsonObject;

import java.util.concurrent.Future;

public interface b_2 {
    Future<Bitmap> a(String url, View view);

    void a(String url, c_2 callback, View view, JsonObject layout);
}
