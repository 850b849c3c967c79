/*
 * Parcelable record of one product size with its id, its price and its price before the discount,
 * all kept as strings exactly as received. writeToParcel writes id, price, display_price and size,
 * and the Parcel constructor reads them back in that same order. A new field must be added at the
 * same position in both methods.
 */
package com.vellaza.baselib.model.category_list_model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One size of a product with its price; display_price is the price before the discount.
 */
public class PriceMap implements Parcelable {
    private String id;
    /**
     * Held as text, so any sum or comparison with display_price means parsing both strings first.
     */
    private String price;
    private String display_price;
    private String size;

    protected PriceMap(Parcel in) {
        id = in.readString();
        price = in.readString();
        display_price = in.readString();
        size = in.readString();
    }

    public static final Creator<PriceMap> CREATOR = new Creator<PriceMap>() {
        @Override
        public PriceMap createFromParcel(Parcel in) {
            return new PriceMap(in);
        }

        @Override
        public PriceMap[] newArray(int size) {
            return new PriceMap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(price);
        dest.writeString(display_price);
        dest.writeString(size);
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getDisplayPrice() {
        return display_price;
    }

    public String getSize() {
        return size;
    }
}
