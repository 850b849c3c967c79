/*
 * Pairs an order status with an int index; both are set by the constructor and read back only
 * through the getters.
 */
package com.vellaza.businesscenterlib.event;

import com.vellaza.baselib.model.create_order_model.OrderStatus;

public class OrderStatusWithIndex {

private final int index;
private OrderStatus status;

public OrderStatusWithIndex(int index, OrderStatus status) {
    this.index = index;
    this.status = status;
}


public int getIndex() {
    return index;
}

public OrderStatus getStatus() {
    return status;
}
}
