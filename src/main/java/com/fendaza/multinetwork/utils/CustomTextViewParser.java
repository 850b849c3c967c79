package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.b.a.a.c.Parsers;
import com.b.a.a.c.d_2;
import com.b.a.a.f.ProteusViewManager;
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
        private ProteusViewManager viewManager;

        ProteusTextView(Context context) {
            super(context);
        }

        @Override
        public ProteusViewManager getViewManager() {
            return viewManager;
        }

        @Override
        public void setViewManager(ProteusViewManager viewManager) {
            this.viewManager = viewManager;
        }
    }
}
