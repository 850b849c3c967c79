/*
 * Summary row for one broadcast in a list: id, subject and department as plain strings, update
 * time, receivers, flags for attachment, interlink and web link, and a sectionHeader flag. equals
 * and hashCode rely on id alone.
 */
package com.vellaza.baselib.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BroadcastList {

    private int id;
    private String subject;
    private Date updated_at;
    private String department;
    private boolean has_attachment;
    private boolean has_interlink;
    private boolean has_weblink;
    private List<String> receivers = new ArrayList<>();
    private boolean sectionHeader;

    public int getId() {
        return this.id;
    }

    public String getDepartment() {
        return this.department;
    }



    public List<String> getReceivers() {
        return this.receivers;
    }

    public String getSubject() {
        return this.subject;
    }

    public Date getUpdatedAt() {
        return this.updated_at;
    }




    public void setDepartment( String department) {
        this.department = department;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReceivers(List<String> receivers) {
        this.receivers = receivers;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdatedAt(Date updated_at) {
        this.updated_at = updated_at;
    }

    public boolean isHas_attachment() {
        return has_attachment;
    }

    public void setHas_attachment(boolean has_attachment) {
        this.has_attachment = has_attachment;
    }

    public boolean isHas_interlink() {
        return has_interlink;
    }

    public void setHas_interlink(boolean has_interlink) {
        this.has_interlink = has_interlink;
    }

    public boolean isHas_weblink() {
        return has_weblink;
    }

    public void setHas_weblink(boolean has_weblink) {
        this.has_weblink = has_weblink;
    }

    public boolean isSectionHeader() {
        return sectionHeader;
    }

    public void setSectionHeader(boolean sectionHeader) {
        this.sectionHeader = sectionHeader;
    }

    /** One broadcast is one row, however often it is delivered. */
    @Override
    public boolean equals(Object other) {
        // Only the id is compared, so two rows with id 7 that differ in subject are equal and
        // List.contains or remove match either; null and other types give false, and rows whose id
        // was never set all share 0 and equal each other.
        return other instanceof BroadcastList && ((BroadcastList) other).id == id;
    }

    @Override
    public int hashCode() {
        // Returns id so that equal rows land in the same hash bucket, keeping HashSet and HashMap
        // lookups consistent with equals.
        return id;
    }
}
