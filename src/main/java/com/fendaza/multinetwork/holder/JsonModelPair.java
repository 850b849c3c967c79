package com.fendaza.multinetwork.holder;

import com.vellaza.baselib.model.JsonModel;

/**
 * Immutable holder tying a JsonModel to an int count; neither value is checked for null or range.
 */
public class JsonModelPair {

    private final JsonModel model;
    private final int count;

    public JsonModelPair(JsonModel model, int count) {
        this.model = model;
        this.count = count;
    }

    public JsonModel getModel() {
        return model;
    }

    public int getCount() {
        return count;
    }
}
