package com.vellaza.baselib.model.create_order_model;

/**
 * The server's answer to an order: its status.
 */
public class CreateOrderModel {
    /**
     * There is no setter, so this stays null unless the response fills it.
     */
    private OrderStatus order_status;

    public OrderStatus getOrderStatus() {
        return order_status;
    }
}
