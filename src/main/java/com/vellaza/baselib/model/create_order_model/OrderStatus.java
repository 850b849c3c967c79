package com.vellaza.baselib.model.create_order_model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.io.Serializable;

/**
 * Model of an order's status; each field is filled from the JSON key named in its c_2 annotation.
 */
public class OrderStatus implements Serializable {


    @a_2
    @c_2(a = "id")
    private int id;
    @a_2
    @c_2(a = "amount")
    private Float amount;
    @a_2
    @c_2(a = "type")
    private String type;
    @a_2
    @c_2(a = "payment_id")
    private int payment_id;
    @a_2
    @c_2(a = "display_id")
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

    /**
     * Takes a primitive float, so a null amount cannot be set back through this method.
     */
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
