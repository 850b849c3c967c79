package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.Pagination;
import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.List;

/**
 * One page of CRM clients together with its pagination data and the add permission.
 */
public class FetchClientsResponseModel {

  /**
   * Starts as null, not an empty list, so check it before iterating.
   */
  @c_2(a = "crm_clients")
  @a_2
  private List<CrmClient> crmClients = null;
  @c_2(a = "pagination")
  @a_2
  private Pagination pagination;
  @c_2(a = "can_add")
  @a_2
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
