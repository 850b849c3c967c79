package com.vellaza.businesscenterlib.event;

import com.vellaza.baselib.model.payment_link_model.PaymentLink;

import java.util.List;

/**
 * The payment links the server sent (null unless it succeeded) and its HTTP status (0 when it could
 * not be reached).
 */
public class FetchPaymentLinkListEvent {
    private final List<PaymentLink> paymentLinks;
    private final int statusCode;

    public FetchPaymentLinkListEvent(List<PaymentLink> paymentLinks, int statusCode) {
        this.paymentLinks = paymentLinks;
        this.statusCode = statusCode;
    }

    /**
     * Null with any failed or missing answer, so check getStatusCode first.
     */
    public List<PaymentLink> getPaymentLinks() {
        return paymentLinks;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
