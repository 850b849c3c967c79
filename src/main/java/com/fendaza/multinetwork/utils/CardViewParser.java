package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.b.a.a.c.d_2;
import com.b.a.a.f.p;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Layout type "CardView": a card with "cardCornerRadius", "cardElevation" and
 * "cardBackgroundColor".
 */
public class CardViewParser extends d_2<CardView> {

    public CardViewParser(d_2<?> wrapped) {
        super(wrapped);
    }

    @Override
    public CardView createView(Context context, JsonObject layout) {
        return new ProteusCardView(context);
    }

    @Override
    public boolean handleAttribute(View view, String name, JsonElement value) {
        CardView card = (CardView) view;
        switch (name) {
            case "cardCornerRadius":
                card.setRadius(parseDimension(view.getContext(), value.getAsString()));
                return true;
            case "cardElevation":
                card.setCardElevation(parseDimension(view.getContext(), value.getAsString()));
                return true;
            case "cardBackgroundColor":
                card.setCardBackgroundColor(parseColor(value.getAsString()));
                return true;
        }
        return super.handleAttribute(view, name, value);
    }

    static class ProteusCardView extends CardView implements p {
        ProteusCardView(Context context) {
            super(context);
        }
    }
}
