/*
 * Parcelable catalogue category holding its products, with the product count kept as a separate
 * field. The Parcel constructor reads id, name, image URL, count, products and the price flag in
 * the same order writeToParcel writes them, and each Product is written and rebuilt through
 * Product's own Parcelable code. Objects built by the public constructor and objects rebuilt from
 * a parcel both start with interlinks unset.
 */
package com.vellaza.baselib.model.category_list_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellaza.baselib.model.interlink_model.Interlink;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the catalogue with its products; a category without price (has_price false) is
 * only asked for, not paid. Its interlinks are not parcelled.
 */
public class ProductCategory implements Parcelable {
    private Integer id;
    private String name;
    private String image_url;
    private int number_of_products;
    private List<Product> products = new ArrayList<>();
    /**
     * No initializer, and neither constructor sets it, so it is null after either one.
     */
    private List<Interlink> interlinks;
    private boolean has_price;

    /**
     * Stores the given list itself, not a copy. numberOfProducts is taken as given rather than
     * from products.size(), so the two can differ.
     */
    public ProductCategory(Integer id, String name, String imageUrl, int numberOfProducts, List<Product> products, boolean hasPrice) {
        this.id = id;
        this.name = name;
        this.image_url = imageUrl;
        this.number_of_products = numberOfProducts;
        this.products = products;
        this.has_price = hasPrice;
    }

    protected ProductCategory(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image_url = in.readString();
        number_of_products = in.readInt();
        // Gives null when a null list was written, so the empty default list is not kept.
        products = in.createTypedArrayList(Product.CREATOR);
        has_price = in.readByte() != 0;
    }

    public static final Creator<ProductCategory> CREATOR = new Creator<ProductCategory>() {
        @Override
        public ProductCategory createFromParcel(Parcel in) {
            return new ProductCategory(in);
        }

        @Override
        public ProductCategory[] newArray(int size) {
            return new ProductCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must stay the same as the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image_url);
        dest.writeInt(number_of_products);
        dest.writeTypedList(products);
        dest.writeByte((byte) (has_price ? 1 : 0));
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return image_url;
    }

    public int getNumberOfProducts() {
        return number_of_products;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Interlink> getInterlinks() {
        return interlinks;
    }

    public boolean getHasPrice() {
        return has_price;
    }
}
