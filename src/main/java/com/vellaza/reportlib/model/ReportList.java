package com.vellaza.reportlib.model;

import com.vellaza.baselib.model.MyReportItem;

import java.util.List;

/**
 * The reports the user has sent, newest first.
 */
public class ReportList {
    /**
     * Null when the response has no reports key.
     */
    private List<MyReportItem> reports;

    public List<MyReportItem> getReports() {
        return reports;
    }
}
