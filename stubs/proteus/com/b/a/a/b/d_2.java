/*
 * Stand-in for the layout engine's builder callback (com.b.a.a.b.d_2), which the app implements.
 */
package com.b.a.a.b;

import android.view.View;

import com.b.a.a.e.j;
import com.b.a.a.f.p;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface d_2 {
    /** A type that no parser and no named layout knows; a null answer leaves the element out. */
    p a(String type, View parent, JsonObject layout, JsonObject data, int index, j styles);

    /** A view the callback built for an unknown type was added to its parent. */
    void a(p view, View parent, String type, int index);

    /** An attribute that neither the engine nor the element's parser knows. */
    void a(String attribute, JsonElement value, p view);

    /** An event of the element, with the element's value for it (for OnClick, its "onClick"). */
    View a(p view, JsonElement value, com.b.a.a.b_2 event);
}
