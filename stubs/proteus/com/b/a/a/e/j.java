/*
 * Stand-in for the layout engine's style map (com.b.a.a.e.j): style name -> attribute -> value.
 * An element's "style" names one entry; its own attributes win over the style's.
 */
package com.b.a.a.e;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public class j extends HashMap<String, Map<String, JsonElement>> {
}
