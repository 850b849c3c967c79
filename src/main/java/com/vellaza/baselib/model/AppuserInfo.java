/*
 * Profile of the app user, carrying the auth token, identity fields, edit and ownership flags, and
 * lists of preferences and custom fields. It can travel as a Parcelable, through the Parcel
 * constructor and writeToParcel, which must move the same fields in the same order, or through
 * Java serialization, which covers every non-transient field.
 */
package com.vellaza.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppuserInfo implements Parcelable, Serializable {
    private int code;
    private String auth_token;
    private boolean is_first_time;

    private String mobile_number;
    private String name;
    private boolean is_name_editable;
    /**
     * Boxed Boolean, unlike the other flags, so it can be null when no value was set; the getter
     * then returns null, and unboxing that would throw.
     */
    private Boolean is_mobile_number_editable;
    /**
     * Both lists start empty, so the getters return a usable list unless a setter stores null;
     * Java serialization of these lists also needs their elements to be serializable.
     */
    private List<SimpleObject> preferences = new ArrayList<>();
    private List<SimpleObject> custom_fields = new ArrayList<>();
    private Boolean is_private;
    private boolean is_owner;
    private int id;
    private boolean is_name_mandatory;


    public AppuserInfo() {
    }


    public String getAuthToken() {
        return this.auth_token;
    }

    public int getCode() {
        return this.code;
    }

    public List<SimpleObject> getCustomFields() {
        return this.custom_fields;
    }

    public int getId() {
        return this.id;
    }

    public Boolean getIsPrivate() {
        return this.is_private;
    }

    public Boolean getIs_mobile_number_editable() {
        return this.is_mobile_number_editable;
    }

    public boolean getIs_name_editable() {
        return this.is_name_editable;
    }

    public boolean getIs_name_mandatory() {
        return is_name_mandatory;
    }

    public String getMobileNumber() {
        return this.mobile_number;
    }

    public String getName() {
        return this.name;
    }

    public List<SimpleObject> getPreferences() {
        return this.preferences;
    }

    public boolean isIs_owner() {
        return is_owner;
    }

    public boolean is_first_time() {
        return is_first_time;
    }

    public void setAuthToken(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCustomFields(List<SimpleObject> custom_fields) {
        this.custom_fields = custom_fields;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPrivate(Boolean is_private) {
        this.is_private = is_private;
    }

    public void setIs_first_time(boolean is_first_time) {
        this.is_first_time = is_first_time;
    }

    public void setIs_mobile_number_editable(Boolean is_mobile_number_editable) {
        this.is_mobile_number_editable = is_mobile_number_editable;
    }

    public void setIs_name_editable(boolean is_name_editable) {
        this.is_name_editable = is_name_editable;
    }

    public void setIs_name_mandatory(boolean is_name_mandatory) {
        this.is_name_mandatory = is_name_mandatory;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }

    public void setMobileNumber(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreferences(List<SimpleObject> preferences) {
        this.preferences = preferences;
    }



    /**
     * Reads in this order: mobile number, name, the name-editable, owner and mobile-editable flags
     * as one byte each (non-zero means true), preferences, custom fields, id.
     */
    protected AppuserInfo(Parcel in) {
        mobile_number = in.readString();
        name = in.readString();
        is_name_editable = in.readByte() != 0;
        is_owner = in.readByte() != 0;
        // A null flag was written as 0, so after the round trip it comes back FALSE rather than
        // null.
        is_mobile_number_editable = in.readByte() != 0;
        // readList appends into the list it is given, so a fresh list is made first for each.
        preferences = new ArrayList<SimpleObject>();
        in.readList(this.preferences, SimpleObject.class.getClassLoader());
        custom_fields = new ArrayList<SimpleObject>();
        in.readList(this.custom_fields, SimpleObject.class.getClassLoader());
        id = in.readInt();
    }

    public static final Creator<AppuserInfo> CREATOR = new Creator<AppuserInfo>() {
        @Override
        public AppuserInfo createFromParcel(Parcel in) {
            return new AppuserInfo(in);
        }

        @Override
        public AppuserInfo[] newArray(int size) {
            return new AppuserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order of the Parcel constructor
        dest.writeString(mobile_number);
        dest.writeString(name);
        dest.writeByte((byte) (is_name_editable ? 1 : 0));
        dest.writeByte((byte) (is_owner ? 1 : 0));
        // Boolean.TRUE.equals treats null as false without unboxing, so no NullPointerException is
        // raised.
        dest.writeByte((byte) (Boolean.TRUE.equals(is_mobile_number_editable) ? 1 : 0));
        // Each element must be a type Parcel.writeValue can handle, or writing throws at runtime.
        dest.writeList(this.preferences);
        dest.writeList(this.custom_fields);
        dest.writeInt(id);
    }
}
