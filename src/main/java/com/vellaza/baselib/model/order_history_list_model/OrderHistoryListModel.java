/*
 * Wraps one page of order records, with the Order list under "orders" and the paging data under
 * "pagination", as Gson maps them.
 */
package com.vellaza.baselib.model.order_history_list_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistoryListModel {

    /**
     * Stays null when the response has no "orders" key, while pagination starts as a non-null
     * empty Pagination.
     */
    @Expose
    @SerializedName("orders")
    private List<Order> orders = null;
    @Expose
    @SerializedName("pagination")
    private com.vellaza.baselib.model.Pagination pagination = new com.vellaza.baselib.model.Pagination();

    public List<Order> getOrders() {
        return orders;
    }

    public com.vellaza.baselib.model.Pagination getPagination() {
        return pagination;
    }

    public void setOrders(List<Order> orders) {

        this.orders = orders;
    }

    public void setPagination(com.vellaza.baselib.model.Pagination pagination) {

        this.pagination = pagination;
    }

}
