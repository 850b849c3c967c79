/*
 * Gathers the values for a deal request: a map from string keys to FieldValueModel answers, plus
 * the list, department, lead, client and app user ids and a location string. It is built with the
 * empty constructor and filled through setters. The getters only return what was set, and nothing
 * is checked or defaulted, so any id left unset stays null.
 */
package com.vellaza.baselib.model.crm_model;

import java.util.HashMap;

public class DealRequestModel {
    private HashMap<String,FieldValueModel> deal_resources;
    private Integer crm_list_id;
    private Integer department_id;
    private Integer crm_lead_id, crm_client_id;
    private Integer appuser_id;
    private String location;

    public DealRequestModel(){

    }

    public Integer getAppUserId() {
        return appuser_id;
    }

    public Integer getCrmClientId() {
        return crm_client_id;
    }

    public Integer getCrmLeadId() {
        return crm_lead_id;
    }

    public Integer getCrmListId() {
        return crm_list_id;
    }

    public HashMap<String, FieldValueModel> getDealResources() {
        return deal_resources;
    }

    public Integer getDepartmentId() {
        return department_id;
    }

    public String getLocation() {
        return location;
    }

    public void setAppUserId(Integer appuser_id) {
        this.appuser_id = appuser_id;
    }

    public void setCrmClientId(Integer crm_client_id) {
        this.crm_client_id = crm_client_id;
    }

    public void setCrmLeadId(Integer crm_lead_id) {
        this.crm_lead_id = crm_lead_id;
    }

    public void setCrmListId(Integer crm_list_id) {
        this.crm_list_id = crm_list_id;
    }

    public void setDealResources(HashMap<String, FieldValueModel> deal_resources) {
        this.deal_resources = deal_resources;
    }

    public void setDepartmentId(Integer department_id) {
        this.department_id = department_id;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
