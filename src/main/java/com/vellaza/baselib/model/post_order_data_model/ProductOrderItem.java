/*
 * Describes one line of a product order: product id, quantity, selling price, size and colour.
 * When Gson is set to honour @Expose, only the marked fields take part in JSON, and colorId,
 * costPrice, key and sizeId carry local values beside them. Every field, marked or not, still goes
 * through Java serialization.
 */
package com.vellaza.baselib.model.post_order_data_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductOrderItem implements Serializable {

    @Expose
    @SerializedName("color")
    private String color;
    private String colorId;
    private Float costPrice;
    private String key;
    @Expose
    @SerializedName("product_id")
    private Integer productId;
    @Expose
    @SerializedName("quantity")
    private Integer quantity;
    @Expose
    @SerializedName("selling_price")
    private Float sellingPrice;
    @Expose
    @SerializedName("size")
    private String size;
    private String sizeId;

    public String getColor() {
        return color;
    }

    public String getColorId() {
        return colorId;
    }

    public Float getCostPrice() {
        return costPrice;
    }

    public String getKey() {
        return key;
    }

    public Integer getProductId() {
        return productId;
    }

    /**
     * Returns the boxed Integer, which is null until it is set; unboxing it into an int then
     * throws NullPointerException.
     */
    public Integer getQuantity() {
        return quantity;
    }

    public Float getSellingPrice() {
        return sellingPrice;
    }

    public String getSize() {
        return size;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setColor(String color) {

        this.color = color;
    }

    public void setColorId(String colorId) {

        this.colorId = colorId;
    }

    /**
     * Takes a primitive float, so this setter cannot clear costPrice back to null.
     */
    public void setCostPrice(float costPrice) {

        this.costPrice = costPrice;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProductId(Integer productId) {

        this.productId = productId;
    }

    public void setQuantity(Integer quantity) {

        this.quantity = quantity;
    }

    public void setSellingPrice(Float sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSizeId(String sizeId) {

        this.sizeId = sizeId;
    }

}
