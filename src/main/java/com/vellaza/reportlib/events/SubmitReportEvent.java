package com.vellaza.reportlib.events;

/**
 * The outcome of a report submission: the HTTP status (504 when it was saved offline), and the key
 * under which the report was saved.
 */
public class SubmitReportEvent {
    private final int code;
    private final String key;

    /**
     * key is the work request's id, which is also the saved report's preference key.
     */
    public SubmitReportEvent(int code, String key) {
        this.code = code;
        this.key = key;
    }

    public int getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }
}
