/*
 * Holds an order's billing address, order type, selling price and custom fields, named for Gson by
 * @SerializedName and marked Serializable for Java serialization.
 */
package com.vellaza.baselib.model.post_order_payment_link_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentLinkOrder implements Serializable {

    @Expose
    @SerializedName("billing_address")
    String billing_address;
    @Expose
    @SerializedName("custom_fields")
    private HashMap<String, String> customFields;
    @Expose
    @SerializedName("order_type")
    String order_type;
    @Expose
    @SerializedName("selling_price")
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
     * Unboxes selling_price to a float, so it throws NullPointerException when no price has been
     * set or read.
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

    /**
     * Takes a primitive float, so selling_price cannot be reset to null through this setter.
     */
    public void setSelling_price(float selling_price) {
        this.selling_price = selling_price;
    }
}
