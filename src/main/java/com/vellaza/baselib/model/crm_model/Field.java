/*
 * Describes one custom field and its value as carried in JSON and passed between Android
 * components as a Parcelable. The value can sit in valueString, valueNum, valueDate or valueArray,
 * next to the field's name, type, mandatory flag, choice options, attached documents and an
 * identifier. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order, because a Parcel holds no field names. CREATOR links the two for the platform.
 */
package com.vellaza.baselib.model.crm_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellaza.baselib.model.ChoiceOptions;
import com.vellaza.baselib.model.DocumentList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Field implements Parcelable {

  @SerializedName("id")
  @Expose
  private Integer id;
  @SerializedName("crm_profile_id")
  @Expose
  private Integer crmProfileID;
  @SerializedName("value_string")
  @Expose
  private String valueString;
  @SerializedName("value_num")
  @Expose
  private Double valueNum;
  @SerializedName("value_date")
  @Expose
  private String valueDate;
  @SerializedName("value_array")
  @Expose
  private List<String> valueArray = null;
  @SerializedName("field_name")
  @Expose
  private String fieldName;
  @SerializedName("field_type")
  @Expose
  private String fieldType;
  /**
   * Primitive, so a missing is_mandatory key reads as false.
   */
  @SerializedName("is_mandatory")
  @Expose
  private boolean isMandatory;
  @SerializedName("options")
  @Expose
  private List<ChoiceOptions> options = null;
  @SerializedName("identifier")
  @Expose
  private String identifier;
  @SerializedName("documents")
  @Expose
  private List<DocumentList> documents = null;

  public Field() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Each boxed number is preceded by
   * a marker byte: 0 means null and no payload follows, and any other byte means the value
   * follows. For example, id 5 is stored as byte 1 then int 5, and a null id as the single byte 0.
   */
  protected Field(Parcel in) {
    if (in.readByte() == 0) {
      id = null;
    } else {
      id = in.readInt();
    }
    if (in.readByte() == 0) {
      crmProfileID = null;
    } else {
      crmProfileID = in.readInt();
    }
    valueString = in.readString();
    if (in.readByte() == 0) {
      valueNum = null;
    } else {
      valueNum = in.readDouble();
    }
    valueDate = in.readString();
    valueArray = in.createStringArrayList();
    fieldName = in.readString();
    fieldType = in.readString();
    // Relies on ChoiceOptions.CREATOR, so ChoiceOptions must be Parcelable for the options to read
    // back.
    options = in.createTypedArrayList(ChoiceOptions.CREATOR);
    // Uses DocumentList's class loader to rebuild the elements that writeList wrote.
    documents = in.readArrayList(DocumentList.class.getClassLoader());
    identifier = in.readString();
    // Any nonzero byte reads as true, matching the 1 or 0 written last.
    isMandatory = in.readByte() != 0;
  }

  /**
   * The platform calls createFromParcel to rebuild a Field and newArray to allocate arrays of
   * them.
   */
  public static final Creator<Field> CREATOR = new Creator<Field>() {
    @Override
    public Field createFromParcel(Parcel in) {
      return new Field(in);
    }

    @Override
    public Field[] newArray(int size) {
      return new Field[size];
    }
  };

  public static Parcelable.Creator<Field> getCREATOR() {
    return CREATOR;
  }

  /**
   * Returns 0, meaning the parcel contents include no special objects such as file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public Integer getCrmProfileID() {
    return crmProfileID;
  }

  public List<DocumentList> getDocuments() {
    return documents;
  }

  public String getFieldName() {
    return fieldName;
  }

  public String getFieldType() {
    return fieldType;
  }

  public Integer getId() {
    return id;
  }

  public String getIdentifier() {
    return identifier;
  }

  public List<ChoiceOptions> getOptions() {
    return options;
  }

  public List<String> getValueArray() {
    return valueArray;
  }

  public String getValueDate() {
    return valueDate;
  }

  public Double getValueNum() {
    return valueNum;
  }

  public String getValueString() {
    return valueString;
  }

  public boolean isMandatory() {
    return isMandatory;
  }

  public void setCrmProfileID(Integer crmProfileID) {
    this.crmProfileID = crmProfileID;
  }

  public void setDocuments(List<DocumentList> documents) {
    this.documents = documents;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public void setFieldType(String fieldType) {
    this.fieldType = fieldType;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public void setMandatory(boolean mandatory) {
    isMandatory = mandatory;
  }

  public void setOptions(List<ChoiceOptions> options) {
    this.options = options;
  }

  public void setValueArray(List<String> valueArray) {
    this.valueArray = valueArray;
  }

  public void setValueDate(String valueDate) {
    this.valueDate = valueDate;
  }

  public void setValueNum(Double valueNum) {
    this.valueNum = valueNum;
  }

  public void setValueString(String valueString) {
    this.valueString = valueString;
  }

  /**
   * The field order here is the wire format. Any new field must be added at the same position in
   * the Parcel constructor, or every later read is shifted.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (id == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(id);
    }
    if (crmProfileID == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(crmProfileID);
    }
    dest.writeString(valueString);
    if (valueNum == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeDouble(valueNum);
    }
    dest.writeString(valueDate);
    dest.writeStringList(valueArray);
    dest.writeString(fieldName);
    dest.writeString(fieldType);
    dest.writeTypedList(options);
    dest.writeList(documents);
    dest.writeString(identifier);
    dest.writeByte((byte) (isMandatory ? 1 : 0));
  }
}
