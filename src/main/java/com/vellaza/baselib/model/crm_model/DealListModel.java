/*
 * Wraps one deal list response: the Deal entries, the departments as SimpleObject items, and two
 * Boolean permission flags read from can_add and can_reassign. It is filled by Gson or by the
 * four-argument constructor and read back through plain getters.
 */
package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.SimpleObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealListModel {

  /**
   * Boxed, so it is null when can_add is absent, and unboxing it in that case throws
   * NullPointerException; the same holds for canReassign.
   */
  @SerializedName("can_add")
  @Expose
  private Boolean canAdd;
  @SerializedName("can_reassign")
  @Expose
  private Boolean canReassign;
  @SerializedName("deals")
  @Expose
  private List<Deal> deals = null;
  @SerializedName("departments")
  @Expose
  private List<SimpleObject> departments;

  public DealListModel() {
  }

  /**
   * The parameter order puts deals before the two flags, unlike the field declarations.
   */
  public DealListModel(List<Deal> deals, Boolean canAdd,
      Boolean canReassign, List<SimpleObject> departments) {
    this.deals = deals;
    this.canAdd = canAdd;
    this.canReassign = canReassign;
    this.departments = departments;
  }

  public Boolean getCanAdd() {
    return canAdd;
  }

  public Boolean getCanReassign() {
    return canReassign;
  }

  public List<Deal> getDeals() {
    return deals;
  }

  public List<SimpleObject> getDepartments() {
    return departments;
  }

  public void setCanAdd(Boolean canAdd) {
    this.canAdd = canAdd;
  }

  public void setCanReassign(Boolean canReassign) {
    this.canReassign = canReassign;
  }

  public void setDeals(List<Deal> deals) {
    this.deals = deals;
  }

  public void setDepartments(List<SimpleObject> departments) {
    this.departments = departments;
  }
}
