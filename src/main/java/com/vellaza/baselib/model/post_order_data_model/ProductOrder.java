/*
 * Holds a product order as Gson maps it to and from JSON: billing address, order type, an
 * additional charge, free-form custom fields and the line items. Because it implements
 * Serializable, Java serialization can copy it whole. That works only if every value it holds,
 * including the List implementation passed to setProductOrderItems, is serializable too.
 */
package com.vellaza.baselib.model.post_order_data_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ProductOrder implements Serializable {

    /**
     * An int, so a charge with a fractional part cannot be held here.
     */
    @Expose
    @SerializedName("additional_charge")
    private int additionalCharge;
    @Expose
    @SerializedName("billing_address")
    private String billingAddress;
    @Expose
    @SerializedName("custom_fields")
    private HashMap<String, String> customFields;
    @Expose
    @SerializedName("order_type")
    private String orderType;
    /**
     * Null until setProductOrderItems is called or the JSON carries "product_order_items".
     */
    @Expose
    @SerializedName("product_order_items")
    private List<ProductOrderItem> productOrderItems = null;

    public int getAdditionalCharge() {
        return additionalCharge;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public HashMap<String, String> getCustomFields() {
        return customFields;
    }

    public String getOrderType() {
        return orderType;
    }

    public List<ProductOrderItem> getProductOrderItems() {
        return productOrderItems;
    }

    public void setAdditionalCharge(int additionalCharge) {

        this.additionalCharge = additionalCharge;
    }

    public void setBillingAddress(String billingAddress) {

        this.billingAddress = billingAddress;
    }

    public void setCustomFields(HashMap<String, String> customFields) {
        this.customFields = customFields;
    }

    public void setOrderType(String orderType) {

        this.orderType = orderType;
    }

    public void setProductOrderItems(List<ProductOrderItem> productOrderItems) {

        this.productOrderItems = productOrderItems;
    }

}
