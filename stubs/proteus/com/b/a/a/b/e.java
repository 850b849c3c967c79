/*
 * Stand-in for the layout engine's builder factory (com.b.a.a.b.e).
 */
package com.b.a.a.b;

import com.google.gson.JsonObject;

import java.util.Map;

public class e {
    /** A builder with the engine's own view types registered, and these named layouts. */
    public a_2 a(Map<String, JsonObject> layouts) {
        a_2 builder = new a_2();
        builder.a(layouts);
        return builder;
    }
}
