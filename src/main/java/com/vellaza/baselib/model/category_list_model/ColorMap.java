/*
 * Parcelable pair of a colour id and its hex string, both held as strings. The Parcel constructor
 * reads them in the order writeToParcel writes them, id then hex, and CREATOR relies on this to
 * rebuild the object when it is unparcelled.
 */
package com.vellaza.baselib.model.category_list_model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One colour of a product, as "#rrggbb".
 */
public class ColorMap implements Parcelable {
    private String id;
    private String hex_color;

    protected ColorMap(Parcel in) {
        id = in.readString();
        hex_color = in.readString();
    }

    public static final Creator<ColorMap> CREATOR = new Creator<ColorMap>() {
        @Override
        public ColorMap createFromParcel(Parcel in) {
            return new ColorMap(in);
        }

        @Override
        public ColorMap[] newArray(int size) {
            return new ColorMap[size];
        }
    };

    /**
     * Nothing in this object needs a special content flag, such as a file descriptor, so it
     * reports 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(hex_color);
    }

    public String getId() {
        return id;
    }

    public String getHexColor() {
        return hex_color;
    }
}
