package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.b.a.a.c.d_2;
import com.b.a.a.f.p;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Layout type "CustomVideoView": a video view playing "videoUrl".
 */
public class CustomVideoViewParser extends d_2<VideoView> {

    public CustomVideoViewParser(d_2<?> wrapped) {
        super(wrapped);
    }

    @Override
    public VideoView createView(Context context, JsonObject layout) {
        return new ProteusVideoView(context);
    }

    @Override
    public boolean handleAttribute(View view, String name, JsonElement value) {
        if (name.equals("videoUrl")) {
            ((VideoView) view).setVideoURI(Uri.parse(value.getAsString()));
            return true;
        }
        return super.handleAttribute(view, name, value);
    }

    static class ProteusVideoView extends VideoView implements p {
        ProteusVideoView(Context context) {
            super(context);
        }
    }
}
