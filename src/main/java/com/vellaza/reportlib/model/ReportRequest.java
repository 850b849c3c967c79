/*
 * Carries a report between the form and SubmitReportWorker, which reads it back from JSON. The
 * worker turns every field into the request body with Gson and adds the photo as Base64.
 * ReportActivity reads the same JSON to list it as offline. status and offlineSubmitted have no
 * getters, but they still reach the body, because Gson serializes fields rather than getters.
 */
package com.vellaza.reportlib.model;

import java.util.Date;

/**
 * A report as the form fills it in; saved as JSON until SubmitReportWorker has sent it.
 */
public class ReportRequest {
    private String title;
    private String description;
    /**
     * A path on the device. SubmitReportWorker reads the photo's bytes from it, and an empty path
     * sends no image.
     */
    private String imagePath;
    private String imageName;
    private String location;
    private int categoryId;
    /**
     * ReportActivity shows this as the category of a report not yet sent, so listing it needs no
     * server data.
     */
    private String categoryName;
    private int status;
    private boolean offlineSubmitted;
    /**
     * Travels inside the saved JSON, so an offline report keeps the time set by the form until it
     * is sent.
     */
    private Date createdAt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOfflineSubmitted(boolean offlineSubmitted) {
        this.offlineSubmitted = offlineSubmitted;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
