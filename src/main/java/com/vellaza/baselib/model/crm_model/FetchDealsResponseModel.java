/*
 * Same shape as FetchClientsResponseModel but for deals: the CrmDeal entries under crm_deals, the
 * Pagination for the page and a can_add flag, set by Gson or by the three-argument constructor.
 */
package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.Pagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchDealsResponseModel {

  /**
   * Holds CrmDeal, not the Deal type that DealListModel uses. It is null when crm_deals is absent.
   */
  @SerializedName("crm_deals")
  @Expose
  private List<CrmDeal> crmDeals = null;
  @SerializedName("pagination")
  @Expose
  private Pagination pagination;
  @SerializedName("can_add")
  @Expose
  private Boolean canAdd;

  public FetchDealsResponseModel() {}

  /**
   * Stores all three references as passed, without copying the list.
   */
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
