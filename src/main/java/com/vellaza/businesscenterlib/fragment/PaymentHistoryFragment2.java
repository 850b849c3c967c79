/*
 * Shows a paged, pull-to-refresh list of orders, fetched either for one payment link or as product
 * order history, depending on the SCREEN_TYPE argument. loadOrders sends the Retrofit request, and
 * its callbacks set only the paging fields. They then post an OrderListEvent on EventBus.
 * onGetProductHistoryListEvent receives that event on the main thread while the fragment is
 * started, appends new orders to the list handed to the adapter, and switches between the list and
 * an error or empty layout. Paging depends on canLoadMore, currentPage and the last pagination
 * seen: the response callbacks set them and the scroll listener uses them. The layout manager's
 * scroll state is saved under one bundle key and read back in onActivityCreated.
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentHistoryFragment2 extends androidx.fragment.app.Fragment {

    /**
     * this class performs user purchase history fragment screen operations
     */

    private Context context;
    private SessionManager userSession;
    private LinearLayout errorLayout;
    private ImageView statusIcon;
    private ApplicationTextView messageText;
    private ApplicationButton allFormsButton;
    private RecyclerView recyclerView;
    /**
     * Obtained once when the fragment is constructed, and used for both request kinds in
     * loadOrders.
     */
    private ApiService apiService = ApiClient.getApiService();
    String screenType, requestType;
    int paymentLinkId;
    /**
     * The 1-based page of the latest request. The scroll listener increments it, refresh resets it
     * to 1, and every response overwrites it with the server's current page, or with 1 when no
     * pagination has been received.
     */
    int currentPage = 1;
    /**
     * Starts false, so no further page is requested until a response with pagination sets it. The
     * scroll listener clears it before each next-page request, so repeated downward scroll
     * callbacks cannot start several requests at once.
     */
    boolean canLoadMore;
    LinearLayoutManager layoutManager;
    ProductHistoryListAdapter adapter;
    List<Order> orders;
    /**
     * Holds the pagination from the last successful response. An unsuccessful response leaves the
     * previous value in place, and that value still drives canLoadMore and currentPage.
     */
    Pagination pagination;
    /**
     * Scroll position of the list, written in onSaveInstanceState and read back in
     * onActivityCreated under the same bundle key.
     */
    Parcelable layoutManagerState;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_payment_history, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null. SCREEN_TYPE must also be present, because loadOrders
        // calls equals on it; a missing PAYMENT_LINK_ID reads as 0.
        screenType = bundle.getString("SCREEN_TYPE");
        paymentLinkId = bundle.getInt("PAYMENT_LINK_ID");
        // A fixed value sent with every request and also handed to the adapter.
        requestType = "request";
        context = getActivity();

    }

    /**
     * this method to init views
     */
    private void initViews(View rootView) {
        errorLayout = rootView.findViewById(R.id.llErrorLayout);
        statusIcon = rootView.findViewById(R.id.icResponseStatus);
        messageText = rootView.findViewById(R.id.txtResponseMessage);

        allFormsButton = rootView.findViewById(R.id.btnAllForms);
        StateListDrawable background = DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        allFormsButton.setBackground(background);
        userSession = new SessionManager(context);


        // Only when there is no saved scroll state does this create the order list and request
        // page one; with saved state, no request starts here.
        if (layoutManagerState != null) {
            layoutManager.onRestoreInstanceState(layoutManagerState);
        } else {
            layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL,
                    false);
            orders = new ArrayList<>();
            loadOrders(currentPage);
        }

        recyclerView = rootView.findViewById(R.id.recyclerRequestHistory);
        // This default vertical manager replaces the one created above. It is the one actually
        // attached, so the list scrolls and saves state through it.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The saved scroll position goes to the manager that the list now uses.
        if (layoutManagerState != null)
            layoutManager.onRestoreInstanceState(layoutManagerState);
        adapter = new ProductHistoryListAdapter(getActivity(), screenType,
                paymentLinkId,
                orders,
                requestType);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    // Example: total_count is 25, 10 orders are held, and the last response set
                    // canLoadMore, so page 2 is requested. The flag then stays false until that
                    // response arrives and re-evaluates it.
                    if (canLoadMore && pagination != null && orders.size() < pagination.getTotal_count()) {
                        canLoadMore = false;
                        currentPage++;
                        loadOrders(currentPage);
                    }

                }
            }
        });

        final SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; loading is signalled through setLoading inside
                // loadOrders instead.
                swipeRefreshLayout.setRefreshing(false);
                currentPage = 1;
                // Clearing before the request means page one refills the list from empty instead
                // of being merged into older rows.
                if (orders != null)
                    orders.clear();
                loadOrders(currentPage);

            }
        });

    }


    /**
     * this method calls to show progress bar for product history list
     *
     * @param isShowProgressBar show or hide progress boolean value
     */
    public void setLoading(boolean isShowProgressBar) {
        if (adapter != null) {
            // The flag goes to setHideFooter unchanged. loadOrders passes false before sending a
            // request and true once its response or failure arrives, and the full refresh redraws
            // the list so the change shows.
            adapter.setHideFooter(isShowProgressBar);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * requests one page of order history for the current screen type and posts the result as an event
     */
    public void loadOrders(int pageNumber) {
        setLoading(false);
        String locale = LanguageAppUtils.getSavedLanguage().getLocale();
        // The header has the form "Token token=<token>,mobile_number=<number>" and is rebuilt from
        // the stored session on every call.
        String authToken = "Token token=" + userSession.getToken() + ",mobile_number=" + userSession.getMobileNumber();

        // Only "payment_link" and "products" send a request. Any other screen type sends nothing
        // and posts no event.
        if (screenType.equals("payment_link")) {
            apiService.getPaymentLinkOrders(authToken,
                    locale, paymentLinkId,
                    requestType,
                    pageNumber).enqueue(new Callback<OrderHistoryListModel>() {
                @Override
                public void onResponse(Call<OrderHistoryListModel> call, Response<OrderHistoryListModel> response) {
                    setLoading(true);
                    // Stays null on an unsuccessful status, so the event carries no orders; for
                    // any status other than 200 the handler reads only the code.
                    List<Order> orders = null;
                    if (response.isSuccessful()) {
                        orders = response.body().getOrders();
                        pagination = response.body().getPagination();
                    }
                    if (pagination != null) {
                        // adapter.getItemCount() is compared with the server total. More pages are allowed
                        // only while the shown count is below that total.
                        if (adapter.getItemCount() < pagination.getTotal_count()) {
                            canLoadMore = true;
                        }
                    }
                    // Example: a successful page-3 response sets currentPage to 3. If no
                    // pagination has ever been received it falls back to 1, which the handler
                    // treats as the first page.
                    currentPage = pagination != null ? pagination.getCurrent_page() : 1;
                    // canLoadMore is decided above, before this post, so the item count used there
                    // does not include the orders this event adds. Only the subscriber changes the
                    // list, and it must be registered to receive the event.
                    EventBus.getDefault().post(new OrderListEvent(orders, response.code(), currentPage));
                }

                @Override
                public void onFailure(Call<OrderHistoryListModel> call, Throwable t) {
                    setLoading(true);
                    // Here orders is the fragment's own list, not a fresh page. Status 0 makes the
                    // handler show the offline state without reading it.
                    EventBus.getDefault().post(new OrderListEvent(orders, 0, 1));
                }
            });
        } else if (screenType.equals("products")) {
            // Same handling as the payment-link branch, except that the request carries no payment
            // link id.
            apiService.getOrderHistory(authToken, locale, requestType, pageNumber).enqueue(new Callback<OrderHistoryListModel>() {
                @Override
                public void onResponse(Call<OrderHistoryListModel> call, Response<OrderHistoryListModel> response) {
                    setLoading(true);
                    List<Order> orders = null;
                    if (response.isSuccessful()) {
                        orders = response.body().getOrders();
                        pagination = response.body().getPagination();
                    }
                    if (pagination != null) {
                        if (adapter.getItemCount() < pagination.getTotal_count()) {
                            canLoadMore = true;
                        }
                    }
                    currentPage = pagination != null ? pagination.getCurrent_page() : 1;
                    EventBus.getDefault().post(new OrderListEvent(orders, response.code(), currentPage));
                }

                @Override
                public void onFailure(Call<OrderHistoryListModel> call, Throwable t) {
                    setLoading(true);
                    EventBus.getDefault().post(new OrderListEvent(orders, 0, 1));
                }
            });

        }


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept in the field as well as in the bundle, so a later initViews on this same instance
        // can restore the position without a bundle.
        layoutManagerState = layoutManager.onSaveInstanceState();
        outState.putParcelable("REQUEST_HISTORY_LAYOUT_MANAGER", layoutManagerState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started. A response delivered while it is stopped
        // finds no subscriber here, and its orders are not added.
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
        // Runs after onCreateView, so the restored value serves the next initViews on this
        // instance rather than the one that has already run.
        if (savedInstanceState != null)
            layoutManagerState = savedInstanceState.getParcelable("REQUEST_HISTORY_LAYOUT_MANAGER");
    }


    //this method is a callback method which get invoked after receiving product history list response event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetProductHistoryListEvent(OrderListEvent event) {

        if (event.getStatusCode() == 200) {
            // Orders the list already holds, as judged by contains, are skipped, so receiving the
            // same page again adds no duplicates.
            for (Order order : event.getOrders()) {

                if (!orders.contains(order))
                    orders.add(order);
            }
            adapter.notifyDataSetChanged();
            // A non-empty page always shows the list and hides the error layout, even after an
            // earlier empty or error state.
            if (event.getOrders().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                return;
            }
            // An empty page after the first leaves the screen as it is, so orders already loaded
            // stay visible; only an empty first page shows the no-orders state.
            if (event.getPage() == 1) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_empty_state);
                messageText.setText(getResources().getString(R.string.no_orders_made));
                allFormsButton.setVisibility(View.GONE);
            }
            return;
        } else if (event.getStatusCode() == 401) {
            // unauthorized: nothing is shown
        } else if (event.getStatusCode() == 404) {
            // Not found is shown as the generic nothing-to-show state, with no toast.
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_empty_state);
            messageText.setText(getResources().getString(R.string.nothing_to_show));
            allFormsButton.setVisibility(View.GONE);
        } else if (event.getStatusCode() == 0) {
            // 0 is the code the failure callbacks in loadOrders post, so this branch is the
            // no-connection case and adds a toast.
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_empty_state);
            messageText.setText(getResources().getString(R.string.nothing_to_show));
            allFormsButton.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // Every other status, such as 500, shows the same empty state plus a request-failed
            // toast.
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_empty_state);
            messageText.setText(getResources().getString(R.string.nothing_to_show));
            allFormsButton.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show();
        }
    }


}
