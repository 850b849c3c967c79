package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.b.a.a.c.Parsers;
import com.b.a.a.c.d_2;
import com.b.a.a.f.p;
import com.google.gson.JsonObject;

/**
 * Layout type "CustomTextView": the app's text view, with the text attributes of "TextView".
 */
public class CustomTextViewParser extends Parsers.TextViewParser {

    public CustomTextViewParser(d_2<?> wrapped) {
        super(wrapped);
    }

    @Override
    public TextView createView(Context context, JsonObject layout) {
        return new ProteusTextView(context);
    }

    static class ProteusTextView extends AppCompatTextView implements p {
        ProteusTextView(Context context) {
            super(context);
        }
    }
}
