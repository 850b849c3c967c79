package com.vellaza.broadcastlib.page;

import com.vellaza.baselib.model.BroadcastList;

import java.util.List;

/**
 * Holds one page of broadcast lists with the page index and size it was requested with; the list
 * is kept as passed, not copied.
 */
public final class BroadcastPage {
    private final List<BroadcastList> broadcastLists;
    private final int pageIndex;
    private final int pageSize;

    public BroadcastPage(List<? extends BroadcastList> broadcastLists, int pageIndex, int pageSize) {
        // Unchecked cast: the caller's list is stored by reference, so later changes to it show
        // through getBroadcastLists.
        this.broadcastLists = (List<BroadcastList>) broadcastLists;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public final List<BroadcastList> getBroadcastLists() {
        return this.broadcastLists;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final int getPageSize() {
        return this.pageSize;
    }
}
