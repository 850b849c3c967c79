package com.vellaza.baselib.model.notification_logger_model;

/**
 * One entry of the notification log: what the user was sent, and when.
 */
public class NotificationItems {
    /**
     * The id has no getter, and created_at is the server's text rather than a parsed time.
     */
    private int id;
    private String title;
    private String body;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return created_at;
    }
}
