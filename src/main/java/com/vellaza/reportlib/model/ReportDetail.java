/*
 * Holds one sent report for ReportDetailActivity to display. It has no setters or constructor, so
 * its fields are only filled from outside the class's own code. The snake_case field names stand
 * as they are behind camel-case getters.
 */
package com.vellaza.reportlib.model;

import com.vellaza.baselib.model.Comments;
import com.vellaza.baselib.model.MyReportItem;

import java.util.ArrayList;
import java.util.Date;

/**
 * One sent report with its description and the comments on it.
 */
public class ReportDetail {
    private String reference_number;
    private String address;
    private String description;
    private String status;
    private MyReportItem.Category category;
    private String image;
    /**
     * When null, the detail screen leaves its date text empty.
     */
    private Date created_at;
    /**
     * Handed as is to CommentAdapter for the comments list.
     */
    private ArrayList<Comments> comments;

    public String getReferenceNumber() {
        return reference_number;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public MyReportItem.Category getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public Date getCreatedAt() {
        return created_at;
    }

    public ArrayList<Comments> getComments() {
        return comments;
    }
}
