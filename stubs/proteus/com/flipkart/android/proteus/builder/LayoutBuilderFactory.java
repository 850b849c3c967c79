/*
 * Stand-in for the layout engine's builder factory.
 */
package com.flipkart.android.proteus.builder;

import com.google.gson.JsonObject;

import java.util.Map;

public class LayoutBuilderFactory {
    /** A builder with the engine's own view types registered, and these named layouts. */
    public DataLayoutBuilder getDataLayoutBuilder(Map<String, JsonObject> layouts) {
        DataLayoutBuilder builder = new DataLayoutBuilder();
        builder.setLayouts(layouts);
        return builder;
    }
}
