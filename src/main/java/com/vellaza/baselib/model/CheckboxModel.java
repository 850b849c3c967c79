package com.vellaza.baselib.model;

/**
 * One checkbox of a list: its text and whether it is checked.
 */
public class CheckboxModel {
    private String text;
    /**
     * False until set, since Java defaults booleans to false.
     */
    private boolean checked;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
