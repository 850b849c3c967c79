/*
 * Models a payment link that Gson fills from JSON and that Android can hand between components as
 * a Parcelable. The Parcel constructor reads back, in the same order, the ten fields that
 * writeToParcel writes. The two lists, document_list and interlinks, are not parcelled, so a copy
 * rebuilt from a Parcel has an empty document list and null interlinks. CREATOR is the hook
 * Android calls to rebuild single instances and arrays.
 */
package com.vellaza.baselib.model.payment_link_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellaza.baselib.model.DocumentList;
import com.vellaza.baselib.model.interlink_model.Interlink;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentLink implements Parcelable {


    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("display_id")
    private String display_id;
    /**
     * Gson finds no no-argument constructor in this class, so when it builds an instance this
     * initializer does not run, and a response without "document_list" leaves the field null; the
     * empty list appears only after the Parcel constructor.
     */
    @Expose
    @SerializedName("document_list")
    private List<DocumentList> document_list = new ArrayList<>();
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("interlinks")
    private List<Interlink> interlinks;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price")
    private Float price;
    @Expose
    @SerializedName("is_live")
    private boolean is_live;
    @Expose
    @SerializedName("url")
    String url;
    @Expose
    @SerializedName("url_title")
    String url_title;
    @Expose
    @SerializedName("image_url")
    String imageUrl;


    /**
     * Each read must match writeToParcel in order and type; swapping two string reads would
     * silently swap their values, and a type mismatch shifts every field after it.
     */
    protected PaymentLink(Parcel in) {
        id = in.readInt();
        name = in.readString();
        currency = in.readString();
        // Boxes the read float into price, so a parcelled copy never holds null here.
        price = in.readFloat();
        display_id = in.readString();
        description = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes for
        // is_live.
        is_live = in.readByte() != 0;
        url = in.readString();
        url_title = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(currency);
        // The Parcel needs a float in this slot even when price is null, so a null price or one at
        // or below zero is written as 0; for example 12.5 arrives as 12.5, while -3 or null arrive
        // as 0.0.
        if (price != null && price > 0) {
            dest.writeFloat(this.price);
        } else dest.writeFloat(0);
        dest.writeString(display_id);
        dest.writeString(description);
        dest.writeByte((byte) (is_live ? 1 : 0));
        dest.writeString(url);
        dest.writeString(url_title);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field here is a file descriptor.
        return 0;
    }

    public static final Creator<PaymentLink> CREATOR = new Creator<PaymentLink>() {
        @Override
        public PaymentLink createFromParcel(Parcel in) {
            return new PaymentLink(in);
        }

        @Override
        public PaymentLink[] newArray(int size) {
            return new PaymentLink[size];
        }
    };

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay_id() {
        return display_id;
    }

    public List<DocumentList> getDocument_list() {
        return document_list;
    }

    public int getId() {
        return id;
    }

    public List<Interlink> getInterlinks() {
        return interlinks;
    }

    public String getName() {
        return name;
    }

    public Float getPrice() {
        return price;
    }

    public boolean is_live() {
        return is_live;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_title() {
        return url_title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay_id(String display_id) {
        this.display_id = display_id;
    }

    public void setDocument_list(List<DocumentList> document_list) {
        this.document_list = document_list;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterlinks(List<Interlink> interlinks) {
        this.interlinks = interlinks;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_title(String url_title) {
        this.url_title = url_title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
