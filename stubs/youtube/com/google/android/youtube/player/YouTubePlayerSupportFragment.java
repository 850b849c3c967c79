/*
 * Stand-in for the YouTube Android Player API (see YouTubePlayer): a fragment whose view shows the
 * id of the video its player was given; initialize hands the player over at once.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows the cued video's id as text instead of playing it.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private String videoId;
    private YouTubePlayer.OnFullscreenListener fullscreenListener;
    private TextView videoView;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * Ignores apiKey and reports success before returning, unlike the real API, which initializes
     * asynchronously and can fail.
     */
    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String id) {
                videoId = id;
                showVideo();
            }

            @Override
            public void setOnFullscreenListener(OnFullscreenListener listener) {
                fullscreenListener = listener;
            }

            @Override
            public void setFullscreen(boolean value) {
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(value);
                }
            }

            @Override
            public void release() {
                fullscreenListener = null;
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new TextView(inflater.getContext());
        videoView.setGravity(Gravity.CENTER);
        videoView.setBackgroundColor(0xFF000000);
        videoView.setTextColor(0xFFFFFFFF);
        showVideo();
        return videoView;
    }

    private void showVideo() {
        if (videoView != null && videoId != null) {
            videoView.setText("YouTube " + videoId);
        }
    }
}
