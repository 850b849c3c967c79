/*
 * Carries one page of notification items together with its page size, its offset and the
 * LastEvaluatedKey to continue from. Every field is set only in the constructor.
 */
package com.fendaza.multinetwork.holder;

import com.vellaza.baselib.model.notification_logger_model.LastEvaluatedKey;
import com.vellaza.baselib.model.notification_logger_model.NotificationItems;

import java.util.List;

public class NotificationPage {
    private final List<NotificationItems> notifications;
    private final int pageSize;
    private final int offset;
    /**
     * Unlike the other fields it is not final, though no code here reassigns it.
     */
    private LastEvaluatedKey lastKey;

    public NotificationPage(List<NotificationItems> notifications, int pageSize, int offset, LastEvaluatedKey lastKey) {
        this.notifications = notifications;
        this.pageSize = pageSize;
        this.offset = offset;
        this.lastKey = lastKey;
    }

    public List<NotificationItems> getNotifications() {
        return notifications;
    }

    public int getPageSize() {
        return pageSize;
    }

    public LastEvaluatedKey getLastKey() {
        return lastKey;
    }
}
