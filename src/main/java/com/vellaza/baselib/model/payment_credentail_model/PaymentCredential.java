package com.vellaza.baselib.model.payment_credentail_model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Gateway credential fields read from the JSON response.
 */
public class PaymentCredential {

    @c_2(a = "gateway")
    @a_2
    private String gateway;
    /**
     * Field is named key but maps to the JSON key id, so renaming either side breaks the mapping.
     */
    @c_2(a = "id")
    @a_2
    private String key;
    @c_2(a = "merchant_id")
    @a_2
    private String merchantId;
    /**
     * The secret is held as a plain String in memory for as long as this object lives.
     */
    @c_2(a = "secret")
    @a_2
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
