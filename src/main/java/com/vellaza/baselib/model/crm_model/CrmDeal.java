/*
 * Describes one CRM deal as Gson reads it from JSON: owner, client, name, closing date, amount and
 * payment mode. Unlike CrmClient, it is neither Parcelable nor Serializable, so it cannot be put
 * into a Bundle as is. Client and owner appear as flat id and name pairs rather than nested
 * objects, and every date stays the raw string from the response.
 */
package com.vellaza.baselib.model.crm_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CrmDeal {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("display_id")
    private String displayId;
    /**
     * appuserId and appuserName are separate values, so changing one through its setter does not
     * update the other; the same holds for crmClientId and clientName.
     */
    @Expose
    @SerializedName("appuser_id")
    private Integer appuserId;
    @Expose
    @SerializedName("appuser_name")
    private String appuserName;
    @Expose
    @SerializedName("crm_client_id")
    private Integer crmClientId;
    @Expose
    @SerializedName("client_name")
    private String clientName;
    @Expose
    @SerializedName("deal_name")
    private String dealName;
    /**
     * Kept as the server's string; this class does no date parsing or time zone handling.
     */
    @Expose
    @SerializedName("closing_date")
    private String closingDate;
    /**
     * Boxed Double, null when the response omits it, so callers that unbox it must check for null
     * first.
     */
    @Expose
    @SerializedName("deal_amount")
    private Double dealAmount;
    /**
     * Free text here; the class enforces no set of allowed values.
     */
    @Expose
    @SerializedName("payment_mode")
    private String paymentMode;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    /**
     * Lets Gson and callers create an empty deal whose fields are all null until set.
     */
    public CrmDeal() {
    }

    /**
     * Takes all twelve fields positionally. updatedAt comes before createdAt here, the reverse of
     * the field order, and both are String, so swapping them still compiles.
     */
    public CrmDeal(Integer id, String displayId, Integer appuserId, String appuserName, Integer crmClientId, String clientName, String dealName, String closingDate, Double dealAmount, String paymentMode, String updatedAt, String createdAt) {
        this.id = id;
        this.displayId = displayId;
        this.appuserId = appuserId;
        this.appuserName = appuserName;
        this.crmClientId = crmClientId;
        this.clientName = clientName;
        this.dealName = dealName;
        this.closingDate = closingDate;
        this.dealAmount = dealAmount;
        this.paymentMode = paymentMode;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
    }

    public Integer getAppuserId() {
        return appuserId;
    }

    public String getAppuserName() {
        return appuserName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClosingDate() {
        return closingDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getCrmClientId() {
        return crmClientId;
    }

    public Double getDealAmount() {
        return dealAmount;
    }

    public String getDealName() {
        return dealName;
    }

    public String getDisplayId() {
        return displayId;
    }

    public Integer getId() {
        return id;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAppuserId(Integer appuserId) {
        this.appuserId = appuserId;
    }

    public void setAppuserName(String appuserName) {
        this.appuserName = appuserName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClosingDate(String closingDate) {
        this.closingDate = closingDate;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCrmClientId(Integer crmClientId) {
        this.crmClientId = crmClientId;
    }

    public void setDealAmount(Double dealAmount) {
        this.dealAmount = dealAmount;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
