/*
 * Holds one report row and can travel in a Bundle or Intent as a Parcelable. The public
 * constructor builds the offline form, leaving id and comment_count at 0 and reference_number
 * null. The Parcel constructor and writeToParcel must handle the same eight values in the same
 * order, or the fields are read back wrong.
 */
package com.vellaza.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One report of the user's list: sent ones as the server lists them, and ones saved offline (status
 * "offline", image a local file path).
 */
public class MyReportItem implements Parcelable {
    private int id;
    private String reference_number;
    private String address;
    private Category category;
    private String status;
    private String image;
    private int comment_count;
    private Date created_at;

    /** The category of a report, by name. */
    public static class Category {
        private String name;

        public Category(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public MyReportItem(String address, String categoryName, String status, String image, Date createdAt) {
        this.address = address;
        this.category = new Category(categoryName);
        this.status = status;
        this.image = image;
        this.created_at = createdAt;
    }

    protected MyReportItem(Parcel in) {
        id = in.readInt();
        reference_number = in.readString();
        address = in.readString();
        String categoryName = in.readString();
        // A null name in the parcel stands for no category, so a null category survives the round
        // trip.
        category = categoryName == null ? null : new Category(categoryName);
        status = in.readString();
        image = in.readString();
        comment_count = in.readInt();
        long date = in.readLong();
        // -1 stands for a missing date, matching what writeToParcel writes for null; any other
        // value is milliseconds since the epoch.
        created_at = date == -1 ? null : new Date(date);
    }

    public static final Creator<MyReportItem> CREATOR = new Creator<MyReportItem>() {
        @Override
        public MyReportItem createFromParcel(Parcel in) {
            return new MyReportItem(in);
        }

        @Override
        public MyReportItem[] newArray(int size) {
            return new MyReportItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(reference_number);
        dest.writeString(address);
        // Only the name is written; the parcel constructor wraps it in a new Category.
        dest.writeString(category == null ? null : category.getName());
        dest.writeString(status);
        dest.writeString(image);
        dest.writeInt(comment_count);
        dest.writeLong(created_at == null ? -1 : created_at.getTime());
    }

    public int getId() {
        return id;
    }

    public String getReferenceNumber() {
        return reference_number;
    }

    public String getAddress() {
        return address;
    }

    public Category getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public int getComment_count() {
        return comment_count;
    }

    public Date getCreatedAt() {
        return created_at;
    }
}
