package com.vellaza.baselib.model;

/**
 * Paging state of a list response: the total number of items and the page that was sent.
 */
public class Pagination {
    /**
     * Both counts stay 0 until the response sets them; there are no setters.
     */
    private int total_count;
    private int current_page;

    public int getTotal_count() {
        return total_count;
    }

    public int getCurrent_page() {
        return current_page;
    }
}
