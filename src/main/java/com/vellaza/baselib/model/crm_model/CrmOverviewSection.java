/*
 * Plain data holder that Gson fills from a JSON object with the keys count, id, key, label,
 * show_label, type and value, each exposed through a getter and setter pair with no checks or
 * derived values.
 */
package com.vellaza.baselib.model.crm_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CrmOverviewSection {
  @SerializedName("count")
  @Expose
  private Integer count;
  @SerializedName("id")
  @Expose
  private String id;
  @SerializedName("key")
  @Expose
  private String key;
  @SerializedName("label")
  @Expose
  private String label;
  /**
   * Boxed Boolean, so a missing show_label key leaves it null rather than false, and code that
   * unboxes it must allow for that.
   */
  @SerializedName("show_label")
  @Expose
  private Boolean showLabel;
  @SerializedName("type")
  @Expose
  private String type;
  /**
   * Kept as a mutable ArrayList, and the getter returns this same instance, so changes made
   * through it alter this object.
   */
  @SerializedName("value")
  @Expose
  private ArrayList<String> value;

  public Integer getCount() {
    return count;
  }

  public String getId() {
    return id;
  }

  public String getKey() {
    return key;
  }

  public String getLabel() {
    return label;
  }

  public Boolean getShowLabel() {
    return showLabel;
  }

  public String getType() {
    return type;
  }

  public ArrayList<String> getValue() {
    return value;
  }

  public void setCount(Integer count) {
    this.count = count;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setShowLabel(Boolean showLabel) {
    this.showLabel = showLabel;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setValue(ArrayList<String> value) {
    this.value = value;
  }
}
