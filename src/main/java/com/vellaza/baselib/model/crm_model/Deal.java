package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.task_model.Author;
import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.List;

/**
 * One deal with its custom field values and the ids and names of its owning department, list and
 * app user.
 */
public class Deal {

  /**
   * Starts as null, not an empty list. Callers must check for null before iterating.
   */
  @c_2(a = "fields")
  @a_2
  private List<Field> fields = null;
  @c_2(a = "id")
  @a_2
  private Integer id;
  @c_2(a = "department_id")
  @a_2
  private Integer departmentId;
  @c_2(a = "crm_client_id")
  @a_2
  private Integer crmClientId;
  @c_2(a = "crm_list_id")
  @a_2
  private Integer crmListId;
  @c_2(a = "appuser_id")
  @a_2
  private Integer appuserId;
  @c_2(a = "department_name")
  @a_2
  private String departmentName;
  @c_2(a = "appuser_name")
  @a_2
  private String appuserName;
  @c_2(a = "author")
  @a_2
  private Author author;
  @c_2(a = "created_at")
  @a_2
  private String createdAt;

  public Deal() {
  }

  /**
   * The parameter order does not follow the field order: crmListId comes before appuserId, and
   * crmClientId comes fifth. Calls that pass arguments by position must follow this signature.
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
