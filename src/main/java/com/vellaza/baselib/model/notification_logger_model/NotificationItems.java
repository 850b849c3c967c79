package com.vellaza.baselib.model.notification_logger_model;

/**
 * One entry of the notification log.
 */
public class NotificationItems {
}
