/*
 * Wraps one CrmClient with the canAdd and canReassign permission flags and a me flag, all read
 * from the same JSON object.
 */
package com.vellaza.baselib.model.crm_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientDetailModel {

    @Expose
    @SerializedName("crm_client")
    private CrmClient crmClient;
    /**
     * Boxed Boolean, so it stays null when the key is absent, and a direct if (getCanAdd()) then
     * throws NullPointerException. The same holds for canReassign.
     */
    @Expose
    @SerializedName("can_add")
    private Boolean canAdd;
    @Expose
    @SerializedName("can_reassign")
    private Boolean canReassign;
    /**
     * Primitive, so it defaults to false when the key is missing.
     */
    @Expose
    @SerializedName("me")
    private boolean me;

    public ClientDetailModel() {
    }

    public ClientDetailModel(CrmClient crmClient) {
        this.crmClient = crmClient;
    }

    public Boolean getCanAdd() {
        return canAdd;
    }

    public Boolean getCanReassign() {
        return canReassign;
    }

    public CrmClient getCrmClient() {
        return crmClient;
    }

    public boolean isMe() {
        return me;
    }

    public void setCanAdd(Boolean canAdd) {
        this.canAdd = canAdd;
    }

    public void setCanReassign(Boolean canReassign) {
        this.canReassign = canReassign;
    }

    public void setCrmClient(CrmClient crmClient) {
        this.crmClient = crmClient;
    }

    public void setMe(boolean me) {
        this.me = me;
    }
}
