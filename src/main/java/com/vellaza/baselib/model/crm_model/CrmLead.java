/*
 * Describes one CRM lead with its owner, follow-up details, name, priority, stage, timestamps,
 * author and Field entries. Gson fills it from JSON, and it moves between Android components as a
 * Parcelable. The only constructor is the protected Parcel one, so outside subclasses instances
 * come from CREATOR or from Gson, which can build objects without calling a constructor. author,
 * crmDealId and crmListId are not parceled, so they are null on any copy rebuilt from a Parcel.
 */
package com.vellaza.baselib.model.crm_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellaza.baselib.model.task_model.Author;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrmLead implements Parcelable {

    /**
     * Android recreates instances through this field: createFromParcel passes the Parcel to the
     * protected constructor, and newArray allocates an empty array.
     */
    public static final Parcelable.Creator<CrmLead> CREATOR = new Parcelable.Creator<CrmLead>() {
        @Override
        public CrmLead createFromParcel(Parcel source) {
            return new CrmLead(source);
        }

        @Override
        public CrmLead[] newArray(int size) {
            return new CrmLead[size];
        }
    };
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("appuser_id")
    private Integer appuserId;
    @Expose
    @SerializedName("appuser_name")
    private String appuserName;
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
    /**
     * Typed Object, so Gson stores whatever the JSON holds. A JSON number becomes a Double (12
     * arrives as 12.0), a string stays a String, a nested object becomes a map, and null stays
     * null; crmListId behaves the same way.
     */
    @Expose
    @SerializedName("crm_deal_id")
    private Object crmDealId;
    @Expose
    @SerializedName("crm_list_id")
    private Object crmListId;
    @Expose
    @SerializedName("author")
    private Author author;
    @Expose
    @SerializedName("fields")
    private List<Field> fields = null;
    /**
     * Filled from the JSON key name, while its accessors use leadName.
     */
    @Expose
    @SerializedName("name")
    private String leadName = null;
    @Expose
    @SerializedName("priority")
    private String priority = null;
    @Expose
    @SerializedName("stage")
    private String stage = null;
    /**
     * The explicit null initializers here and above equal the default value, so any field the JSON
     * omits stays null.
     */
    @Expose
    @SerializedName("updated_at")
    private String updated_at = null;

    /**
     * Reads in the same order writeToParcel writes: id and appuserId each behind a presence byte,
     * then the strings, the Field list, and finally leadName, priority, stage and updated_at.
     * Reordering one side alone misaligns every value after it.
     */
    protected CrmLead(Parcel in) {


        // A presence byte of 0 means the id was null and no int follows; otherwise the int is read
        // next, so an id of 42 arrives as byte 1 followed by 42.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        this.appuserId = in.readByte() == 0 ? null : in.readInt();
        this.appuserName = in.readString();
        this.displayId = in.readString();
        this.followUpNote = in.readString();
        this.followUpTime = in.readString();
        this.createdAt = in.readString();
        // Field.CREATOR rebuilds each element, and a list written as null comes back null, not
        // empty.
        this.fields = in.createTypedArrayList(Field.CREATOR);
        this.leadName = in.readString();
        this.priority = in.readString();
        this.stage = in.readString();
        this.updated_at = in.readString();
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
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

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getCrmDealId() {
        return crmDealId;
    }

    public Object getCrmListId() {
        return crmListId;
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

    public String getLeadName() {
        return leadName;
    }

    public String getPriority() {
        return priority;
    }

    public String getStage() {
        return stage;
    }

    public String getUpdated_at() {
        return updated_at;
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

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCrmDealId(Object crmDealId) {
        this.crmDealId = crmDealId;
    }

    public void setCrmListId(Object crmListId) {
        this.crmListId = crmListId;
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

    public void setLeadName(String leadName) {
        this.leadName = leadName;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Writes the mirror of the Parcel constructor and ignores flags. Any field not written here is
     * dropped when the object crosses a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence flag goes before each nullable Integer, so the reader knows whether an int
        // follows.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        if (this.appuserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.appuserId);
        }
        dest.writeString(this.appuserName);
        dest.writeString(this.displayId);
        dest.writeString(this.followUpNote);
        dest.writeString(this.followUpTime);
        dest.writeString(this.createdAt);
        dest.writeTypedList(this.fields);
        dest.writeString(this.leadName);
        dest.writeString(this.priority);
        dest.writeString(this.stage);
        dest.writeString(this.updated_at);
    }
}
