package com.vellaza.baselib.model.interlink_model;

/**
 * One extra of an interlink: key, value and its type ("integer" or text).
 */
public class ListItem {
    /**
     * The value is always a string; when type is "integer" it must be parsed before use.
     */
    private String type;
    private String key;
    private String value;

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
