package com.vellaza.businesscenterlib.event;

import com.vellaza.baselib.model.order_history_list_model.Order;

import java.util.List;

/**
 * A page of the order history: its orders (null unless it succeeded), the HTTP status (0 when the
 * server could not be reached) and the page.
 */
public class OrderListEvent {
    private final List<Order> orders;
    private final int statusCode;
    private final int page;

    public OrderListEvent(List<Order> orders, int statusCode, int page) {
        this.orders = orders;
        this.statusCode = statusCode;
        this.page = page;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Carried with failures too, so a listener knows which page the answer is for.
     */
    public int getPage() {
        return page;
    }
}
