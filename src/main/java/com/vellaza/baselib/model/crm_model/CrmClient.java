/*
 * Describes one CRM client: deal count, total amount, follow-up details, owner, author and a list
 * of Field entries. Gson fills it from JSON, and Android passes it between components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order, since a Parcel carries no field names. The author field is neither written nor read
 * there, so an instance rebuilt from a Parcel has a null author.
 */
package com.vellaza.baselib.model.crm_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellaza.baselib.model.task_model.Author;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrmClient implements Parcelable {

    /**
     * Android finds this static field by name to recreate instances. createFromParcel hands the
     * Parcel to the protected constructor, and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<CrmClient> CREATOR = new Parcelable.Creator<CrmClient>() {
        @Override
        public CrmClient createFromParcel(Parcel source) {
            return new CrmClient(source);
        }

        @Override
        public CrmClient[] newArray(int size) {
            return new CrmClient[size];
        }
    };
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("client_name")
    private String clientName;
    @Expose
    @SerializedName("number_of_deals")
    private Integer numberOfDeals;
    @Expose
    @SerializedName("total_amount")
    private Double totalAmount;
    @Expose
    @SerializedName("appuser_id")
    private Integer appuserId;
    @Expose
    @SerializedName("display_id")
    private String displayId;
    @Expose
    @SerializedName("follow_up_note")
    private String followUpNote;
    @Expose
    @SerializedName("follow_up_time")
    private String followUpTime;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("appuser_name")
    private String appuserName;
    @Expose
    @SerializedName("author")
    private Author author;
    /**
     * Null until set or filled from JSON. Field must itself be Parcelable, because its CREATOR is
     * used to rebuild this list.
     */
    @Expose
    @SerializedName("fields")
    private List<Field> fields = null;

    public CrmClient() {
    }

    /**
     * Mirrors writeToParcel step by step. Moving or adding a read here without the matching write
     * shifts every later value, so clientName, for example, would receive bytes meant for another
     * field.
     */
    protected CrmClient(Parcel in) {

        // A presence byte precedes each boxed number: 0 means null and nothing follows, while any
        // other value means the number comes next. An id of 7 arrives as byte 1 followed by int 7.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        this.clientName = in.readString();
        if (in.readByte() == 0) {
            this.numberOfDeals = null;
        } else {
            this.numberOfDeals = in.readInt();
        }
        if (in.readByte() == 0) {
            this.totalAmount = null;
        } else {
            this.totalAmount = in.readDouble();
        }
        // Same presence-byte rule, written as a conditional expression.
        this.appuserId = in.readByte() == 0 ? null : in.readInt();
        this.displayId = in.readString();
        this.followUpNote = in.readString();
        this.followUpTime = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.appuserName = in.readString();
        // Returns null when a null list was written and an empty list when an empty one was
        // written, so that difference survives the round trip.
        this.fields = in.createTypedArrayList(Field.CREATOR);
    }

    /**
     * Parameters are positional and several share a type: id, appuserId and numberOfDeals are all
     * Integer, and seven String values come in a different order from the fields. Swapped
     * arguments therefore compile without error.
     */
    public CrmClient(Integer id, Integer appuserId, String displayId, String followUpNote, String followUpTime, String createdAt, String updatedAt, String appuserName, Author author, List<Field> fields, String clientName, Integer numberOfDeals, Double totalAmount) {
        this.id = id;
        this.appuserId = appuserId;
        this.displayId = displayId;
        this.followUpNote = followUpNote;
        this.followUpTime = followUpTime;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.appuserName = appuserName;
        this.author = author;
        this.fields = fields;
        this.clientName = clientName;
        this.numberOfDeals = numberOfDeals;
        this.totalAmount = totalAmount;
    }

    /**
     * Returns 0 because the parcel stores no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getAppuserId() {
        return appuserId;
    }

    public String getAppuserName() {
        return appuserName;
    }

    public Author getAuthor() {
        return author;
    }

    public String getClientName() {
        return clientName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDisplayId() {
        return displayId;
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getFollowUpNote() {
        return followUpNote;
    }

    public String getFollowUpTime() {
        return followUpTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getNumberOfDeals() {
        return numberOfDeals;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAppuserId(Integer appuserId) {
        this.appuserId = appuserId;
    }

    public void setAppuserName(String appuserName) {
        this.appuserName = appuserName;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setFollowUpNote(String followUpNote) {
        this.followUpNote = followUpNote;
    }

    public void setFollowUpTime(String followUpTime) {
        this.followUpTime = followUpTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNumberOfDeals(Integer numberOfDeals) {
        this.numberOfDeals = numberOfDeals;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        dest.writeString(this.clientName);
        if (this.numberOfDeals == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.numberOfDeals);
        }
        if (this.totalAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Written as a full 64-bit double, so a total of 1250.75 comes back unchanged.
            dest.writeDouble(this.totalAmount);
        }
        if (this.appuserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.appuserId);
        }
        dest.writeString(this.displayId);
        dest.writeString(this.followUpNote);
        dest.writeString(this.followUpTime);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.appuserName);
        // writeTypedList records the list size and calls each Field's writeToParcel. A null list
        // is marked as null, and createTypedArrayList reads it back that way.
        dest.writeTypedList(this.fields);
    }
}
