package com.vellaza.baselib.model;

import com.google.b.l;
import com.google.b.o;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds loosely typed JSON sections whose shape is decided by the caller. Field names bind to JSON
 * keys, including "isProfileComplete" in camel case.
 */
public class JsonModel {
    private o data;
    private o interlink_data;
    private o meta_data;
    private o layout;
    private boolean isProfileComplete;
    /**
     * Keyed by style name and then by property name.
     */
    private HashMap<String,Map<String,l>> styles;
    private Map<String,o> layouts;
    private String youtube_api_key;

    public o getData() {
        return data;
    }

    public o getInterlink_data() {
        return interlink_data;
    }

    public o getLayout() {
        return layout;
    }

    public Map<String, o> getLayouts() {
        return layouts;
    }

    public o getMetaData() {
        return meta_data;
    }

    public HashMap<String, Map<String, l>> getStyles() {
        return styles;
    }

    public String getYoutubeApiKey() {
        return youtube_api_key;
    }

    public boolean isProfileComplete() {
        return isProfileComplete;
    }

    public void setData(o data) {
        this.data = data;
    }

    public void setInterlink_data(o interlink_data) {
        this.interlink_data = interlink_data;
    }

    public void setLayout(o layout) {
        this.layout = layout;
    }

    public void setLayouts(Map<String, o> layouts) {
        this.layouts = layouts;
    }

    public void setMetaData(o meta_data) {
        this.meta_data = meta_data;
    }

    public void setProfileComplete(boolean profileComplete) {
        isProfileComplete = profileComplete;
    }

    public void setStyles(HashMap<String, Map<String, l >> styles) {
        this.styles = styles;
    }

    public void setYoutubeApiKey(String youtubeApiKey) {
        this.youtube_api_key = youtubeApiKey;
    }
}
