package com.vellaza.baselib.model.notification_logger_model;

import java.util.List;

/**
 * One page of the notification log; last_evaluated_key is null on the last page.
 */
public class NotificationLogModel {
    private List<NotificationItems> notifications;
    private LastEvaluatedKey last_evaluated_key;

    public List<NotificationItems> getNotifications() {
        return notifications;
    }

    /**
     * Returns null on the last page, so check it before calling getId().
     */
    public LastEvaluatedKey getLastEvaluatedKey() {
        return last_evaluated_key;
    }
}
