/*
 * Stand-in for the layout engine's builder: builds real Android views from a layout
 * JSON, its data and styles. An element is {"type": ..., attributes..., "children": [...]}; its type
 * names a registered parser or a named layout (whose attributes the element's own override). A
 * string value "$a.b" is read from the data; "style" names an entry of the styles; "id" gives the
 * view an id that the view manager maps back; "onClick" raises OnClick on the callback with its value;
 * an ImageView "src" url goes to the bitmap loader.
 */
package com.flipkart.android.proteus.builder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flipkart.android.proteus.EventType;
import com.flipkart.android.proteus.parser.Parser;
import com.flipkart.android.proteus.parser.Parsers;
import com.flipkart.android.proteus.toolbox.BitmapLoader;
import com.flipkart.android.proteus.toolbox.Styles;
import com.flipkart.android.proteus.view.ProteusView;
import com.flipkart.android.proteus.view.ProteusViewManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * This stub builds a layout in one pass straight from the JSON and its data, and registers only
 * eight built-in view types; the engine also ships parsers for more types, such as Button and
 * EditText, so a layout naming those reaches onUnknownViewType here but not in the engine.
 */
public class DataLayoutBuilder implements LayoutBuilder {
    private static final Map<String, Integer> RELATIVE_RULES = new HashMap<>();

    static {
        RELATIVE_RULES.put("layout_alignParentTop", RelativeLayout.ALIGN_PARENT_TOP);
        RELATIVE_RULES.put("layout_alignParentBottom", RelativeLayout.ALIGN_PARENT_BOTTOM);
        RELATIVE_RULES.put("layout_alignParentLeft", RelativeLayout.ALIGN_PARENT_LEFT);
        RELATIVE_RULES.put("layout_alignParentRight", RelativeLayout.ALIGN_PARENT_RIGHT);
        RELATIVE_RULES.put("layout_centerInParent", RelativeLayout.CENTER_IN_PARENT);
        RELATIVE_RULES.put("layout_centerVertical", RelativeLayout.CENTER_VERTICAL);
        RELATIVE_RULES.put("layout_centerHorizontal", RelativeLayout.CENTER_HORIZONTAL);
        RELATIVE_RULES.put("layout_below", RelativeLayout.BELOW);
        RELATIVE_RULES.put("layout_above", RelativeLayout.ABOVE);
        RELATIVE_RULES.put("layout_toLeftOf", RelativeLayout.LEFT_OF);
        RELATIVE_RULES.put("layout_toRightOf", RelativeLayout.RIGHT_OF);
    }

    private final Map<String, Parser> parsers = new HashMap<>();
    private Map<String, JsonObject> layouts;
    private LayoutBuilderCallback listener;
    private BitmapLoader bitmapLoader;

    DataLayoutBuilder() {
        parsers.put("View", new Parsers.ViewParser());
        parsers.put("FrameLayout", new Parsers.FrameLayoutParser());
        parsers.put("LinearLayout", new Parsers.LinearLayoutParser());
        parsers.put("RelativeLayout", new Parsers.RelativeLayoutParser());
        parsers.put("ScrollView", new Parsers.ScrollViewParser());
        parsers.put("HorizontalScrollView", new Parsers.HorizontalScrollViewParser());
        parsers.put("TextView", new Parsers.TextViewParser());
        parsers.put("ImageView", new Parsers.ImageViewParser());
    }

    /** The named layouts, usable as element types. */
    public void setLayouts(Map<String, JsonObject> layouts) {
        this.layouts = layouts;
    }

    public void setListener(LayoutBuilderCallback listener) {
        this.listener = listener;
    }

    public void setBitmapLoader(BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    @Override
    public Parser getHandler(String type) {
        return parsers.get(type);
    }

    @Override
    public void registerHandler(String type, Parser parser) {
        parsers.put(type, parser);
    }

    /** Builds the layout as a view for this parent (which it is not added to). */
    public ProteusView build(ViewGroup parent, JsonObject layout, JsonObject data, int index, Styles styles) {
        return build(parent, layout, data, index, styles, new HashMap<>());
    }

    private ProteusView build(ViewGroup parent, JsonObject layout, JsonObject data, int index, Styles styles, Map<String, Integer> ids) {
        String type = layout.get("type").getAsString();
        if (layouts != null && layouts.containsKey(type)) {
            JsonObject merged = layouts.get(type).deepCopy();
            for (Map.Entry<String, JsonElement> entry : layout.entrySet()) {
                if (!entry.getKey().equals("type")) {
                    merged.add(entry.getKey(), entry.getValue());
                }
            }
            return build(parent, merged, data, index, styles, ids);
        }
        Parser<?> parser = parsers.get(type);
        if (parser == null) {
            ProteusView view = listener == null ? null : listener.onUnknownViewType(type, parent, layout, data, index, styles);
            if (view != null) {
                listener.onUnknownViewAdded(view, parent, type, index);
            }
            return view;
        }
        Context context = parent.getContext();
        View view = parser.createView(context, layout);
        ProteusView proteusView = (ProteusView) view;
        ProteusViewManager viewManager = new ProteusViewManager(layout, ids);
        proteusView.setViewManager(viewManager);

        Map<String, JsonElement> attributes = new HashMap<>();
        if (layout.has("style") && styles != null && styles.containsKey(layout.get("style").getAsString())) {
            attributes.putAll(styles.get(layout.get("style").getAsString()));
        }
        for (Map.Entry<String, JsonElement> entry : layout.entrySet()) {
            attributes.put(entry.getKey(), entry.getValue());
        }

        view.setLayoutParams(layoutParams(parent, context, attributes, viewManager));
        int[] padding = {0, 0, 0, 0};
        for (Map.Entry<String, JsonElement> entry : attributes.entrySet()) {
            String name = entry.getKey();
            if (name.equals("type") || name.equals("children") || name.equals("style") || name.startsWith("layout_")) {
                continue;
            }
            JsonElement value = bind(entry.getValue(), data);
            if (value == null) {
                continue;
            }
            if (!applyCommon(view, layout, name, value, padding)
                    && !parser.handleAttribute(view, name, value) && listener != null) {
                listener.onUnknownAttribute(name, value, proteusView);
            }
        }
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);

        if (view instanceof ViewGroup && layout.has("children")) {
            JsonArray children = layout.getAsJsonArray("children");
            for (int i = 0; i < children.size(); i++) {
                ProteusView child = build((ViewGroup) view, children.get(i).getAsJsonObject(), data, i, styles, ids);
                if (child != null) {
                    ((ViewGroup) view).addView((View) child);
                }
            }
        }
        return proteusView;
    }

    /** A "$a.b" string is the data's value at that path (null when absent); other values stay. */
    private static JsonElement bind(JsonElement value, JsonObject data) {
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString() || !value.getAsString().startsWith("$")) {
            return value;
        }
        JsonElement current = data;
        for (String key : value.getAsString().substring(1).split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(key);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    private boolean applyCommon(final View view, JsonObject layout, String name, final JsonElement value, int[] padding) {
        Context context = view.getContext();
        switch (name) {
            case "id":
                view.setId(((ProteusView) view).getViewManager().getUniqueViewId(value.getAsString()));
                return true;
            case "tag":
                view.setTag(value.getAsString());
                return true;
            case "background":
                view.setBackgroundColor(Parser.parseColor(value.getAsString()));
                return true;
            case "visibility":
                String visibility = value.getAsString();
                view.setVisibility("gone".equals(visibility) ? View.GONE : "invisible".equals(visibility) ? View.INVISIBLE : View.VISIBLE);
                return true;
            case "alpha":
                view.setAlpha(value.getAsFloat());
                return true;
            case "elevation":
                view.setElevation(Parser.parseDimension(context, value.getAsString()));
                return true;
            case "minHeight":
                view.setMinimumHeight(Parser.parseDimension(context, value.getAsString()));
                return true;
            case "padding":
                int all = Parser.parseDimension(context, value.getAsString());
                padding[0] = padding[1] = padding[2] = padding[3] = all;
                return true;
            case "paddingLeft":
                padding[0] = Parser.parseDimension(context, value.getAsString());
                return true;
            case "paddingTop":
                padding[1] = Parser.parseDimension(context, value.getAsString());
                return true;
            case "paddingRight":
                padding[2] = Parser.parseDimension(context, value.getAsString());
                return true;
            case "paddingBottom":
                padding[3] = Parser.parseDimension(context, value.getAsString());
                return true;
            case "onClick":
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onEvent((ProteusView) view, value, EventType.OnClick);
                    }
                });
                return true;
            case "src":
                if (view instanceof ImageView && bitmapLoader != null) {
                    bitmapLoader.getBitmap(value.getAsString(), null, view, layout);
                    return true;
                }
                return false;
        }
        return false;
    }

    private static ViewGroup.LayoutParams layoutParams(ViewGroup parent, Context context, Map<String, JsonElement> attributes,
                                                       ProteusViewManager viewManager) {
        int width = dimension(context, attributes.get("layout_width"), ViewGroup.LayoutParams.MATCH_PARENT);
        int height = dimension(context, attributes.get("layout_height"), ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams params;
        if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(width, height);
            if (attributes.containsKey("layout_weight")) {
                linear.weight = attributes.get("layout_weight").getAsFloat();
            }
            if (attributes.containsKey("layout_gravity")) {
                linear.gravity = Parser.parseGravity(attributes.get("layout_gravity").getAsString());
            }
            params = linear;
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(width, height);
            for (Map.Entry<String, Integer> rule : RELATIVE_RULES.entrySet()) {
                JsonElement value = attributes.get(rule.getKey());
                if (value == null) {
                    continue;
                }
                String text = value.getAsString();
                if (text.equals("true")) {
                    relative.addRule(rule.getValue());
                } else if (!text.equals("false")) {
                    relative.addRule(rule.getValue(), viewManager.getUniqueViewId(text));
                }
            }
            params = relative;
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(width, height);
            if (attributes.containsKey("layout_gravity")) {
                frame.gravity = Parser.parseGravity(attributes.get("layout_gravity").getAsString());
            }
            params = frame;
        } else {
            params = new ViewGroup.MarginLayoutParams(width, height);
        }
        int margin = dimension(context, attributes.get("layout_margin"), 0);
        params.setMargins(dimension(context, attributes.get("layout_marginLeft"), margin),
                dimension(context, attributes.get("layout_marginTop"), margin),
                dimension(context, attributes.get("layout_marginRight"), margin),
                dimension(context, attributes.get("layout_marginBottom"), margin));
        return params;
    }

    private static int dimension(Context context, JsonElement value, int missing) {
        return value == null ? missing : Parser.parseDimension(context, value.getAsString());
    }
}
