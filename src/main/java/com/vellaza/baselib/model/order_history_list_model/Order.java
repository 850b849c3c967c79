/*
 * Holds one order record as Gson fills it from the JSON keys named in each @SerializedName, with a
 * getter and setter per field. Identity rests on id alone, so equals and hashCode let hash sets
 * and list checks treat two copies of the same order as one.
 */
package com.vellaza.baselib.model.order_history_list_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Order {

    @Expose
    @SerializedName("created_at")
    private Date createdAt;
    @Expose
    @SerializedName("display_id")
    private String displayId;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * The primitive counts and amounts read as 0, and payment_status as false, when the JSON
     * leaves their keys out, whereas the boxed id and the object fields stay null.
     */
    @Expose
    @SerializedName("number_of_comments")
    private int numberOfComments;
    @Expose
    @SerializedName("number_of_products")
    private int numberOfProducts;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("total_amount")
    private float total_amount;

    @Expose
    @SerializedName("payment_status")
    private boolean payment_status;

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getDisplayId() {
        return displayId;
    }

    public Integer getId() {
        return id;
    }

    public int getNumberOfComments() {
        return numberOfComments;
    }

    public int getNumberOfProducts() {
        return numberOfProducts;
    }

    public String getStatus() {
        return status;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public boolean isPayment_status() {
        return payment_status;
    }

    public void setCreatedAt(Date createdAt) {

        this.createdAt = createdAt;
    }

    public void setDisplayId(String displayId) {

        this.displayId = displayId;
    }

    public void setId(Integer id) {

        this.id = id;
    }

    public void setNumberOfComments(int numberOfComments) {

        this.numberOfComments = numberOfComments;
    }

    public void setNumberOfProducts(int numberOfProducts) {

        this.numberOfProducts = numberOfProducts;
    }

    public void setPayment_status(boolean payment_status) {
        this.payment_status = payment_status;
    }

    public void setStatus(String status) {

        this.status = status;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    /** One order per server id, so that a page loaded again adds no rows twice. */
    @Override
    public boolean equals(Object other) {
        // Two orders whose ids are both null count as equal here, and an Order never equals an
        // object of another class.
        return other instanceof Order && java.util.Objects.equals(id, ((Order) other).id);
    }

    /**
     * Hashes id alone to stay consistent with equals, so equal orders fall into the same bucket; a
     * null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }
}
