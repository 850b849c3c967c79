package com.vellaza.baselib.model.crm_model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.ArrayList;

/**
 * One section of a CRM overview. Every field is a boxed type or a list, so any of them can be null
 * when nothing set it.
 */
public class CrmOverviewSection {
  @c_2(a = "count")
  @a_2
  private Integer count;
  @c_2(a = "id")
  @a_2
  private String id;
  @c_2(a = "key")
  @a_2
  private String key;
  @c_2(a = "label")
  @a_2
  private String label;
  @c_2(a = "show_label")
  @a_2
  private Boolean showLabel;
  @c_2(a = "type")
  @a_2
  private String type;
  @c_2(a = "value")
  @a_2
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
