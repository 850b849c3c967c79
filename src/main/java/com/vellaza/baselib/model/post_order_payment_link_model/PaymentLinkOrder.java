package com.vellaza.baselib.model.post_order_payment_link_model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Order request body for a payment link, built from price, billing data and custom fields.
 */
public class PaymentLinkOrder implements Serializable {

    @a_2
    @c_2(a = "billing_address")
    String billing_address;
    @a_2
    @c_2(a = "custom_fields")
    private HashMap<String, String> customFields;
    @a_2
    @c_2(a = "order_type")
    String order_type;
    /**
     * Stored boxed but exposed as primitive: getSelling_price unboxes it and throws
     * NullPointerException if it was never set.
     */
    @a_2
    @c_2(a = "selling_price")
    Float selling_price;

    public String getBilling_address() {
        return billing_address;
    }

    public HashMap<String, String> getCustomFields() {
        return customFields;
    }

    public String getOrder_type() {
        return order_type;
    }

    /**
     * Callers must ensure setSelling_price has run before calling this.
     */
    public float getSelling_price() {
        return selling_price;
    }

    public void setBilling_address(String billing_address) {
        this.billing_address = billing_address;
    }

    public void setCustomFields(HashMap<String, String> customFields) {
        this.customFields = customFields;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setSelling_price(float selling_price) {
        this.selling_price = selling_price;
    }
}
