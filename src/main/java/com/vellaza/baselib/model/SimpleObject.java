package com.vellaza.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A profile preference or custom field. Field names match JSON keys; for a custom field, data holds
 * the options of a select field and value the text; for a preference, flag tells whether it is chosen.
 */
public class SimpleObject implements Parcelable, Serializable {
    /**
     * A new field must be read in the Parcel constructor and written in writeToParcel at the same
     * position.
     */
    private int id;
    private String name;
    private String value;
    private String type;
    /**
     * Boxed so an absent JSON value stays null.
     */
    private Boolean is_editable;
    private boolean is_mandatory;
    private ArrayList<String> data;
    private boolean flag;

    public SimpleObject() {
    }

    protected SimpleObject(Parcel in) {
        id = in.readInt();
        name = in.readString();
        value = in.readString();
        type = in.readString();
        // Byte 2 stands for null, 1 for true and 0 for false, so an absent editable flag survives
        // the parcel.
        byte editable = in.readByte();
        is_editable = editable == 2 ? null : editable == 1;
        // Any nonzero byte reads as true, which matches the 0 or 1 that is written.
        is_mandatory = in.readByte() != 0;
        // A list written as null comes back null, not empty.
        data = in.createStringArrayList();
        flag = in.readByte() != 0;
    }

    public static final Creator<SimpleObject> CREATOR = new Creator<SimpleObject>() {
        @Override
        public SimpleObject createFromParcel(Parcel in) {
            return new SimpleObject(in);
        }

        @Override
        public SimpleObject[] newArray(int size) {
            return new SimpleObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order of the Parcel constructor
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(type);
        // Only the value 2 reads back as null, so null must keep that code.
        dest.writeByte((byte) (is_editable == null ? 2 : is_editable ? 1 : 0));
        dest.writeByte((byte) (is_mandatory ? 1 : 0));
        dest.writeStringList(data);
        dest.writeByte((byte) (flag ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    /**
     * May return null, so unbox only after a null check.
     */
    public Boolean getIsEditable() {
        return is_editable;
    }

    public boolean getIs_mandatory() {
        return is_mandatory;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
