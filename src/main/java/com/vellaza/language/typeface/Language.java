package com.vellaza.language.typeface;

/**
 * The languages the app offers, in the order they are listed; the saved choice is an index into
 * this order.
 */
public enum Language {
    /**
     * The saved choice is an index, so add new languages at the end. Reordering changes what saved
     * indexes mean.
     */
    ENGLISH("en"),
    HINDI("hi");

    private final String locale;

    Language(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }
}
