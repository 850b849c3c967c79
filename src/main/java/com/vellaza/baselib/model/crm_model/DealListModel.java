package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.SimpleObject;
import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.List;

/**
 * One page of deals, with flags for what the current user may do with them.
 */
public class DealListModel {

  /**
   * These are boxed Booleans, so null is a third state besides true and false. Unboxing a null
   * value throws NullPointerException.
   */
  @c_2(a = "can_add")
  @a_2
  private Boolean canAdd;
  @c_2(a = "can_reassign")
  @a_2
  private Boolean canReassign;
  @c_2(a = "deals")
  @a_2
  private List<Deal> deals = null;
  @c_2(a = "departments")
  @a_2
  private List<SimpleObject> departments;

  public DealListModel() {
  }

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
