/*
 * Builds one debug log tag per class, "MN_" plus the class's simple name and capped at 23
 * characters, and writes debug messages under it.
 */
package com.vellaza.baselib.util;

import android.util.Log;

/**
 * The app's logging: one tag per class.
 */
public class LogUtils {
    private static final int MAX_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = "MN_" + cls.getSimpleName();
        // For example, "MN_PaymentLinkSummaryActivity" has 29 characters and is cut to
        // "MN_PaymentLinkSummaryAc".
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
