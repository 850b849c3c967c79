/*
 * Registers a text view type that differs from the stock TextView parser only in the view it
 * creates: an AppCompatTextView that also implements ProteusView. Every attribute is handled by
 * the inherited TextViewParser code.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.flipkart.android.proteus.parser.Parser;
import com.flipkart.android.proteus.parser.Parsers;
import com.flipkart.android.proteus.view.ProteusView;
import com.google.gson.JsonObject;

/**
 * Layout type "CustomTextView": the app's text view, with the text attributes of "TextView".
 */
public class CustomTextViewParser extends Parsers.TextViewParser {

    public CustomTextViewParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public TextView createView(Context context, JsonObject layout) {
        return new ProteusTextView(context);
    }

    /**
     * Its only purpose is to add the ProteusView interface to AppCompatTextView.
     */
    static class ProteusTextView extends AppCompatTextView implements ProteusView {
        ProteusTextView(Context context) {
            super(context);
        }
    }
}
