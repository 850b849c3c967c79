/*
 * Full detail of one broadcast: subject, department and description are each held as a Sender
 * object, alongside a link title and URL, receivers, attached documents and interlinks. Fields
 * without an annotation are matched to JSON keys by their own snake_case names.
 */
package com.vellaza.baselib.model;

import com.vellaza.baselib.model.interlink_model.Interlink;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Broadcast {
    private int id;
    /**
     * Subject is a Sender object, so its text sits inside that object rather than in a plain
     * string as in BroadcastList.
     */
    private Sender subject;
    private String url_title;
    private String url;
    private Date updated_at;
    private Sender department;
    /**
     * receivers and document_list start empty, while interlinks starts null and stays null when no
     * value is supplied.
     */
    private List<String> receivers = new ArrayList<>();
    private Sender description;
    private List<DocumentList> document_list = new ArrayList<>();
    @SerializedName("interlinks")
    private List<Interlink> interlinks;

    public int getId() {
        return this.id;
    }

    public Sender getDescription() {
        return this.description;
    }

    public List<DocumentList> getDocumentList() {
        return this.document_list;
    }

    public List<Interlink> getInterlinks() {
        return this.interlinks;
    }

    public List<String> getReceivers() {
        return this.receivers;
    }

    /**
     * Returns the department field; there is no separate sender field.
     */
    public Sender getSender() {
        return this.department;
    }

    public Sender getSubject() {
        return this.subject;
    }

    public Date getUpdatedAt() {
        return this.updated_at;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUrlTitle() {
        return this.url_title;
    }

    public void setDescription(Sender description) {
        this.description = description;
    }

    public void setDocumentList(List<DocumentList> document_list) {
        this.document_list = document_list;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterlinks(List<Interlink> interlinks) {
        this.interlinks = interlinks;
    }

    public void setReceivers(List<String> receivers) {
        this.receivers = receivers;
    }

    /**
     * Writes the department field, the same one getSender reads.
     */
    public void setSender(Sender department) {
        this.department = department;
    }

    public void setSubject(Sender subject) {
        this.subject = subject;
    }

    public void setUpdatedAt(Date updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlTitle(String url_title) {
        this.url_title = url_title;
    }


}
