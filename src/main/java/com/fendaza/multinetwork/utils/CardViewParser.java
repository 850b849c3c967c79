/*
 * Lets layouts built by Proteus include a CardView. createView makes the card. handleAttribute
 * then takes the three card attributes, reading each value as a string, and passes every other
 * attribute to the base parser through super.
 */
package com.fendaza.multinetwork.utils;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.flipkart.android.proteus.parser.Parser;
import com.flipkart.android.proteus.view.ProteusView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Layout type "CardView": a card with "cardCornerRadius", "cardElevation" and
 * "cardBackgroundColor".
 */
public class CardViewParser extends Parser<CardView> {

    public CardViewParser(Parser<?> wrapped) {
        super(wrapped);
    }

    @Override
    public CardView createView(Context context, JsonObject layout) {
        // The subclass adds ProteusView to a plain CardView so Proteus can treat it as one of its
        // views.
        return new ProteusCardView(context);
    }

    @Override
    public boolean handleAttribute(View view, String name, JsonElement value) {
        // The cast holds because this parser's createView made the view.
        CardView card = (CardView) view;
        switch (name) {
            case "cardCornerRadius":
                // Radius and elevation are read as dimension strings and the background as a color
                // string. Each case returns true to mark the attribute as handled.
                card.setRadius(parseDimension(view.getContext(), value.getAsString()));
                return true;
            case "cardElevation":
                card.setCardElevation(parseDimension(view.getContext(), value.getAsString()));
                return true;
            case "cardBackgroundColor":
                card.setCardBackgroundColor(parseColor(value.getAsString()));
                return true;
        }
        // Any other name falls through to the base parser, whose result says whether the attribute
        // was taken.
        return super.handleAttribute(view, name, value);
    }

    static class ProteusCardView extends CardView implements ProteusView {
        ProteusCardView(Context context) {
            super(context);
        }
    }
}
