/*
 * Holds one page of leads from JSON, together with the priority and stage option lists as
 * ChoiceOptions, the id read from crm_lead_stage_id, two permission flags and the Pagination
 * object. Gson fills it through the empty constructor, while the five-argument constructor sets
 * only some of the fields.
 */
package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.ChoiceOptions;
import com.vellaza.baselib.model.Pagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchLeadsResponseModel {
  @SerializedName("access_all")
  @Expose
  private Boolean accessAll;
  @SerializedName("can_add")
  @Expose
  private Boolean canAdd;
  /**
   * Primitive int, so a response without crm_lead_stage_id leaves it at 0 instead of null, and a 0
   * cannot be told apart from an absent key.
   */
  @SerializedName("crm_lead_stage_id")
  @Expose
  private int crmLeadStageFieldId;
  /**
   * Initialised to null, so an absent priority key yields null rather than an empty list; the same
   * holds for stage and crm_leads.
   */
  @SerializedName("priority")
  @Expose
  private List<ChoiceOptions> priority = null;
  @SerializedName("stage")
  @Expose
  private List<ChoiceOptions> stage = null;
  @SerializedName("crm_leads")
  @Expose
  private List<CrmLead> crmLeads = null;
  @SerializedName("pagination")
  @Expose
  private Pagination pagination;

  public FetchLeadsResponseModel() {

  }

  /**
   * Leaves accessAll null and crmLeadStageFieldId at 0, so when building the object by hand those
   * two must be set through their setters.
   */
  public FetchLeadsResponseModel(Boolean canAdd, List<ChoiceOptions> priority,
      List<ChoiceOptions> stage,
      List<CrmLead> crmLeads, Pagination pagination) {
    this.canAdd = canAdd;
    this.priority = priority;
    this.stage = stage;
    this.crmLeads = crmLeads;
    this.pagination = pagination;
  }

  public Boolean getAccessAll() {
    return accessAll;
  }

  public Boolean getCanAdd() {
    return canAdd;
  }

  public int getCrmLeadStageFieldId() {
    return crmLeadStageFieldId;
  }

  public List<CrmLead> getCrmLeads() {
    return crmLeads;
  }

  public Pagination getPagination() {
    return pagination;
  }

  public List<ChoiceOptions> getPriority() {
    return priority;
  }

  public List<ChoiceOptions> getStage() {
    return stage;
  }

  public void setAccessAll(Boolean accessAll) {
    this.accessAll = accessAll;
  }

  public void setCanAdd(Boolean canAdd) {
    this.canAdd = canAdd;
  }

  public void setCrmLeadStageFieldId(int crmLeadStageFieldId) {
    this.crmLeadStageFieldId = crmLeadStageFieldId;
  }

  public void setCrmLeads(List<CrmLead> crmLeads) {
    this.crmLeads = crmLeads;
  }

  public void setPagination(Pagination pagination) {
    this.pagination = pagination;
  }

  public void setPriority(List<ChoiceOptions> priority) {
    this.priority = priority;
  }

  public void setStage(List<ChoiceOptions> stage) {
    this.stage = stage;
  }
}
