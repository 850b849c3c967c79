/*
 * Carries the form metadata for CRM profiles from JSON: the Field definitions, the lists and
 * departments as SimpleObject items, the current app user's id, and whether an assignee is
 * mandatory. Gson fills it through the empty constructor, and callers can use the five-argument
 * constructor instead.
 */
package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.SimpleObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldsResponseModel {
  /**
   * Initialised to null, as are crm_list and departments, so absent keys give null lists rather
   * than empty ones.
   */
  @SerializedName("crm_profile_fields")
  @Expose
  private List<Field> crmProfileFields = null;
  @SerializedName("crm_list")
  @Expose
  private List<SimpleObject> crmList = null;
  @SerializedName("departments")
  @Expose
  private List<SimpleObject> departments = null;
  /**
   * Primitive int, so an absent current_appuser_id key leaves it at 0.
   */
  @SerializedName("current_appuser_id")
  @Expose
  private int currentAppUserId;
  /**
   * Primitive boolean, so a missing is_assignee_mandatory key reads as false.
   */
  @SerializedName("is_assignee_mandatory")
  @Expose
  private boolean isAssigneeMandatory;

  public FieldsResponseModel() {
  }

  /**
   * currentAppUserId arrives as an Integer and is unboxed into the int field, so passing null
   * throws NullPointerException.
   */
  public FieldsResponseModel(List<Field> crmProfileFields,
      List<SimpleObject> crmList, List<SimpleObject> departments, Integer currentAppUserId,
      boolean isAssigneeMandatory) {
    this.crmProfileFields = crmProfileFields;
    this.crmList = crmList;
    this.departments = departments;
    this.currentAppUserId = currentAppUserId;
    this.isAssigneeMandatory = isAssigneeMandatory;
  }

  public List<SimpleObject> getCrmList() {
    return crmList;
  }

  public List<Field> getCrmProfileFields() {
    return crmProfileFields;
  }

  public int getCurrentAppUserId() {
    return currentAppUserId;
  }

  public List<SimpleObject> getDepartments() {
    return departments;
  }

  public boolean isAssigneeMandatory() {
    return isAssigneeMandatory;
  }

  public void setAssigneeMandatory(boolean assigneeMandatory) {
    isAssigneeMandatory = assigneeMandatory;
  }

  public void setCrmList(List<SimpleObject> crmList) {
    this.crmList = crmList;
  }

  public void setCrmProfileFields(List<Field> crmProfileFields) {
    this.crmProfileFields = crmProfileFields;
  }

  public void setCurrentAppUserId(int currentAppUserId) {
    this.currentAppUserId = currentAppUserId;
  }

  public void setDepartments(List<SimpleObject> departments) {
    this.departments = departments;
  }
}
