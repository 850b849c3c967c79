/*
 * Records one entry of a CRM activity log as Gson reads it from JSON: the writer and their author
 * type, notes, location, attached documents, an action name, the creation time and a text line.
 * Unlike CrmClient and CrmLead, author here is a plain String, not an Author object.
 */
package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.DocumentList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrmLogger {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("author_type")
    private String authorType;
    @Expose
    @SerializedName("notes")
    private String notes;
    @Expose
    @SerializedName("location")
    private String location;
    /**
     * Holds DocumentList objects for the attached files. It stays null rather than empty when the
     * JSON has no documents key, so callers that iterate over it should check for null.
     */
    @Expose
    @SerializedName("documents")
    private List<DocumentList> documents = null;
    @Expose
    @SerializedName("action_name")
    private String actionName;
    /**
     * A raw string from the response; no date parsing happens here.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("author")
    private String author;


    public CrmLogger() {
    }

    /**
     * Fills all nine fields in one call. Seven of the parameters are String, so their positional
     * order must match exactly, because swapped values still compile.
     */
    public CrmLogger(Integer id, String authorType, String notes, String location, List<DocumentList> documents, String actionName, String createdAt, String text, String author) {
        this.id = id;
        this.authorType = authorType;
        this.notes = notes;
        this.location = location;
        this.documents = documents;
        this.actionName = actionName;
        this.createdAt = createdAt;
        this.text = text;
        this.author = author;
    }

    public String getActionName() {
        return actionName;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorType() {
        return authorType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<DocumentList> getDocuments() {
        return documents;
    }

    public Integer getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getNotes() {
        return notes;
    }

    public String getText() {
        return text;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorType(String authorType) {
        this.authorType = authorType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDocuments(List<DocumentList> documents) {
        this.documents = documents;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setText(String text) {
        this.text = text;
    }
}
