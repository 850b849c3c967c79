/*
 * Carries a payment gateway's credentials as Gson reads them: the gateway name, the merchant id,
 * the secret, and the value the JSON sends under "id".
 */
package com.vellaza.baselib.model.payment_credentail_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentCredential {

    @SerializedName("gateway")
    @Expose
    private String gateway;
    /**
     * The JSON key "id" lands in the field named key, so getKey and setKey read and write what the
     * response calls id.
     */
    @SerializedName("id")
    @Expose
    private String key;
    @SerializedName("merchant_id")
    @Expose
    private String merchantId;
    @SerializedName("secret")
    @Expose
    private String secret;

    public String getGateway() {
        return gateway;
    }

    public String getKey() {
        return key;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSecret() {
        return secret;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
