/*
 * Bundles the values of a new CRM log entry for Gson to write to or read from JSON: resource id,
 * field id, location, attached document ids and notes. The full constructor fills every field at
 * once, while the empty one leaves all five null for the setters.
 */
package com.vellaza.baselib.model.crm_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CRMNewLog {

    /**
     * Boxed Integer, so an unset id is null rather than 0; fieldId works the same way.
     */
    @Expose
    @SerializedName("resource_id")
    private Integer resourceId;
    @Expose
    @SerializedName("field_id")
    private Integer fieldId;
    @Expose
    @SerializedName("location")
    private String location;
    /**
     * Holds only the numeric ids of documents, not document objects. It stays null until set, and
     * a list given to it is kept by reference.
     */
    @Expose
    @SerializedName("document_id")
    private List<Integer> documentId = null;
    @Expose
    @SerializedName("notes")
    private String notes;

    public CRMNewLog() {
    }

    public CRMNewLog(Integer resourceId, Integer fieldId, String location, List<Integer> documentId, String notes) {
        this.resourceId = resourceId;
        this.fieldId = fieldId;
        this.location = location;
        this.documentId = documentId;
        this.notes = notes;
    }

    public List<Integer> getDocumentId() {
        return documentId;
    }

    public Integer getFieldId() {
        return fieldId;
    }

    public String getLocation() {
        return location;
    }

    public String getNotes() {
        return notes;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setDocumentId(List<Integer> documentId) {
        this.documentId = documentId;
    }

    public void setFieldId(Integer fieldId) {
        this.fieldId = fieldId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }
}
