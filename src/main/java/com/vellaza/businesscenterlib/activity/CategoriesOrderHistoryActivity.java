/*
 * Shows order history for a payment link or for products in up to two tabs, payments and requests,
 * each backed by its own history fragment. onCreate reads the SCREEN_TYPE and PAYMENT_LINK_ID
 * extras, then initViews builds the tabs according to the showPayments and hasPayments flags, and
 * showFragment passes both extras on to whichever fragment it displays. Every touch is also routed
 * to a SwipeDetector, whose swipe codes move the selection between the two tabs. With the flags at
 * their initial values only the request tab is built.
 */
package com.vellaza.businesscenterlib.activity;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.ui.SwipeDetector;
import com.vellaza.baselib.ui.SwipeListener;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.fragment.PaymentHistoryFragment;
import com.vellaza.businesscenterlib.fragment.PaymentHistoryFragment2;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextView;
import com.google.android.material.tabs.TabLayout;

public class CategoriesOrderHistoryActivity extends BaseActivity implements SwipeListener {

    /**
     * Compared with "payment_link" in onResume to pick the analytics event; null when the extra is
     * absent.
     */
    String screenType;
    /**
     * Defaults to 0 when the extra is absent.
     */
    int paymentLinkId;
    PaymentHistoryFragment paymentFragment;
    PaymentHistoryFragment2 requestFragment;
    private TabLayout tabLayout;
    private LinearLayout tabContainer;
    private LinearLayout errorLayout;
    private ApplicationTextView responseText;
    private ImageView responseIcon;
    private ApplicationButton allFormsButton;
    private SwipeDetector touchHelper;
    private ApiService appService = ApiClient.getApiService();
    /**
     * Together with hasPayments, selects one of four layouts in setupTabs and whether showFragment
     * adds or replaces.
     */
    boolean showPayments = true;

    boolean hasPayments = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_order_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenType = getIntent().getStringExtra("SCREEN_TYPE");
        paymentLinkId = getIntent().getIntExtra("PAYMENT_LINK_ID", 0);
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        toolbar.setTitle(getResources().getString(R.string.business_center_order_history));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extras are read first because setupTabs may show a fragment immediately and
        // showFragment copies both values into its arguments.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling equals on the constant lets a null SCREEN_TYPE fall through to the product
        // event.
        if ("payment_link".equals(screenType))
            AppUtils.trackEvent(this, "PaymentLinkOrderHistoryList", String.valueOf(paymentLinkId), null);
        else
            AppUtils.trackEvent(this, "ProductOrderHistoryList", null, null);
    }

    private void initViews() {
        errorLayout = (LinearLayout) findViewById(R.id.llErrorLayout);
        responseText = (ApplicationTextView) findViewById(R.id.txtResponseMessage);
        responseIcon = (ImageView) findViewById(R.id.icResponseStatus);
        allFormsButton = (ApplicationButton) findViewById(R.id.btnAllForms);
        StateListDrawable drawable = com.vellaza.baselib.util.DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        allFormsButton.setBackground(drawable);

        tabContainer = (LinearLayout) findViewById(R.id.llLinearTabLayout);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The activity is both context and listener; dispatchTouchEvent feeds it every touch.
        touchHelper = new SwipeDetector(this, this);
        setupTabs();
    }

    /**
     * Used only in the two-tab layout; tab positions map to fragments through showTabFragment.
     */
    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupTabs() {

        if (showPayments && hasPayments) {
            // The listener goes on before the tabs are added: addTab with true selects tab 0,
            // which fires onTabSelected and shows paymentFragment, so the container is not left
            // empty.
            setupTabListener();

            paymentFragment = new PaymentHistoryFragment();
            requestFragment = new PaymentHistoryFragment2();

            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.business_center_payment_s)), true);
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.business_center_request_s)));
        } else if (showPayments) {
            // Single-tab cases have no tab listener, so the fragment is shown directly.
            requestFragment = new PaymentHistoryFragment2();
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.business_center_request_s)), true);

            showFragment(requestFragment);
        } else if (hasPayments) {
            paymentFragment = new PaymentHistoryFragment();
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.business_center_payment_s)), true);

            showFragment(paymentFragment);
        } else {
            // With neither flag set, the tab strip is hidden and the empty-state panel offers a
            // Back button instead.
            tabContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            responseIcon.setImageResource(R.drawable.ic_empty_state);
            responseText.setText(getResources().getString(R.string.nothing_to_show));
            allFormsButton.setText(getResources().getString(R.string.back));
            allFormsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Positions other than 0 and 1 do nothing; setupTabs adds at most two tabs.
     */
    private void showTabFragment(int position) {
        switch (position) {
            case 0:
                showFragment(paymentFragment);
                break;
            case 1:
                showFragment(requestFragment);
                break;
        }
    }

    // Swipe gestures move between the two tabs
    @Override
    public void onSwipe(int itemId) {
        // Code 4 moves from tab 0 to tab 1 and code 3 moves back; with a single tab there is no
        // tab 1 to move to.
        switch (itemId) {
            case 4:
                if (tabLayout != null && tabLayout.getSelectedTabPosition() == 0 && tabLayout.getTabCount() > 1) {
                    tabLayout.getTabAt(1).select();
                }
                break;
            case 3:
                // No tab-count check is needed here: position 1 can only be selected when a second
                // tab exists.
                if (tabLayout != null && tabLayout.getSelectedTabPosition() == 1) {
                    tabLayout.getTabAt(0).select();
                }
                break;
        }
    }

    /**
     * Taps from the detector need no handling on this screen.
     */
    @Override
    public void onTap() {

    }

    /**
     * A fresh Bundle is set on every call, so each fragment receives the current screen type and
     * link id.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("SCREEN_TYPE", this.screenType);
        bundle.putInt("PAYMENT_LINK_ID", this.paymentLinkId);
        fragment.setArguments(bundle);
        // In the two-tab layout replace swaps whichever fragment is showing; the single-tab
        // layouts show one fragment once, so add suffices. With neither flag set the transaction
        // stays empty, but setupTabs does not call this in that case.
        if (showPayments && hasPayments) {
            transaction.replace(R.id.frame_container, fragment);
        } else if (showPayments || hasPayments){
            transaction.add(R.id.frame_container, fragment);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first; the normal dispatch then still delivers it to child
        // views and decides the return value.
        touchHelper.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
