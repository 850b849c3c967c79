package com.vellaza.baselib.model;

import java.util.List;

/**
 * The home screen's banners: {"banner": [{"document": {...}}, ...]}.
 */
public class Banner {
    /**
     * The field name is the JSON key "banner", which Gson maps by name.
     */
    private List<Document> banner;

    public List<Document> getBanner() {
        return banner;
    }
}
