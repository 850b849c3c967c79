/*
 * Bundles the settings for a lead list query: sort direction and sort key, a search string, a
 * department id, a list of CRMFilterModel filters and an is_assigned switch. Every value except
 * is_assigned can be set only through the six-argument constructor, because the class has no other
 * setter for them.
 */
package com.vellaza.baselib.model.crm_model;

import java.util.List;

public class FetchLeadsRequestModel {
  private String direction;
  private String sort_by;
  private String query;
  private Integer department_id;
  private List<CRMFilterModel> filter_data;
  /**
   * Primitive, so the empty constructor leaves it false.
   */
  private boolean is_assigned;

  public FetchLeadsRequestModel() {
  }

  public FetchLeadsRequestModel(String direction, String sort_by, String query,
      Integer department_id, List<CRMFilterModel> filter_data, boolean is_assigned) {
    this.direction = direction;
    this.sort_by = sort_by;
    this.query = query;
    this.department_id = department_id;
    this.filter_data = filter_data;
    this.is_assigned = is_assigned;
  }

  public Integer getDepartment_id() {
    return department_id;
  }

  public String getDirection() {
    return direction;
  }

  public List<CRMFilterModel> getFilter_data() {
    return filter_data;
  }

  public String getQuery() {
    return query;
  }

  public String getSort_by() {
    return sort_by;
  }

  public boolean isIs_assigned() {
    return is_assigned;
  }

  public void setIs_assigned(boolean is_assigned) {
    this.is_assigned = is_assigned;
  }
}
