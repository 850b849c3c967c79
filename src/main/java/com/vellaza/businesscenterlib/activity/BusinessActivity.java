/*
 * Shows a two-entry business menu: tapping the payment entry opens PaymentLinkListActivity and the
 * categories entry opens CategoriesListPaymentActivity, each with a fade, after which this screen
 * finishes. Back behaviour depends on the is_from_list extra, which PaymentLinkListActivity sets
 * when it reopens this screen; with it, the host app's main activity is started with clear-top
 * before this screen finishes.
 */
package com.vellaza.businesscenterlib.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.businesscenterlib.R;

public class BusinessActivity extends BaseActivity implements View.OnClickListener  {

    LinearLayout paymentButton;
    LinearLayout categoriesButton;

    private ApiService appService = ApiClient.getApiService();

    SessionManager linkHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linkHelper = new SessionManager(this);
        // With the drawer indicator off, the toolbar shows the up arrow enabled below instead of
        // the drawer icon.
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        toolbar.setTitle(getResources().getString(R.string.title_activity_business_center));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StateListDrawable drawable = com.vellaza.baselib.util.DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        paymentButton =  (LinearLayout) findViewById(R.id.llBusinessPayment);
        paymentButton.setBackground(drawable);
        categoriesButton =  (LinearLayout) findViewById(R.id.llBusinessCategories);
        // A second selector is built rather than reusing the first, because a StateListDrawable
        // holds the pressed state of the view it is attached to.
        StateListDrawable drawableCategories = com.vellaza.baselib.util.DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        categoriesButton.setBackground(drawableCategories);

        paymentButton.setOnClickListener(this);
        categoriesButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow acts; every item, handled or not, is reported as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleRefresh(10L);
        AppUtils.trackEvent(this, "BusinessCenterOptions", null, null);
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Opened from the list screen: return to the host app's main screen
        if(getIntent().getBooleanExtra("is_from_list", false)) {
            // If the host app has no activity under that class name, startActivity throws, the
            // exception is logged, and the finish below still closes this screen.
            try {
                intent = new Intent();
                intent.setClassName(this, "com.fendaza.multinetwork.activity.MainActivity");
                // Clear-top removes any activities stacked above an existing MainActivity
                // instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Finishing after the start keeps this menu off the back stack; the list screen recreates it
     * on back.
     */
    private void navigateTo(BusinessActivity activity, Class<?> classInstance) {
        Intent intent = new Intent(activity, classInstance);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llBusinessPayment) {
            navigateTo(this, PaymentLinkListActivity.class);
        } else if (id == R.id.llBusinessCategories) {
            navigateTo(this, CategoriesListPaymentActivity.class);
        }
    }

}
