/*
 * Comment text tied to a resource named by a type string and an int id; the fields have package
 * access, so code in this package can read or set them without the accessors.
 */
package com.vellaza.baselib.model;

public class Comment {
    String text;
    String resource_type;
    int resource_id;

    public int getResource_id() {
        return resource_id;
    }

    public String getResource_type() {
        return resource_type;
    }

    public String getText() {
        return text;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public void setText(String text) {
        this.text = text;
    }
}
