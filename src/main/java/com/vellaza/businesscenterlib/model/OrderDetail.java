/*
 * Holds one placed order as the server returns it. ProductHistoryDetailActivity reads its display
 * id, status, total, billing address, item lines and custom field map.
 */
package com.vellaza.businesscenterlib.model;

import com.vellaza.baselib.model.product_history_detail_model.ProductOrderItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One placed order: its number, status and total, its lines and the custom fields filled in.
 */
public class OrderDetail {
    private String display_id;
    private String status;
    private String order_type;
    /**
     * A float; the detail screen turns it into a string before formatting it as currency.
     */
    private float total_amount;
    private String billing_address;
    private ArrayList<ProductOrderItem> items;
    /**
     * Maps each custom field to the value entered for it, and is handed directly to the history
     * adapter for display.
     */
    private HashMap<String, String> custom_fields;

    public String getDisplayId() {
        return display_id;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderType() {
        return order_type;
    }

    public float getTotalAmount() {
        return total_amount;
    }

    public String getBillingAddress() {
        return billing_address;
    }

    public ArrayList<ProductOrderItem> getItems() {
        return items;
    }

    public HashMap<String, String> getCustomFields() {
        return custom_fields;
    }
}
