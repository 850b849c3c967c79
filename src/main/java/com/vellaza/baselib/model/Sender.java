package com.vellaza.baselib.model;

/**
 * A JSON object holding one text: a broadcast's sender, subject and description, a report
 * category's name, a bucket's name.
 */
public class Sender {
    /**
     * The field name is the JSON key that every use of this class shares.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
