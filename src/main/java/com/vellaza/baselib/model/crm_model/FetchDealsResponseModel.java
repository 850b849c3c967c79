package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.Pagination;
import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.List;

/**
 * One page of CRM deals together with its pagination data and the add permission.
 */
public class FetchDealsResponseModel {

  /**
   * Starts as null, not an empty list, so check it before iterating.
   */
  @c_2(a = "crm_deals")
  @a_2
  private List<CrmDeal> crmDeals = null;
  @c_2(a = "pagination")
  @a_2
  private Pagination pagination;
  @c_2(a = "can_add")
  @a_2
  private Boolean canAdd;

  public FetchDealsResponseModel() {}

  public FetchDealsResponseModel(List<CrmDeal> crmDeals, Pagination pagination, Boolean canAdd) {
    this.crmDeals = crmDeals;
    this.pagination = pagination;
    this.canAdd = canAdd;
  }

  public Boolean getCanAdd() {
    return canAdd;
  }

  public List<CrmDeal> getCrmDeals() {
    return crmDeals;
  }

  public Pagination getPagination() {
    return pagination;
  }

  public void setCanAdd(Boolean canAdd) {
    this.canAdd = canAdd;
  }

  public void setCrmDeals(List<CrmDeal> crmDeals) {
    this.crmDeals = crmDeals;
  }

  public void setPagination(Pagination pagination) {
    this.pagination = pagination;
  }
}
