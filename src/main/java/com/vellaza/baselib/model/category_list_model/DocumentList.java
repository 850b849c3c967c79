/*
 * Parcelable wrapper around one image URL string, written and read as a single string so the
 * Parcel constructor and writeToParcel stay in step. A null URL comes back as null, because
 * Parcel's writeString and readString carry null through.
 */
package com.vellaza.baselib.model.category_list_model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a product.
 */
public class DocumentList implements Parcelable {
    private String direct_upload_url;

    protected DocumentList(Parcel in) {
        direct_upload_url = in.readString();
    }

    public static final Creator<DocumentList> CREATOR = new Creator<DocumentList>() {
        @Override
        public DocumentList createFromParcel(Parcel in) {
            return new DocumentList(in);
        }

        @Override
        public DocumentList[] newArray(int size) {
            return new DocumentList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(direct_upload_url);
    }

    /**
     * Returned as stored; the URL is not checked here.
     */
    public String getDirectUploadUrl() {
        return direct_upload_url;
    }
}
