/*
 * Video entry holding a thumbnail URL and a YouTube id, Parcelable with thumbnail_url written and
 * read first and youtube_id second.
 */
package com.vellaza.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryVideo implements Parcelable {
    private String thumbnail_url;
    private String youtube_id;

    /**
     * The only constructor is private and reads from a Parcel, so code outside this class cannot
     * create one with new.
     */
    private GalleryVideo(Parcel in) {
        thumbnail_url= in.readString();
        youtube_id = in.readString();
    }

    public static final Creator<GalleryVideo> CREATOR = new Creator<GalleryVideo>() {
        @Override
        public GalleryVideo createFromParcel(Parcel in) {
            return new GalleryVideo(in);
        }

        @Override
        public GalleryVideo[] newArray(int size) {
            return new GalleryVideo[size];
        }
    };

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; swapping it would load the id into the
        // thumbnail field.
        dest.writeString(thumbnail_url);
        dest.writeString(youtube_id);
    }
}
