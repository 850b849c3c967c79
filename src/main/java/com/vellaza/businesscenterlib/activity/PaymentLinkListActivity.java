/*
 * Lists the user's payment links from the API and filters them by name as a search query is typed.
 * Each onResume clears the stored list and calls fetchPaymentLinks, whose Retrofit callback posts
 * a FetchPaymentLinkListEvent; onFetchPaymentLinkListEvent, registered on the bus only between
 * onStart and onStop, picks the screen from the status code. The notFound flag switches
 * getLayoutId between the list layout and a not-found layout, and the view fields from
 * setupRecyclerView belong to whichever list layout was last inflated. Back and the up arrow both
 * end by reopening BusinessActivity with is_from_list set.
 */
package com.vellaza.businesscenterlib.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.ui.ProgressUtils;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.baselib.model.payment_link_model.PaymentLink;
import com.vellaza.baselib.model.payment_link_model.PaymentLinkModel;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.adapter.PaymentLinksAdapter;
import com.vellaza.businesscenterlib.event.FetchPaymentLinkListEvent;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentLinkListActivity extends BaseActivity implements SearchView.OnQueryTextListener{

    private ApiService apiService = ApiClient.getApiService();
    private RecyclerView linksRecycler;
    private PaymentLinksAdapter linksAdapter;
    private LinearLayout errorLayout;
    private RelativeLayout linksContainer;
    private ApplicationTextView responseText;
    private ApplicationButton actionButton;
    private ImageView responseIcon;
    SessionManager session;
    LinearLayoutManager layoutManager;

    /**
     * Unfiltered source for the search; emptied on each resume so a query typed before the
     * response arrives matches nothing.
     */
    List<PaymentLink> paymentLinks;
    /**
     * Read by getLayoutId; set by a 404 response and cleared by the next success.
     */
    boolean notFound;

    // Result is delivered through the event bus to onFetchPaymentLinkListEvent
    private void fetchPaymentLinks(String params) {
        ProgressUtils.showProgress(this);
        String authorization = "Token token=" + session.getToken() + ",mobile_number=" + session.getMobileNumber();
        apiService.getPaymentLinks(authorization, params).enqueue(new Callback<PaymentLinkModel>() {
            @Override
            public void onFailure(Call<PaymentLinkModel> call, Throwable t) {
                ProgressUtils.hideProgress();
                // Status 0 marks a network failure; the handler turns it into the no-internet
                // toast.
                EventBus.getDefault().post(new FetchPaymentLinkListEvent(null, 0));
            }

            @Override
            public void onResponse(Call<PaymentLinkModel> call, Response<PaymentLinkModel> response) {
                ProgressUtils.hideProgress();
                // Only a successful response carries a list; any other response posts its HTTP
                // code with a null list.
                if (response.isSuccessful())
                    EventBus.getDefault().post(new FetchPaymentLinkListEvent(response.body().getPaymentLinks(), response.code()));
                else
                    EventBus.getDefault().post(new FetchPaymentLinkListEvent(null, response.code()));
            }
        });
    }

    /**
     * Runs in onCreate and again after a not-found layout is replaced, since each inflation
     * creates new views to look up.
     */
    private void setupRecyclerView() {
        linksRecycler = (RecyclerView) findViewById(R.id.OneTimePaymet_Recyclerview);
        linksRecycler.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // so it can skip relayout.
        linksRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linksRecycler.setLayoutManager(layoutManager);
        linksContainer = (RelativeLayout) findViewById(R.id.relative_layout_paymentlinks);
        errorLayout = (LinearLayout) findViewById(R.id.llErrorLayout);
        responseText = (ApplicationTextView) findViewById(R.id.txtResponseMessage);
        responseIcon = (ImageView) findViewById(R.id.icResponseStatus);
        actionButton = (ApplicationButton) findViewById(R.id.btnAllForms);
        StateListDrawable drawable = com.vellaza.baselib.util.DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        actionButton.setBackground(drawable);
    }

    @Override
    protected int getLayoutId() {
        // Also read by the event handler when it swaps layouts after a 404 or a later success.
        return notFound ? R.layout.activity_not_found : R.layout.activity_payment_links;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        toolbar.setTitle(getResources().getString(R.string.payment_links));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupRecyclerView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events posted while the activity is stopped are not delivered; the fetch in onResume
        // requests the list again on return.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleRefresh(10L);
        AppUtils.trackEvent(this, "PaymentLinkList", null, null);
        paymentLinks = new ArrayList<>();
        // currentLocale is sent as the request's params argument.
        fetchPaymentLinks(currentLocale);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_business_center, menu);
        // The history item is hidden on this screen; only the search item is used, with this
        // activity as its query listener.
        menu.findItem(R.id.business_category_history).setVisible(false);
        MenuItem search = menu.findItem(R.id.business_category_search);
        SearchView query = (SearchView) search.getActionView();
        query.setQueryHint("Search");
        query.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Case-insensitive substring match: "shop" keeps a link named "Coffee Shop", and an empty
        // query keeps every link because any name contains the empty string.
        String nText = newText.toString().toLowerCase();
        final List<PaymentLink> filteredList = new ArrayList<>();

        for (PaymentLink l: paymentLinks) {
            if (l.getName().toLowerCase().contains(nText))
                filteredList.add(l);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter is built for each keystroke from the filtered copy, leaving
                // paymentLinks untouched for the next query.
                linksAdapter = new PaymentLinksAdapter(PaymentLinkListActivity.this, filteredList);
                linksRecycler.setAdapter(linksAdapter);
                linksAdapter.notifyDataSetChanged();
            }
        });

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchPaymentLinkListEvent(FetchPaymentLinkListEvent event) {
        // Both 200 and 201 count as success; a 401 goes to handleUnauthorized, a 404 to the
        // not-found layout, and every other code to a toast, where 0 from onFailure shows the
        // no-internet text and, for example, 500 shows the request-failed text.
        if (event.getStatusCode() == 200 || event.getStatusCode() == 201) {
            if (notFound) {
                // Found after an earlier 404: the list's own layout and views come back.
                notFound = false;
                setContentView(getLayoutId());
                // setContentView replaced the whole view tree, so the toolbar field must point at
                // the new toolbar before it is set as the action bar again.
                toolbar = findViewById(R.id.toolbar);
                toolbar.setTitle(getResources().getString(R.string.payment_links));
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                setupRecyclerView();
            }
            if (event.getPaymentLinks().size() > 0) {
                setHasContent(true);
                linksContainer.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                // Kept as the search source so later queries filter the fetched links.
                paymentLinks = event.getPaymentLinks();
                linksAdapter = new PaymentLinksAdapter(PaymentLinkListActivity.this, paymentLinks);
                linksRecycler.setAdapter(linksAdapter);
                linksAdapter.notifyDataSetChanged();
            } else {
                setHasContent(false);
                linksContainer.setVisibility(View.GONE);
                // When the session hides empty states, neither the list nor the empty-state panel
                // is shown.
                if (!session.isEmptyStateHidden()) {
                    errorLayout.setVisibility(View.VISIBLE);
                    responseIcon.setImageResource(R.drawable.ic_empty_state);
                    responseText.setText(getResources().getString(R.string.nts_header_payment_links));
                    actionButton.setText(getResources().getString(R.string.back));
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
            }
        } else if (event.getStatusCode() == 401) {
            handleUnauthorized();
        } else if (event.getStatusCode() == 404) {
            notFound = true;
            // Inflating the layout again drops references taken in setupRecyclerView; a later
            // success looks them up again.
            setContentView(getLayoutId());
            initNotFoundView();
        } else
            Toast.makeText(this, event.getStatusCode() == 0 ? getResources().getString(R.string.no_internet) : getResources().getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; the business menu is then started in its place.
        super.onBackPressed();
        openBusinessActivity();
    }

    /**
     * The is_from_list extra makes BusinessActivity's own back go to the host app's main screen.
     */
    public void openBusinessActivity() {
        Intent i = new Intent(this, BusinessActivity.class);
        i.putExtra("is_from_list", true);
        startActivity(i);
        finish();
    }

    @Override
    public void onPause() {
        // Hiding here keeps the progress indicator from outliving the screen when it is left
        // mid-request; the callback's later hide repeats the call.
        ProgressUtils.hideProgress();
        super.onPause();
    }
}
