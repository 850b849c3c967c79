/*
 * A Parcelable pair of option id and text that can be passed between screens in a Bundle or
 * Intent.
 */
package com.vellaza.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a select field: the id sent back to the server and the text shown.
 */
public class ChoiceOptions implements Parcelable {
    private String id;
    private String text;

    protected ChoiceOptions(Parcel in) {
        // Reads in the order writeToParcel writes, id then text; changing one order without the
        // other swaps the two fields.
        id = in.readString();
        text = in.readString();
    }

    public static final Creator<ChoiceOptions> CREATOR = new Creator<ChoiceOptions>() {
        @Override
        public ChoiceOptions createFromParcel(Parcel in) {
            return new ChoiceOptions(in);
        }

        @Override
        public ChoiceOptions[] newArray(int size) {
            return new ChoiceOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
