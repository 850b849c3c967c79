/*
 * Read-only holder of a comment's text and date; each getter returns null if its field was never
 * set.
 */
package com.vellaza.baselib.model;

import java.util.Date;

/**
 * One comment on a report.
 */
public class Comments {
    private String text;
    private Date date;

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }
}
