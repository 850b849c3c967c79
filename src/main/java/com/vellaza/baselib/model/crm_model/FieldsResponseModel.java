package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.SimpleObject;
import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.List;

/**
 * The field definitions and the lists a user picks from when creating a CRM entry.
 */
public class FieldsResponseModel {
  @c_2(a = "crm_profile_fields")
  @a_2
  private List<Field> crmProfileFields = null;
  @c_2(a = "crm_list")
  @a_2
  private List<SimpleObject> crmList = null;
  @c_2(a = "departments")
  @a_2
  private List<SimpleObject> departments = null;
  /**
   * A primitive int, so it reads as 0 when no value is set.
   */
  @c_2(a = "current_appuser_id")
  @a_2
  private int currentAppUserId;
  /**
   * A primitive boolean, so it defaults to false when no value is set.
   */
  @c_2(a = "is_assignee_mandatory")
  @a_2
  private boolean isAssigneeMandatory;

  public FieldsResponseModel() {
  }

  /**
   * currentAppUserId arrives as an Integer and is unboxed into an int field. Passing null throws
   * NullPointerException.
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
