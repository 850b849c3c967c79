/*
 * Shows one payment link's name and price, loads the business center custom fields into an
 * adapter, and on the send button checks the billing address and those fields before posting an
 * order against the link's id. The authorization header is built once in onCreate from the saved
 * token and mobile number, and both requests use it. The fields arrive asynchronously, so send()
 * may run before the adapter exists; in that case it skips field validation and sends an empty
 * custom field map. Any order type other than "request" stops at a toast before anything is
 * checked or sent.
 */
package com.vellaza.businesscenterlib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.model.business_center_model.BusinessCenterCustomFieldsResponseModel;
import com.vellaza.baselib.model.create_order_model.CreateOrderModel;
import com.vellaza.baselib.model.payment_link_model.PaymentLink;
import com.vellaza.baselib.model.post_order_payment_link_model.PaymentLinkOrder;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.adapter.BusinessFieldAdapter;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The order summary of one payment link (extra "BUNDLE" with "TITLE" and "PAYMENTLINK_OBJECT"):
 * its price, the billing address and the order's custom fields, sent as the kind of order that
 * "REQUEST_TYPE_STRING" names. Only requests are sent; payment is not enabled.
 */
public class PaymentLinkSummaryActivity extends BaseActivity {
    /**
     * Read from the bundle in onCreate. Its id is the target of the order request, and its price
     * becomes the order's selling price.
     */
    private PaymentLink paymentLink;
    /**
     * Only the exact value "request" lets send() go on; a missing extra (null) is treated like any
     * other type.
     */
    private String orderType;
    /**
     * Stays null until the fields request succeeds, and stays null if that request fails or
     * returns an error other than 401.
     */
    private BusinessFieldAdapter fieldsAdapter;
    /**
     * Has the form "Token token=<token>,mobile_number=<number>", and the same value is used for
     * the fields request and the order request.
     */
    private String authorization;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_link_summary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the drawer's menu icon and shows the up arrow, so this screen navigates back
        // instead of opening the drawer.
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The caller must supply the "BUNDLE" extra, and it must hold "TITLE" and
        // "PAYMENTLINK_OBJECT"; the lines below read from it directly.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        setTitle(bundle.getString("TITLE"));
        paymentLink = bundle.getParcelable("PAYMENTLINK_OBJECT");
        orderType = getIntent().getStringExtra("REQUEST_TYPE_STRING");
        authorization = "Token token=" + prefManager.getToken() + ",mobile_number=" + prefManager.getMobileNumber();
        ((TextView) findViewById(R.id.txtLinkName)).setText(paymentLink.getName());
        ((TextView) findViewById(R.id.txtLinkPrice)).setText(AppUtils.formatCurrency("" + paymentLink.getPrice()));
        final RecyclerView fields = findViewById(R.id.recyclerLinkFields);
        fields.setLayoutManager(new LinearLayoutManager(this));
        // This request is asynchronous, so the send button set up below can be pressed before the
        // adapter exists.
        ApiClient.getApiService().getBusinessCenterCustomFields(authorization, currentLocale)
                .enqueue(new Callback<BusinessCenterCustomFieldsResponseModel>() {
                    @Override
                    public void onResponse(Call<BusinessCenterCustomFieldsResponseModel> call, Response<BusinessCenterCustomFieldsResponseModel> response) {
                        if (response.isSuccessful()) {
                            // The adapter starts with an empty value map, so every field begins
                            // blank.
                            fieldsAdapter = new BusinessFieldAdapter(PaymentLinkSummaryActivity.this,
                                    response.body().getBusinessCenterFields(), new HashMap<>());
                            fields.setAdapter(fieldsAdapter);
                        } else if (response.code() == 401) {
                            // A 401 goes to the shared unauthorized handling; any other error code
                            // leaves the field list empty and shows no message.
                            handleUnauthorized();
                        }
                    }

                    @Override
                    public void onFailure(Call<BusinessCenterCustomFieldsResponseModel> call, Throwable t) {
                        // On a network failure only a toast is shown, and the adapter stays null.
                        Toast.makeText(PaymentLinkSummaryActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                });
        findViewById(R.id.btnSendLinkOrder).setOnClickListener(v -> send());
    }

    private void send() {
        if (!"request".equals(orderType)) {
            Toast.makeText(this, R.string.payment_not_enabled, Toast.LENGTH_SHORT).show();
            return;
        }
        EditText address = findViewById(R.id.edtLinkBillingAddress);
        TextView addressError = findViewById(R.id.txtLinkAddressError);
        // The address is trimmed, so an address made only of spaces counts as missing. The error
        // label is set on every press, so it hides again once the address is filled in.
        boolean addressMissing = TextUtils.isEmpty(address.getText().toString().trim());
        addressError.setVisibility(addressMissing ? View.VISIBLE : View.GONE);
        // Because of short-circuiting, validate() is not called when the address is missing. An
        // adapter with no rows never blocks sending.
        if (addressMissing || (fieldsAdapter != null && fieldsAdapter.getItemCount() > 0 && !fieldsAdapter.validate())) {
            return;
        }
        PaymentLinkOrder order = new PaymentLinkOrder();
        order.setOrder_type(orderType);
        order.setBilling_address(address.getText().toString().trim());
        order.setSelling_price(paymentLink.getPrice());
        // Without an adapter, the order is sent with an empty custom field map.
        order.setCustomFields(fieldsAdapter != null ? fieldsAdapter.getValues() : new HashMap<>());
        ApiClient.getApiService().createPaymentLinkOrder(authorization, paymentLink.getId(), order).enqueue(new Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, Response<CreateOrderModel> response) {
                if (response.isSuccessful()) {
                    // On success the form is hidden and a confirmation holding the server's
                    // display id for the order is shown in its place.
                    findViewById(R.id.llLinkSummaryForm).setVisibility(View.GONE);
                    TextView sent = findViewById(R.id.txtLinkOrderSent);
                    sent.setText(getString(R.string.link_request_sent, response.body().getOrderStatus().getDisplayId()));
                    sent.setVisibility(View.VISIBLE);
                } else if (response.code() == 401) {
                    handleUnauthorized();
                } else {
                    // For any other error code a toast is shown and the form stays, so the user
                    // can press send again.
                    Toast.makeText(PaymentLinkSummaryActivity.this, R.string.api_request_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                Toast.makeText(PaymentLinkSummaryActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
