/*
 * Stand-in for the layout engine's own view types: View, FrameLayout, LinearLayout, RelativeLayout,
 * ScrollView, HorizontalScrollView, TextView and ImageView, each built as a view that carries its
 * element's view manager.
 */
package com.b.a.a.c;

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

import com.b.a.a.f.p;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Parsers {
    private Parsers() {
    }

    public static class ViewParser extends d_2<View> {
        @Override
        public View createView(Context context, JsonObject layout) {
            return new PView(context);
        }
    }

    public static class FrameLayoutParser extends d_2<FrameLayout> {
        @Override
        public FrameLayout createView(Context context, JsonObject layout) {
            return new PFrameLayout(context);
        }
    }

    public static class LinearLayoutParser extends d_2<LinearLayout> {
        public LinearLayoutParser() {
        }

        public LinearLayoutParser(d_2<?> wrapped) {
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

    public static class RelativeLayoutParser extends d_2<RelativeLayout> {
        public RelativeLayoutParser() {
        }

        public RelativeLayoutParser(d_2<?> wrapped) {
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

    public static class ScrollViewParser extends d_2<ScrollView> {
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

    public static class HorizontalScrollViewParser extends d_2<HorizontalScrollView> {
        @Override
        public HorizontalScrollView createView(Context context, JsonObject layout) {
            PHorizontalScrollView view = new PHorizontalScrollView(context);
            view.setHorizontalScrollBarEnabled(false);
            return view;
        }
    }

    public static class TextViewParser extends d_2<TextView> {
        public TextViewParser() {
        }

        public TextViewParser(d_2<?> wrapped) {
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

    public static class ImageViewParser extends d_2<ImageView> {
        public ImageViewParser() {
        }

        public ImageViewParser(d_2<?> wrapped) {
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

    static class PView extends View implements p {
        PView(Context context) {
            super(context);
        }
    }

    static class PFrameLayout extends FrameLayout implements p {
        PFrameLayout(Context context) {
            super(context);
        }
    }

    static class PLinearLayout extends LinearLayout implements p {
        PLinearLayout(Context context) {
            super(context);
        }
    }

    static class PRelativeLayout extends RelativeLayout implements p {
        PRelativeLayout(Context context) {
            super(context);
        }
    }

    static class PScrollView extends ScrollView implements p {
        PScrollView(Context context) {
            super(context);
        }
    }

    static class PHorizontalScrollView extends HorizontalScrollView implements p {
        PHorizontalScrollView(Context context) {
            super(context);
        }
    }

    static class PTextView extends TextView implements p {
        PTextView(Context context) {
            super(context);
        }
    }

    static class PImageView extends ImageView implements p {
        PImageView(Context context) {
            super(context);
        }
    }
}
