/*
 * Holds one order's id, amount, type, payment id and display id as Gson fills them from JSON. It
 * is Serializable, so the whole object can travel through Java serialization. Getters and setters
 * read and replace fields without any checks.
 */
package com.vellaza.baselib.model.create_order_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model of an order's status; each field is filled from the JSON key named in its SerializedName annotation.
 */
public class OrderStatus implements Serializable {


    /**
     * Primitive int, so an absent id key leaves 0; payment_id behaves the same way.
     */
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * Boxed, so a missing amount stays null, but setAmount takes a primitive float and can never
     * store null. Unboxing a null getAmount() result throws NullPointerException.
     */
    @Expose
    @SerializedName("amount")
    private Float amount;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("payment_id")
    private int payment_id;
    @Expose
    @SerializedName("display_id")
    private String displayId;

    public Float getAmount() {
        return amount;
    }

    public String getDisplayId() {
        return displayId;
    }

    public int getId() {
        return id;
    }

    public int getPayment_id() {
        return payment_id;
    }

    public String getType() {
        return type;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
