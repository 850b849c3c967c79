/*
 * Stand-in for the layout engine's style map: style name -> attribute -> value.
 * An element's "style" names one entry; its own attributes win over the style's.
 */
package com.flipkart.android.proteus.toolbox;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public class Styles extends HashMap<String, Map<String, JsonElement>> {
}
