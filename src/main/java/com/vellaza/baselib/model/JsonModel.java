/*
 * Holds server JSON left as Gson trees rather than mapped to classes: data, interlink data,
 * metadata, a layout, named layouts and styles, plus a profile-complete flag and a YouTube API key
 * string. Callers read values out of the JsonObject trees themselves, and every reference field
 * stays null until set.
 */
package com.vellaza.baselib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class JsonModel {
    private JsonObject data;
    private JsonObject interlink_data;
    private JsonObject meta_data;
    private JsonObject layout;
    private boolean isProfileComplete;
    /**
     * The outer key maps to a map from name to raw JsonElement, so values may be primitives,
     * arrays or objects.
     */
    private HashMap<String,Map<String,JsonElement>> styles;
    private Map<String,JsonObject> layouts;
    private String youtube_api_key;

    public JsonObject getData() {
        return data;
    }

    public JsonObject getInterlink_data() {
        return interlink_data;
    }

    public JsonObject getLayout() {
        return layout;
    }

    public Map<String, JsonObject> getLayouts() {
        return layouts;
    }

    /**
     * getMetaData and setMetaData access meta_data, while the interlink accessors keep the
     * snake_case name.
     */
    public JsonObject getMetaData() {
        return meta_data;
    }

    public HashMap<String, Map<String, JsonElement>> getStyles() {
        return styles;
    }

    public String getYoutubeApiKey() {
        return youtube_api_key;
    }

    public boolean isProfileComplete() {
        return isProfileComplete;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public void setInterlink_data(JsonObject interlink_data) {
        this.interlink_data = interlink_data;
    }

    public void setLayout(JsonObject layout) {
        this.layout = layout;
    }

    public void setLayouts(Map<String, JsonObject> layouts) {
        this.layouts = layouts;
    }

    public void setMetaData(JsonObject meta_data) {
        this.meta_data = meta_data;
    }

    public void setProfileComplete(boolean profileComplete) {
        isProfileComplete = profileComplete;
    }

    public void setStyles(HashMap<String, Map<String, JsonElement>> styles) {
        this.styles = styles;
    }

    public void setYoutubeApiKey(String youtubeApiKey) {
        this.youtube_api_key = youtubeApiKey;
    }
}
