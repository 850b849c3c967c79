/*
 * Carries one page of CRM clients from JSON under crm_clients, with the Pagination object for that
 * page and a can_add flag. It is filled by Gson or by the three-argument constructor.
 */
package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.Pagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchClientsResponseModel {

  /**
   * Null until set, so a response without crm_clients leaves getCrmClients returning null, not an
   * empty list.
   */
  @SerializedName("crm_clients")
  @Expose
  private List<CrmClient> crmClients = null;
  @SerializedName("pagination")
  @Expose
  private Pagination pagination;
  /**
   * Boxed, so an absent can_add key leaves it null.
   */
  @SerializedName("can_add")
  @Expose
  private Boolean canAdd;

  public FetchClientsResponseModel() {}

  public FetchClientsResponseModel(List<CrmClient> crmClients, Pagination pagination,
      Boolean canAdd) {
    this.crmClients = crmClients;
    this.pagination = pagination;
    this.canAdd = canAdd;
  }

  public Boolean getCanAdd() {
    return canAdd;
  }

  public List<CrmClient> getCrmClients() {
    return crmClients;
  }

  public Pagination getPagination() {
    return pagination;
  }

  public void setCanAdd(Boolean canAdd) {
    this.canAdd = canAdd;
  }

  public void setCrmClients(List<CrmClient> crmClients) {
    this.crmClients = crmClients;
  }

  public void setPagination(Pagination pagination) {
    this.pagination = pagination;
  }
}
