/*
 * Carries one page of app users together with the Pagination object sent alongside them. The list
 * and the pagination are stored by reference, so later changes to a list passed in or returned are
 * seen on both sides.
 */
package com.vellaza.baselib.model.crm_model;

import com.vellaza.baselib.model.AppuserInfo;
import com.vellaza.baselib.model.Pagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssigneesResponseModel {

    @Expose
    @SerializedName("pagination")
    private Pagination pagination;
    /**
     * Stays null, not empty, when the response has no appusers key.
     */
    @Expose
    @SerializedName("appusers")
    private List<AppuserInfo> appusers = null;

    public AssigneesResponseModel() {
    }

    public AssigneesResponseModel(List<AppuserInfo> appusers, Pagination pagination) {
        this.appusers = appusers;
        this.pagination = pagination;
    }

    public List<AppuserInfo> getAppusers() {
        return appusers;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setAppusers(List<AppuserInfo> appusers) {
        this.appusers = appusers;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
