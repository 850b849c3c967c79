package com.vellaza.baselib.model.crm_model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Client detail response: the client plus the permission flags for the current user.
 */
public class ClientDetailModel {

    @a_2
    @c_2(a = "crm_client")
    private CrmClient crmClient;
    @a_2
    @c_2(a = "can_add")
    private Boolean canAdd;
    @a_2
    @c_2(a = "can_reassign")
    private Boolean canReassign;
    @a_2
    @c_2(a = "me")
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
