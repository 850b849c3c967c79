/*
 * Stand-in for the layout engine's builder callback, which the app implements.
 */
package com.flipkart.android.proteus.builder;

import android.view.View;

import com.flipkart.android.proteus.EventType;
import com.flipkart.android.proteus.toolbox.Styles;
import com.flipkart.android.proteus.view.ProteusView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface LayoutBuilderCallback {
    /** A type that no parser and no named layout knows; a null answer leaves the element out. */
    ProteusView onUnknownViewType(String type, View parent, JsonObject layout, JsonObject data, int index, Styles styles);

    /** A view the callback built for an unknown type was added to its parent. */
    void onUnknownViewAdded(ProteusView view, View parent, String type, int index);

    /** An attribute that neither the engine nor the element's parser knows. */
    void onUnknownAttribute(String attribute, JsonElement value, ProteusView view);

    /** An event of the element, with the element's value for it (for OnClick, its "onClick"). */
    View onEvent(ProteusView view, JsonElement value, EventType event);
}
