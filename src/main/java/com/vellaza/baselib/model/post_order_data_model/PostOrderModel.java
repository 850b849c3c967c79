package com.vellaza.baselib.model.post_order_data_model;

/**
 * The body of an order request: {"product_order": {...}}.
 */
public class PostOrderModel {
    /**
     * There is no getter; only the field name gives the request its "product_order" key, so keep
     * the name as it is.
     */
    private ProductOrder product_order;

    public void setProductOrder(ProductOrder productOrder) {
        this.product_order = productOrder;
    }
}
