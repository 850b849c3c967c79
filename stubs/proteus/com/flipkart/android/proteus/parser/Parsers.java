/*
 * Stand-in for the layout engine's own view types: View, FrameLayout, LinearLayout, RelativeLayout,
 * ScrollView, HorizontalScrollView, TextView and ImageView, each built as a view that carries its
 * element's view manager.
 */
package com.flipkart.android.proteus.parser;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flipkart.android.proteus.view.ProteusView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * These eight parsers are all the built-in types this stub knows, fewer than the engine has (it
 * also has Button and EditText parsers); each one handles only the few attributes in its switch
 * and passes the rest to the parser it wraps, if any.
 */
public final class Parsers {
    private Parsers() {
    }

    public static class ViewParser extends Parser<View> {
        @Override
        public View createView(Context context, JsonObject layout) {
            return new PView(context);
        }
    }

    public static class FrameLayoutParser extends Parser<FrameLayout> {
        @Override
        public FrameLayout createView(Context context, JsonObject layout) {
            return new PFrameLayout(context);
        }
    }

    public static class LinearLayoutParser extends Parser<LinearLayout> {
        public LinearLayoutParser() {
        }

        public LinearLayoutParser(Parser<?> wrapped) {
            super(wrapped);
        }

        @Override
        public LinearLayout createView(Context context, JsonObject layout) {
            return new PLinearLayout(context);
        }

        @Override
        public boolean handleAttribute(View view, String name, JsonElement value) {
            LinearLayout linearLayout = (LinearLayout) view;
            switch (name) {
                case "orientation":
                    linearLayout.setOrientation("horizontal".equals(value.getAsString()) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                    return true;
                case "gravity":
                    linearLayout.setGravity(parseGravity(value.getAsString()));
                    return true;
                case "weightSum":
                    linearLayout.setWeightSum(value.getAsFloat());
                    return true;
            }
            return super.handleAttribute(view, name, value);
        }
    }

    public static class RelativeLayoutParser extends Parser<RelativeLayout> {
        public RelativeLayoutParser() {
        }

        public RelativeLayoutParser(Parser<?> wrapped) {
            super(wrapped);
        }

        @Override
        public RelativeLayout createView(Context context, JsonObject layout) {
            return new PRelativeLayout(context);
        }

        @Override
        public boolean handleAttribute(View view, String name, JsonElement value) {
            if (name.equals("gravity")) {
                ((RelativeLayout) view).setGravity(parseGravity(value.getAsString()));
                return true;
            }
            return super.handleAttribute(view, name, value);
        }
    }

    public static class ScrollViewParser extends Parser<ScrollView> {
        @Override
        public ScrollView createView(Context context, JsonObject layout) {
            return new PScrollView(context);
        }

        @Override
        public boolean handleAttribute(View view, String name, JsonElement value) {
            if (name.equals("fillViewport") && view instanceof ScrollView) {
                ((ScrollView) view).setFillViewport(value.getAsBoolean());
                return true;
            }
            return super.handleAttribute(view, name, value);
        }
    }

    public static class HorizontalScrollViewParser extends Parser<HorizontalScrollView> {
        @Override
        public HorizontalScrollView createView(Context context, JsonObject layout) {
            PHorizontalScrollView view = new PHorizontalScrollView(context);
            view.setHorizontalScrollBarEnabled(false);
            return view;
        }
    }

    public static class TextViewParser extends Parser<TextView> {
        public TextViewParser() {
        }

        public TextViewParser(Parser<?> wrapped) {
            super(wrapped);
        }

        @Override
        public TextView createView(Context context, JsonObject layout) {
            return new PTextView(context);
        }

        @Override
        public boolean handleAttribute(View view, String name, JsonElement value) {
            TextView textView = (TextView) view;
            switch (name) {
                case "text":
                    textView.setText(value.getAsString());
                    return true;
                case "textSize":
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parseDimension(view.getContext(), value.getAsString()));
                    return true;
                case "textColor":
                    textView.setTextColor(parseColor(value.getAsString()));
                    return true;
                case "textStyle":
                    String style = value.getAsString();
                    textView.setTypeface(textView.getTypeface(), style.contains("bold") && style.contains("italic") ? Typeface.BOLD_ITALIC
                            : style.contains("bold") ? Typeface.BOLD : style.contains("italic") ? Typeface.ITALIC : Typeface.NORMAL);
                    return true;
                case "gravity":
                    textView.setGravity(parseGravity(value.getAsString()));
                    return true;
                case "maxLines":
                    textView.setMaxLines(value.getAsInt());
                    return true;
            }
            return super.handleAttribute(view, name, value);
        }
    }

    public static class ImageViewParser extends Parser<ImageView> {
        public ImageViewParser() {
        }

        public ImageViewParser(Parser<?> wrapped) {
            super(wrapped);
        }

        @Override
        public ImageView createView(Context context, JsonObject layout) {
            return new PImageView(context);
        }

        @Override
        public boolean handleAttribute(View view, String name, JsonElement value) {
            if (name.equals("scaleType")) {
                String scaleType = value.getAsString();
                ((ImageView) view).setScaleType("centerCrop".equals(scaleType) ? ImageView.ScaleType.CENTER_CROP
                        : "centerInside".equals(scaleType) ? ImageView.ScaleType.CENTER_INSIDE
                        : "fitXY".equals(scaleType) ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
                return true;
            }
            return super.handleAttribute(view, name, value);
        }
    }

    static class PView extends View implements ProteusView {
        PView(Context context) {
            super(context);
        }
    }

    static class PFrameLayout extends FrameLayout implements ProteusView {
        PFrameLayout(Context context) {
            super(context);
        }
    }

    static class PLinearLayout extends LinearLayout implements ProteusView {
        PLinearLayout(Context context) {
            super(context);
        }
    }

    static class PRelativeLayout extends RelativeLayout implements ProteusView {
        PRelativeLayout(Context context) {
            super(context);
        }
    }

    static class PScrollView extends ScrollView implements ProteusView {
        PScrollView(Context context) {
            super(context);
        }
    }

    static class PHorizontalScrollView extends HorizontalScrollView implements ProteusView {
        PHorizontalScrollView(Context context) {
            super(context);
        }
    }

    static class PTextView extends TextView implements ProteusView {
        PTextView(Context context) {
            super(context);
        }
    }

    static class PImageView extends ImageView implements ProteusView {
        PImageView(Context context) {
            super(context);
        }
    }
}
