/*
 * Stand-in for the YouTube Android Player API, which is on no registry this build reaches (it was a
 * jar download). It plays nothing: the player keeps the video it was given and its fragment shows
 * that video's id. Only the members the app calls are here, under the names the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Cues the video with this id. */
    void cueVideo(String videoId);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreen(boolean fullscreen);

    void release();

    /**
     * Empty in this stub; the real Provider declares initialize.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
