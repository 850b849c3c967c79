/*
 * Loads one order by the int "PRODUCT_ID" extra and fills in its status, total and billing
 * address, plus two lists: the order's items and the custom fields filled in. The title starts as
 * the "ORDER_ID" extra, or the generic order string when that extra is absent, and is replaced by
 * the server's display id once the order arrives. A 404 switches the screen to the not-found
 * layout: it sets notFound and then calls setContentView with getLayoutId again.
 */
package com.vellaza.businesscenterlib.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.adapter.HistoryAdapter;
import com.vellaza.businesscenterlib.adapter.ProductOrderAdapter;
import com.vellaza.businesscenterlib.model.OrderDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One placed order (extra "PRODUCT_ID", its number "ORDER_ID"): status, total, its lines and the
 * custom fields filled in.
 */
public class ProductHistoryDetailActivity extends BaseActivity {
    /**
     * Chooses which layout getLayoutId returns. It is false until a 404 response arrives.
     */
    private boolean notFound;

    @Override
    protected int getLayoutId() {
        return notFound ? R.layout.activity_not_found : R.layout.activity_product_history_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String orderNumber = getIntent().getStringExtra("ORDER_ID");
        setTitle(orderNumber != null ? orderNumber : getString(R.string.order));
        String authorization = "Token token=" + prefManager.getToken() + ",mobile_number=" + prefManager.getMobileNumber();
        // A missing "PRODUCT_ID" extra gives 0, and that value is still sent as the order id.
        ApiClient.getApiService().getOrder(authorization, getIntent().getIntExtra("PRODUCT_ID", 0)).enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                if (response.isSuccessful()) {
                    show(response.body());
                } else if (response.code() == 401) {
                    // Error codes other than 401 and 404 leave the screen as it is and show no
                    // message.
                    handleUnauthorized();
                } else if (response.code() == 404) {
                    // The flag must be set before getLayoutId is called; otherwise the detail
                    // layout would be loaded again.
                    notFound = true;
                    setContentView(getLayoutId());
                    initNotFoundView();
                }
            }

            @Override
            public void onFailure(Call<OrderDetail> call, Throwable t) {
                // On a network failure only a toast is shown, and the screen stays on the detail
                // layout without data.
                Toast.makeText(ProductHistoryDetailActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void show(OrderDetail order) {
        // Replaces the title set in onCreate with the server's display id.
        setTitle(order.getDisplayId());
        ((TextView) findViewById(R.id.txtOrderStatus)).setText(order.getStatus());
        ((TextView) findViewById(R.id.txtOrderTotal)).setText(AppUtils.formatCurrency("" + order.getTotalAmount()));
        ((TextView) findViewById(R.id.txtOrderAddress)).setText(order.getBillingAddress());
        // The item list and the custom field list each get their own vertical layout manager.
        RecyclerView items = findViewById(R.id.recyclerOrderItems);
        items.setLayoutManager(new LinearLayoutManager(this));
        items.setAdapter(new ProductOrderAdapter(this, order.getItems()));
        RecyclerView fields = findViewById(R.id.recyclerOrderFields);
        fields.setLayoutManager(new LinearLayoutManager(this));
        fields.setAdapter(new HistoryAdapter(this, order.getCustomFields()));
    }
}
