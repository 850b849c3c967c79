package com.vellaza.baselib.model.product_history_detail_model;

/**
 * One line of a placed order: the product, its category, the chosen colour and size, the count and
 * the price.
 */
public class ProductOrderItem {
    private String name;
    /**
     * Price and quantity are boxed, so a missing value is null and unboxing it directly would
     * throw. The price is a Float here, unlike PriceMap's string.
     */
    private Float price;
    private Integer quantity;
    private String image_url;
    private String category_name;
    private String color;
    private String size;

    public String getName() {
        return name;
    }

    public Float getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getCategoryName() {
        return category_name;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }
}
