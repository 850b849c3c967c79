/*
 * Stand-in for the layout engine's view manager: the element's layout, and the ids that one build
 * gave to the layout's string ids.
 */
package com.flipkart.android.proteus.view;

import android.view.View;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ProteusViewManager {
    /** The manager of each view the engine built (a view is no longer held once it is gone). */
    static final Map<ProteusView, ProteusViewManager> MANAGERS = Collections.synchronizedMap(new WeakHashMap<>());

    private final JsonObject layout;
    private final Map<String, Integer> ids;

    public ProteusViewManager(JsonObject layout, Map<String, Integer> ids) {
        this.layout = layout;
        this.ids = ids;
    }

    /** The view id given to the element whose "id" is this string (a new one when none has it yet). */
    public int getUniqueViewId(String id) {
        Integer viewId = ids.get(id);
        if (viewId == null) {
            viewId = View.generateViewId();
            ids.put(id, viewId);
        }
        return viewId;
    }

    /** The element's layout. */
    public JsonObject getLayout() {
        return layout;
    }
}
