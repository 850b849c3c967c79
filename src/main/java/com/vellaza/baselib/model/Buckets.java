/*
 * One page of BucketItem entries with its pagination; both fields start non-null, so the getters
 * return an empty list and a fresh Pagination until something replaces them.
 */
package com.vellaza.baselib.model;

import java.util.ArrayList;
import java.util.List;

public class Buckets {
    private List<BucketItem> buckets= new ArrayList<>();
    private Pagination pagination  = new Pagination();

    public List<BucketItem> getBuckets() {
        return buckets;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setBuckets(List<BucketItem> buckets) {
        this.buckets = buckets;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
