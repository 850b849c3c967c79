/*
 * Holds a report category's id and its category_name, a Sender object.
 */
package com.vellaza.baselib.model;

/**
 * A report category; shown by its name.
 */
public class Category {
    private int id;
    private Sender category_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Sender getCategoryName() {
        return category_name;
    }

    public void setCategoryName(Sender categoryName) {
        this.category_name = categoryName;
    }

    @Override
    public String toString() {
        // Returns the Sender's text, so a list that renders items by toString shows the name; a
        // null category_name throws NullPointerException.
        return category_name.getText();
    }
}
