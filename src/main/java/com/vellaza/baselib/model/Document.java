package com.vellaza.baselib.model;

/**
 * One banner entry, holding the uploaded file.
 */
public class Document {
    /**
     * The field name is the JSON key "document", which Gson maps by name.
     */
    private DocumentList document;

    public DocumentList getDocument() {
        return document;
    }
}
