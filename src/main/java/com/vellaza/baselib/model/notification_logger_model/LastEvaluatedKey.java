package com.vellaza.baselib.model.notification_logger_model;

/**
 * The key from which the server continues the notification log.
 */
public class LastEvaluatedKey {
}
