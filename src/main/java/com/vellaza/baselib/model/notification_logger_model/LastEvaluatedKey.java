package com.vellaza.baselib.model.notification_logger_model;

/**
 * The key from which the server continues the notification log: the last entry sent.
 */
public class LastEvaluatedKey {
    /**
     * This is a primitive int, so it is 0 when the response leaves the id out.
     */
    private int id;

    public int getId() {
        return id;
    }
}
