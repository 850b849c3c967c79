/*
 * Describes one deal as received in JSON: its own id, the department, list, client and app user it
 * belongs to with their display names, the author, a creation timestamp string and a list of Field
 * entries carrying its custom values. DealListModel holds these in its deals list. Objects come
 * either from Gson through the empty constructor or from the ten-argument constructor. Every other
 * member is a getter or setter that stores and returns references unchanged.
 */
package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.task_model.Author;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Deal {

  /**
   * Each Field carries one custom value of the deal. The field starts as null, so an absent fields
   * key yields null rather than an empty list.
   */
  @SerializedName("fields")
  @Expose
  private List<Field> fields = null;
  @SerializedName("id")
  @Expose
  private Integer id;
  @SerializedName("department_id")
  @Expose
  private Integer departmentId;
  @SerializedName("crm_client_id")
  @Expose
  private Integer crmClientId;
  @SerializedName("crm_list_id")
  @Expose
  private Integer crmListId;
  @SerializedName("appuser_id")
  @Expose
  private Integer appuserId;
  @SerializedName("department_name")
  @Expose
  private String departmentName;
  @SerializedName("appuser_name")
  @Expose
  private String appuserName;
  @SerializedName("author")
  @Expose
  private Author author;
  @SerializedName("created_at")
  @Expose
  private String createdAt;

  /**
   * Lets the object be created reflectively, and leaves every field null.
   */
  public Deal() {
  }

  /**
   * The argument order differs from the field order: crmListId comes before appuserId, and
   * crmClientId after it, so positional callers must follow the signature, not the field list. The
   * lists and the Author are stored by reference.
   */
  public Deal(Integer id, Integer departmentId, Integer crmListId,
      Integer appuserId, Integer crmClientId, String departmentName,
      String appuserName, Author author, String createdAt,
      List<Field> fields) {
    this.id = id;
    this.departmentId = departmentId;
    this.crmListId = crmListId;
    this.crmClientId = crmClientId;
    this.appuserId = appuserId;
    this.departmentName = departmentName;
    this.appuserName = appuserName;
    this.author = author;
    this.createdAt = createdAt;
    this.fields = fields;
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

  public Integer getCrmClientId() {
    return crmClientId;
  }

  public Integer getCrmListId() {
    return crmListId;
  }

  public Integer getDepartmentId() {
    return departmentId;
  }

  public String getDepartmentName() {
    return departmentName;
  }

  public List<Field> getFields() {
    return fields;
  }

  public Integer getId() {
    return id;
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

  public void setCrmClientId(Integer crmClientId) {
    this.crmClientId = crmClientId;
  }

  public void setCrmListId(Integer crmListId) {
    this.crmListId = crmListId;
  }

  public void setDepartmentId(Integer departmentId) {
    this.departmentId = departmentId;
  }

  public void setDepartmentName(String departmentName) {
    this.departmentName = departmentName;
  }

  public void setFields(List<Field> fields) {
    this.fields = fields;
  }

  public void setId(Integer id) {
    this.id = id;
  }
}
