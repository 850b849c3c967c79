/*
 * Lists paged order history for either a payment link or the products screen, fetching pages from
 * the API into a RecyclerView. loadOrders sends the request for the current screen type and, on
 * reply, updates pagination and posts an OrderListEvent on the EventBus. The fragment is
 * registered between onStart and onStop and receives that event on the main thread, where it
 * merges the new orders into the list it shares with the adapter or shows an error panel.
 * Scrolling down requests the next page while the server reports more orders, and swipe-to-refresh
 * clears the list and reloads page one. The layout manager's scroll state is saved and restored
 * across recreation.
 */
package com.vellaza.businesscenterlib.fragment;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.model.Pagination;
import com.vellaza.baselib.model.order_history_list_model.Order;
import com.vellaza.baselib.model.order_history_list_model.OrderHistoryListModel;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.adapter.ProductHistoryListAdapter;
import com.vellaza.businesscenterlib.event.OrderListEvent;
import com.vellaza.language.util.LanguageAppUtils;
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

public class PaymentHistoryFragment extends Fragment {

    // Flag if there are more items to load
    boolean hasMoreItems;

    // The current page to load
    int page;

    /**
     * Chooses the endpoint loadOrders calls; it is read from the SCREEN_TYPE argument and compared
     * against "payment_link" and "products".
     */
    String screenType;
    // id of the payment link whose orders are listed
    int paymentLinkId;
    // source sent with the order history request
    String paymentSource;
    // check loaded values count
    int totalItemCount;
    // variable to get the first visible item
    int firstVisibleItem;
    // variable to get the last visible item
    int lastVisibleItem;

    LinearLayoutManager layoutManager;
    /**
     * The layout manager state captured in onSaveInstanceState; when it is non-null, bindViews
     * restores it and skips the initial load.
     */
    Parcelable layoutManagerState;
    /**
     * Pagination from the latest successful response; while it is null, the scroll listener
     * requests no further pages.
     */
    Pagination pagination;
    ProductHistoryListAdapter adapter;
    /**
     * The same list instance is handed to ProductHistoryListAdapter, so adding to it in the event
     * handler and then calling notifyDataSetChanged is how new rows appear.
     */
    List<com.vellaza.baselib.model.order_history_list_model.Order> orders;
    private ApiService apiService;
    private RecyclerView historyList;
    private LinearLayout errorLayout;
    private ImageView statusIcon;
    private ApplicationTextView messageText;
    private ApplicationButton allFormsButton;
    private Context context;
    private SessionManager session;

    /**
     * The API service is fetched and paging starts at page 1 at construction, before any arguments
     * are read.
     */
    public PaymentHistoryFragment() {
        this.apiService = ApiClient.getApiService();
        // create page count variable
        this.page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_payment_history, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so arguments are required; a missing
        // PAYMENT_LINK_ID reads as 0.
        Bundle bundle = getArguments();
        screenType = bundle.getString("SCREEN_TYPE");
        paymentLinkId = bundle.getInt("PAYMENT_LINK_ID");
        // onCreate runs before onCreateView, so this context is set by the time bindViews builds
        // the session and layout manager with it.
        context = getActivity();
        // Fixed to "payment"; it is sent with every order request and also handed to the adapter.
        paymentSource = "payment";
    }

    private void bindViews(View rootView) {
        errorLayout = (LinearLayout) rootView.findViewById(R.id.llErrorLayout);
        statusIcon = (ImageView) rootView.findViewById(R.id.icResponseStatus);
        messageText = (ApplicationTextView) rootView.findViewById(R.id.txtResponseMessage);
        allFormsButton = (ApplicationButton) rootView.findViewById(R.id.btnAllForms);

        StateListDrawable stateListDrawable = DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        this.allFormsButton.setBackground(stateListDrawable);
        // The session supplies the token and mobile number that loadOrders builds into its auth
        // string, so it must exist before the loadOrders call below.
        session = new SessionManager(context);
        // With saved state, the existing orders are kept and no request is sent; otherwise a fresh
        // list is created and page one is requested, and because the adapter does not exist yet,
        // setAdapterLoading's null check makes that call skip the footer update.
        if (layoutManagerState != null) {
            this.layoutManager.onRestoreInstanceState(layoutManagerState);
        } else {
            this.layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false);
            orders = new ArrayList<>();
            loadOrders(page);
        }
        historyList = (RecyclerView) rootView
                .findViewById(R.id.recyclerRequestHistory);
        // A fresh layout manager replaces the one built above, so the saved state is restored
        // into it once it is set.
        layoutManager = new LinearLayoutManager(context);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setHasFixedSize(true);
        historyList.setLayoutManager(layoutManager);
        if (layoutManagerState != null)
            layoutManager.onRestoreInstanceState(layoutManagerState);
        // The adapter receives the shared orders list along with the screen type, link id and
        // source it needs to render rows.
        adapter = new ProductHistoryListAdapter(getActivity(),
                screenType, paymentLinkId, orders,paymentSource);
        historyList.setAdapter(adapter);

        // After a restore no request is in flight, so the loading footer is hidden straight away.
        if (layoutManagerState != null)
            adapter.setHideFooter(true);

        historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll Down
                if (dy > 0) {
                    // getChildCount() gives the number of child views currently laid out, not an
                    // adapter position.
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).getChildCount();
                    totalItemCount = ((LinearLayoutManager) layoutManager).getItemCount();
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                    // Paging fires on a downward scroll while the layout manager reports fewer
                    // items than the server total; clearing hasMoreItems first keeps later scroll
                    // events from sending more requests until a response sets it again. Example:
                    // total_count 45, 20 items reported and the flag set, so page goes from 1 to 2
                    // and one request is sent.
                    if (hasMoreItems && pagination != null && totalItemCount < pagination.getTotal_count()) {
                        hasMoreItems = false;
                        page = page + 1;
                        loadOrders(page);
                    }
                }
            }
        });
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner stops at once rather than on response; page resets to 1 and the
                // shared list is emptied, and the notify inside loadOrders' setAdapterLoading call
                // redraws the empty list before the reload.
                swipeRefreshLayout.setRefreshing(false);
                page = 1;
                if (orders != null)
                    orders.clear();
                loadOrders(page);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * true hides the footer and false shows it; loadOrders passes false before a request and its
     * callbacks pass true afterwards, so the footer acts as a loading row. Nothing happens before
     * the adapter exists.
     */
    public void setAdapterLoading(boolean status) {
        if (adapter != null) {
            adapter.setHideFooter(status);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadOrders(int page) {
        setAdapterLoading(false);
        Call<OrderHistoryListModel> ordersCall;
        // The locale and the auth string are rebuilt on each call, and the auth string packs the
        // session token and mobile number into one value.
        String locale = LanguageAppUtils.getSavedLanguage().getLocale();
        String authToken = "Token token="
                + session.getToken() + ",mobile_number="
                + session.getMobileNumber();
        // "payment_link" and "products" request the given page; any other screen type sends
        // nothing.
        if (screenType.equals("payment_link")) {
            // The payment-link request also carries paymentLinkId; both branches send
            // paymentSource and the page argument.
            ordersCall = this.apiService.getPaymentLinkOrders(authToken, locale, this.paymentLinkId, paymentSource, page);
            ordersCall.enqueue(new Callback<OrderHistoryListModel>() {
                @Override
                public void onResponse(Call<OrderHistoryListModel> call,
                                       Response<OrderHistoryListModel> response) {
                    // The loading footer is hidden first, whatever the outcome.
                    setAdapterLoading(true);
                    // This local shadows the field and stays null on an unsuccessful response, in
                    // which case pagination keeps its previous value.
                    List<Order> orders = null;
                    if (response.isSuccessful()) {
                        orders = response.body().getOrders();
                        pagination = response.body().getPagination();
                    }
                    // Turns paging back on when the adapter count is below the server total.
                    // Example: an adapter count of 20 with total_count 45 sets the flag, while 45
                    // of 45 leaves it unchanged.
                    if (pagination != null)
                        if (adapter.getItemCount() < pagination.getTotal_count())
                            hasMoreItems = true;

                    // page follows the server's current_page when pagination is known, or else
                    // falls back to 1; the event carries that page so the handler can tell an
                    // empty first page from an empty later one.
                    PaymentHistoryFragment.this.page = pagination != null ? pagination.getCurrent_page() : 1;
                    // The result is delivered through the EventBus rather than handled inline, and
                    // response.code() becomes the status the subscriber switches on.
                    EventBus.getDefault().post(new OrderListEvent(orders, response.code(), PaymentHistoryFragment.this.page));
                }

                @Override
                public void onFailure(Call<OrderHistoryListModel> call, Throwable t) {
                    setAdapterLoading(true);
                    // A failed call is reported as status 0 and page 1, and it carries the
                    // fragment's current list rather than new orders.
                    EventBus.getDefault().post(new OrderListEvent(orders, 0, 1));
                }
            });
            // Returning here keeps the products branch below from running for a payment-link
            // screen.
            return;
        }
        if (screenType.equals("products")) {
            // The products screen uses the order-history endpoint with no link id; its callbacks
            // handle the response the same way as the payment-link ones.
            ordersCall = this.apiService.getOrderHistory(authToken, locale,paymentSource, page);
            ordersCall.enqueue(new Callback<OrderHistoryListModel>() {
                @Override
                public void onResponse(Call<OrderHistoryListModel> call,
                                       Response<OrderHistoryListModel> response) {
                    setAdapterLoading(true);
                    List<Order> orders = null;
                    if (response.isSuccessful()) {
                        orders = response.body().getOrders();
                        pagination = response.body().getPagination();
                    }
                    if (pagination != null)
                        if (adapter.getItemCount() < pagination.getTotal_count())
                            hasMoreItems = true;
                    PaymentHistoryFragment.this.page = pagination != null ? pagination.getCurrent_page() : 1;
                    EventBus.getDefault().post(new OrderListEvent(orders, response.code(), PaymentHistoryFragment.this.page));
                }

                @Override
                public void onFailure(Call<OrderHistoryListModel> call, Throwable t) {
                    setAdapterLoading(true);
                    EventBus.getDefault().post(new OrderListEvent(orders, 0, 1));
                }
            });
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state is kept on the field as well as in the bundle, so if the view is recreated on
        // the same instance, bindViews finds it.
        this.layoutManagerState = layoutManager.onSaveInstanceState();
        outState.putParcelable("PAYMENT_HISTORY_LAYOUT_MANAGER", this.layoutManagerState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the started period, so events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads back the layout manager state that onSaveInstanceState stored under the same key.
        if (savedInstanceState != null) {
            this.layoutManagerState =
                    savedInstanceState.getParcelable("PAYMENT_HISTORY_LAYOUT_MANAGER");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetProductHistoryListEvent(OrderListEvent event) {
        // The status is the HTTP code from onResponse, or 0 from onFailure.
        switch (event.getStatusCode()) {
            case 200:
                // An order is appended only if the list does not already contain it by equals, so
                // a re-fetched page does not add duplicate rows.
                for (com.vellaza.baselib.model.order_history_list_model.Order order : event.getOrders()) {
                    if (!orders.contains(order))
                        orders.add(order);
                }
                adapter.notifyDataSetChanged();
                // A non-empty page shows the list, an empty first page shows the no-orders panel,
                // and an empty later page changes nothing visible.
                if (event.getOrders().size() > 0) {
                    // List is not null and updated.
                    historyList.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                } else if (event.getPage() == 1) {
                    historyList.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_empty_state);
                    messageText.setText(getResources().getString(R.string.no_orders_made));
                    allFormsButton.setVisibility(View.GONE);
                }
                break;
            // A 404 shows the empty-state panel with the nothing-to-show message, without a toast.
            case 404:
                historyList.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_empty_state);
                messageText.setText(getResources().getString(R.string.nothing_to_show));
                allFormsButton.setVisibility(View.GONE);
                break;
            // Status 0, posted when a call fails, shows the same panel along with a no-internet
            // toast.
            case 0:
                historyList.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_empty_state);
                messageText.setText(getResources().getString(R.string.nothing_to_show));
                allFormsButton.setVisibility(View.GONE);
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                break;
            // A 401 makes no visible change here.
            case 401:
                break;
            // Any other code shows the panel along with an API-failure toast.
            default:
                historyList.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_empty_state);
                messageText.setText(getResources().getString(R.string.nothing_to_show));
                allFormsButton.setVisibility(View.GONE);
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
