package com.vellaza.broadcastlib.page;

import com.vellaza.baselib.model.BroadcastList;

import java.util.List;

/**
 * Holds one page of broadcast lists with the HTTP status code of its response and the page number
 * it was requested with; the list is kept as passed, not copied.
 */
public final class BroadcastPage {
    private final List<BroadcastList> broadcastLists;
    private final int statusCode;
    private final int page;

    public BroadcastPage(List<? extends BroadcastList> broadcastLists, int statusCode, int page) {
        // Unchecked cast: the caller's list is stored by reference, so later changes to it show
        // through getBroadcastLists.
        this.broadcastLists = (List<BroadcastList>) broadcastLists;
        this.statusCode = statusCode;
        this.page = page;
    }

    public final List<BroadcastList> getBroadcastLists() {
        return this.broadcastLists;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final int getPage() {
        return this.page;
    }
}
