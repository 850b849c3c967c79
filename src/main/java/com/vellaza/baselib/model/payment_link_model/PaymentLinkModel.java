/*
 * Wraps a payment-link response with a single link under "payment_link" and a list under
 * "payment_links", each mapped by Gson; whichever key the JSON omits stays null.
 */
package com.vellaza.baselib.model.payment_link_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentLinkModel {

    @Expose
    @SerializedName("payment_link")
    private PaymentLink paymentLink;
    @Expose
    @SerializedName("payment_links")
    private List<PaymentLink> paymentLinks = null;

    public PaymentLink getPaymentLink() {
        return paymentLink;
    }

    public List<PaymentLink> getPaymentLinks() {
        return paymentLinks;
    }

    public void setPaymentLink(PaymentLink paymentLink) {
        this.paymentLink = paymentLink;
    }

    public void setPaymentLinks(List<PaymentLink> paymentLinks) {
        this.paymentLinks = paymentLinks;
    }
}
