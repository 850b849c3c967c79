/*
 * Photo entry with a full URL, a thumbnail URL and text, passed as a Parcelable; writeToParcel and
 * the private Parcel constructor move the three strings in the same order: url, thumbnail_url,
 * text.
 */
package com.vellaza.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryPhotos implements Parcelable {
    private String url;
    private String thumbnail_url;
    private String text;

    /**
     * Public no-argument constructor for building an instance in code; its fields start null.
     */
    public GalleryPhotos(){}

    private GalleryPhotos(Parcel in) {
        url = in.readString();
        thumbnail_url = in.readString();
        text = in.readString();
    }

    public static final Creator<GalleryPhotos> CREATOR = new Creator<GalleryPhotos>() {
        @Override
        public GalleryPhotos createFromParcel(Parcel in) {
            return new GalleryPhotos(in);
        }

        @Override
        public GalleryPhotos[] newArray(int size) {
            return new GalleryPhotos[size];
        }
    };

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so unset fields survive the
        // round trip.
        dest.writeString(url);
        dest.writeString(thumbnail_url);
        dest.writeString(text);
    }
}
