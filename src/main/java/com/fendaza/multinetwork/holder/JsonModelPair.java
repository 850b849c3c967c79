package com.fendaza.multinetwork.holder;

import com.vellaza.baselib.model.JsonModel;

/**
 * Immutable holder tying a JsonModel to the HTTP status code of its response (0 when no
 * response came).
 */
public class JsonModelPair {

    private final JsonModel model;
    private final int statusCode;

    public JsonModelPair(JsonModel model, int statusCode) {
        this.model = model;
        this.statusCode = statusCode;
    }

    public JsonModel getModel() {
        return model;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
