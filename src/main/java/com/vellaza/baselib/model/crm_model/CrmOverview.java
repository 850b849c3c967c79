/*
 * Holds CRM overview data as a map from each key of the crm_overview JSON object to its list of
 * CrmOverviewSection, plus an is_own flag.
 */
package com.vellaza.baselib.model.crm_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CrmOverview {

    @Expose
    @SerializedName("crm_overview")
    private Map<String, List<CrmOverviewSection>> crmOverviewMap = null;

    /**
     * Primitive, so it is false unless the JSON sets it or setIsOwn is called; the constructor
     * does not touch it.
     */
    @Expose
    @SerializedName("is_own")
    private boolean isOwn;

    public CrmOverview(Map<String, List<CrmOverviewSection>> crmOverviewMap) {
        this.crmOverviewMap = crmOverviewMap;
    }

    public Map<String, List<CrmOverviewSection>> getCrmOverviewMap() {
        return crmOverviewMap;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setCrmOverviewMap(Map<String, List<CrmOverviewSection>> crmOverviewMap) {
        this.crmOverviewMap = crmOverviewMap;
    }

    public void setIsOwn(boolean isOwn) {
        this.isOwn = isOwn;
    }

}
