/*
 * Adds a video view to Proteus layouts. createView makes a VideoView that implements ProteusView.
 * handleAttribute turns the one extra attribute into the video's URI and leaves all others to the
 * base parser.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.flipkart.android.proteus.parser.Parser;
import com.flipkart.android.proteus.view.ProteusView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Layout type "CustomVideoView": a video view playing "videoUrl".
 */
public class CustomVideoViewParser extends Parser<VideoView> {

    public CustomVideoViewParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public VideoView createView(Context context, JsonObject layout) {
        return new ProteusVideoView(context);
    }

    @Override
    public boolean handleAttribute(View view, String name, JsonElement value) {
        // This only sets the video's source; nothing here starts playback.
        if (name.equals("videoUrl")) {
            ((VideoView) view).setVideoURI(Uri.parse(value.getAsString()));
            return true;
        }
        // Any other name falls through to the base parser.
        return super.handleAttribute(view, name, value);
    }

    static class ProteusVideoView extends VideoView implements ProteusView {
        ProteusVideoView(Context context) {
            super(context);
        }
    }
}
