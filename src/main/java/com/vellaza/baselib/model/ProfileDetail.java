package com.vellaza.baselib.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * One row of a profile form: a title and value, its kind ("input" or "select" with its options),
 * whether it must be filled, and the server's editable flag (kept under the name nonEditable).
 */
public class ProfileDetail {
    private int id;
    private String itemTitle;
    private String itemValue;
    private String category;
    private boolean nonEditable;
    private boolean mandatory;
    private String item_type;
    /**
     * Starts empty, so a row that is not a select has an empty list rather than null;
     * setOptionList can still put null here.
     */
    private ArrayList<String> optionList = new ArrayList<>();
    /**
     * Nothing sets this on creation, so every new row starts unchecked.
     */
    private boolean checked;
    private Integer itemIcon;

    /**
     * The context is neither used nor kept, so the row holds no reference to it.
     */
    public ProfileDetail(Context context) {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isNonEditable() {
        return nonEditable;
    }

    /** The same flag, for callers that name it nonEditable. */
    public boolean getNonEditable() {
        return nonEditable;
    }

    public void setNonEditable(boolean nonEditable) {
        this.nonEditable = nonEditable;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The icon of a chosen category; null for none. */
    public Integer getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(Integer itemIcon) {
        this.itemIcon = itemIcon;
    }

    public ArrayList<String> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<String> optionList) {
        this.optionList = optionList;
    }
}
