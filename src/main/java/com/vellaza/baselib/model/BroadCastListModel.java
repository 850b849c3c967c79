/*
 * One page of broadcast summaries read from the JSON keys "broadcasts" and "pagination"; both
 * fields start non-null, so when a key is absent the getters return an empty list or a fresh
 * Pagination.
 */
package com.vellaza.baselib.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BroadCastListModel {
    @SerializedName("broadcasts")
    private List<BroadcastList> broadcastList = new ArrayList<>();
    @SerializedName("pagination")
    private Pagination pagination= new Pagination();

    public  List<BroadcastList>  getBroadcastList() {
        return broadcastList;
    }

    public Pagination getPagination() {
        return pagination;
    }


    public void setBroadcastList( List<BroadcastList>  broadcastList) {
        this.broadcastList = broadcastList;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
