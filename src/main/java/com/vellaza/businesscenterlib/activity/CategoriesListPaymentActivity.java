/*
 * Shows a product catalogue grouped into expandable categories and keeps a running order that the
 * user builds from it. Categories are requested over the network, come back through EventBus to
 * onCategoryProductListEvent, and are bound to a CategoryListAdapter wrapped by an expandable item
 * manager. The adapter and dialogs call back into addItem, removeItem, updateProductCount and the
 * static updateSelection, which change the shared static counters (requestQuantity,
 * paymentQuantity, paymentTotal) and redraw the footer. The footer's request and payment buttons
 * open CategoriesSummaryActivity with those counters and the charge settings, while the category
 * list itself is handed over through CategoryStore. Search rebuilds the adapter on a filtered copy
 * of the categories.
 */
package com.vellaza.businesscenterlib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.model.category_list_model.CategoryListModel;
import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.model.category_list_model.ProductCategory;
import com.vellaza.baselib.ui.ProgressUtils;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.adapter.CategoryListAdapter;
import com.vellaza.businesscenterlib.event.CategoryListEvent;
import com.vellaza.businesscenterlib.fragment.ProductDetailDialogFragment;
import com.vellaza.businesscenterlib.fragment.StayLeaveDialogFragment;
import com.vellaza.businesscenterlib.utils.CategoryStore;
import com.vellaza.businesscenterlib.utils.SummaryDataHolder;
import com.vellaza.language.util.LanguageAppUtils;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesListPaymentActivity extends BaseActivity implements View.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * Filled from the total-amount string resource each time initViews runs.
     */
    static String totalAmountLabel;
    /**
     * Footer views are held in static fields so the static refreshFooter, showFooter and
     * updateCounts can reach them; they point at the views of the most recently created instance,
     * so those static methods need initViews to have run first.
     */
    private static LinearLayout requestLayout, paymentLayout;
    private static LinearLayout footerRequestLayout, minimumOrderLayout;
    private static ApplicationTextView requestCountText, paymentCountText, totalAmountText, minimumOrderText;
    /**
     * The full catalogue as last loaded, with each product's selected count stored on its Product
     * object; replaced as a whole by onCategoryProductListEvent and read by search,
     * updateSelection, updateProductCount and navigateTo.
     */
    static List<ProductCategory> categories = new ArrayList<>();
    /**
     * The adapter currently attached; while a search is active it is built on a filtered list, so
     * it may cover fewer categories and products than the catalogue.
     */
    static CategoryListAdapter categoryAdapter;
    /**
     * requestQuantity counts every selected unit, paymentQuantity only units with a positive
     * price; adding 2 priced units and 1 unpriced unit gives 3 and 2.
     */
    private static int requestQuantity = 0, paymentQuantity = 0;
    /**
     * Sum of price times count over priced units, e.g. addItem(2.5f, 4) adds 10.0; showFooter
     * compares it with minimumOrderCharge.
     */
    private static float paymentTotal = 0;
    /**
     * Display strings for the two totals, read and written through the static getters and setters
     * below.
     */
    private static String requestTotalText, paymentTotalText;
    /** The billing address the order summary found (billingAddress) and as shown (billingAddressText). */
    private static String billingAddress, billingAddressText;
    /**
     * Charge settings copied from the last successful category response; navigateTo forwards all
     * of them to the summary screen, while showFooter acts on the minimum order charge alone.
     */
    private static boolean hasMinimumOrderCharge, hasAdditionalCharge, hasNoAdditionalChargeSetting;
    private static int minimumOrderCharge, additionalCharge, noAdditionalChargeAbove;
    private static String additionalChargeName;
    /**
     * Set on a 404 response so that getLayoutId returns the not-found layout.
     */
    boolean isNotFound;
    /**
     * Decide which footer buttons showFooter lays out and whether the history menu item appears;
     * with both false the footer stays hidden whatever is selected.
     */
    static boolean requestEnabled = true, paymentEnabled = false;
    private LinearLayout footerButtonLayout, showInfoLayout;
    private ImageView infoButton;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RecyclerViewExpandableItemManager wrapperAdapter;
    InputMethodManager inputMethodManager;
    boolean isSearchFocused;
    SessionManager userSession;
    private ApiService apiService = ApiClient.getApiService();
    /**
     * Set in navigateTo to whether some selected units carry no price (the two counts differ) and
     * sent as SHOW_INFO.
     */
    private boolean showInfo = false;
    /**
     * Flipped by the info button and the payment button alongside the info panel's visibility.
     */
    boolean isFooterExpanded = false;
    /**
     * Deep-link targets from the launch intent; a positive categoryId makes the loaded list expand
     * and scroll to that category, and productId then picks a product to open in a detail dialog.
     */
    int categoryId, productId;
    /**
     * True when the launch intent has no "id" extra, meaning the ids are read from the intent's
     * data URI.
     */
    private boolean hasProductId = false;
    /**
     * Decides in navigateToBusiness whether leaving opens BusinessActivity or uses plain back
     * navigation.
     */
    private boolean isInterlinkScreen = false;
    private RelativeLayout productLayout;
    private LinearLayout errorLayout;
    private ApplicationTextView responseText;
    private ApplicationButton actionButton;
    private ImageView responseIcon;
    /**
     * Set when a successful response holds no categories; handleBack then leaves the screen
     * without the other checks.
     */
    private boolean hasError = false;


    public static String getRequestTotalText() {
        return requestTotalText;
    }

    public static String getPaymentTotalText() {
        return paymentTotalText;
    }

    /**
     * Binds views, zeroes the shared counters, starts the category request and wires the
     * listeners. The counters are static, so without the reset a selection from an earlier
     * instance would carry into this one.
     */
    private void initViews() {

        inputMethodManager = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        userSession = new SessionManager(this);

        totalAmountLabel = getResources().getString(R.string.business_center_total_amount);
        recyclerView = findViewById(R.id.CategoryListPaymentRecycler);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Built with a null saved state, so every group starts collapsed; it is attached to the
        // RecyclerView only when category data arrives.
        wrapperAdapter = new RecyclerViewExpandableItemManager(null);
        productLayout = findViewById(R.id.relative_layout_product);
        errorLayout = findViewById(R.id.llErrorLayout);
        responseText = findViewById(R.id.txtResponseMessage);
        responseIcon = findViewById(R.id.icResponseStatus);
        actionButton = findViewById(R.id.btnAllForms);
        actionButton.setBackground(DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one)));
        footerButtonLayout = findViewById(R.id.llFooterButton);
        requestLayout = findViewById(R.id.llRequestPayment);
        minimumOrderLayout = findViewById(R.id.llMinimumOrderContainer);
        minimumOrderText = findViewById(R.id.tvMinimumOrder);
        footerRequestLayout = findViewById(R.id.llRequest);
        footerRequestLayout.setBackground(DrawableUtils.createBorderedSelector(getResources().getColor(R.color.background_tertiary), getResources().getColor(R.color.header_border_background)));
        paymentLayout = findViewById(R.id.llPayment);
        paymentLayout.setBackground(DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one)));
        showInfoLayout = findViewById(R.id.llShowInfo);
        infoButton = findViewById(R.id.btnFloatingInfo);
        requestCountText = findViewById(R.id.txtRequestCount);
        paymentCountText = findViewById(R.id.txtPaymentCount);
        totalAmountText = findViewById(R.id.txtTotalAmount);
        infoButton.setOnClickListener(this);
        currentLocale = LanguageAppUtils.getSavedLanguage().getLocale();
        // Reset before the request starts so the footer logic sees an empty selection until the
        // user adds items.
        requestQuantity = 0;
        paymentQuantity = 0;
        paymentTotal = 0;
        // The call is asynchronous and its result arrives as an EventBus event, so it reaches this
        // activity only while it is registered between onStart and onStop.
        fetchCategories(currentLocale);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll hides the info panel and clears the footer background;
                // horizontal-only events, where dy is 0, leave both alone.
                if (dy != 0) {
                    footerButtonLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    showInfoLayout.setVisibility(View.GONE);
                }
            }
        });
        footerRequestLayout.setOnClickListener(this);
        paymentLayout.setOnClickListener(this);


    }

    /**
     * The category list with its per-product counts goes through CategoryStore, not the Intent;
     * the nested Bundle under "BUNDLE" carries the counters, the mode string and the charge
     * settings. The summary screen reads the keys below by name, so renaming one here breaks that
     * hand-off.
     */
    private void navigateTo(Context context, Class<?> requestType, String string) {
        CategoryStore.getInstance().setCategories(categories);
        // For example, 3 selected units of which 2 are priced gives 3 != 2, so SHOW_INFO is true.
        showInfo = requestQuantity != paymentQuantity;
        Intent i = new Intent(context, requestType);
        Bundle bundle = new Bundle();
        bundle.putInt("request_quantity", requestQuantity);
        bundle.putInt("payment_quantity", paymentQuantity);
        bundle.putFloat("payment_price", paymentTotal);
        bundle.putBoolean("SHOW_INFO", showInfo);
        bundle.putString("REQUEST_TYPE_STRING", string);
        bundle.putBoolean("has_minimum_order_charge", hasMinimumOrderCharge);
        bundle.putInt("minimum_order_charge", minimumOrderCharge);
        bundle.putBoolean("has_additional_charge", hasAdditionalCharge);
        bundle.putInt("additional_charge", additionalCharge);
        bundle.putBoolean("has_no_additional_charge_setting", hasNoAdditionalChargeSetting);
        bundle.putInt("no_additional_charge_above", noAdditionalChargeAbove);
        bundle.putString("additional_charge_name", additionalChargeName);
        i.putExtra("BUNDLE", bundle);
        // Logs the marshalled byte count that getBundleSize computes for the Bundle.
        Log.i("Bunde_size", "" + getBundleSize(bundle));
        startActivity(i);
    }

    /**
     * The layout's parent must be a LinearLayout, because its params are cast to
     * LinearLayout.LayoutParams; any other parent type makes the cast throw ClassCastException.
     */
    public static void setFullWidth(LinearLayout layout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(params);
    }

    /**
     * Replaces the counters with totals computed by the caller and copies product counts from a
     * snapshot into the stored catalogue. The category whose id equals categoryID has every
     * product's count and count map cleared; each other category copies counts from the snapshot
     * category with the same id, matched by product position, so that snapshot list must be in the
     * same order and no longer than the stored one. Categories missing from the snapshot keep
     * their counts.
     */
    public static void updateSelection(List<ProductCategory> productCategories, int totalItems, int totalRequestItems, float totalVal, int categoryID) {
        // totalItems becomes the all-units count and totalRequestItems the priced-units count,
        // matching how addItem fills them.
        requestQuantity = totalItems;
        paymentQuantity = totalRequestItems;
        paymentTotal = totalVal;
        for (ProductCategory category : categories) {
            if (categoryID == category.getId()) {
                for (int i = 0; i < category.getProducts().size(); i++) {
                    Product product = category.getProducts().get(i);
                    product.setProduct_count(0);
                    product.setProductCountMap(null);
                }
            } else {
                for (ProductCategory categoryItem : productCategories) {
                    if (category.getId().equals(categoryItem.getId())) {
                        for (int i = 0; i < categoryItem.getProducts().size(); i++) {
                            Product product = categoryItem.getProducts().get(i);
                            Product newProduct = category.getProducts().get(i);
                            newProduct.setProduct_count(product.getProduct_count());
                            newProduct.setProductCountMap(product.getProductCountMap());
                        }
                    }
                }
            }
        }

        // Guarded because this static method can run before any category data has created an
        // adapter.
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        refreshFooter();
    }

    public static void setRequestTotalText(String text) {
        CategoriesListPaymentActivity.requestTotalText = text;
    }

    public static String getBillingAddress() {
        return billingAddress;
    }

    public static void saveBillingAddress(String address) {
        CategoriesListPaymentActivity.billingAddress = address;
    }

    public static String getBillingAddressText() {
        return billingAddressText;
    }

    public static void saveBillingAddressText(String text) {
        CategoriesListPaymentActivity.billingAddressText = text;
    }

    public static void setPaymentTotalText(String text) {
        CategoriesListPaymentActivity.paymentTotalText = text;
    }

    /**
     * Builds the credential string from the session token and mobile number and asks for
     * categories in the given locale. Every outcome becomes a CategoryListEvent: the body with its
     * HTTP code on success, null with the code on an HTTP error, and null with code 0 on a network
     * failure, which the handler reports as no internet.
     */
    private void fetchCategories(String localeCode) {
        ProgressUtils.showProgress(this);
        final String token = "Token token=" + userSession.getToken() + ",mobile_number=" + userSession.getMobileNumber();
        apiService.getProductCategories(token, localeCode).enqueue(new Callback<CategoryListModel>() {
            @Override
            public void onResponse(Call<CategoryListModel> call,
                                   Response<CategoryListModel> response) {
                // The progress indicator is hidden on both the success and the error path before
                // the event is posted.
                ProgressUtils.hideProgress();
                if (response.isSuccessful()) {
                    EventBus.getDefault().post(new CategoryListEvent(response.body(), response.code()));
                } else {
                    EventBus.getDefault().post(new CategoryListEvent(null, response.code()));
                }

            }

            @Override
            public void onFailure(Call<CategoryListModel> call, Throwable t) {
                ProgressUtils.hideProgress();
                EventBus.getDefault().post(new CategoryListEvent(null, 0));
            }
        });
    }

    /**
     * The footer appears once any unit is selected, priced or not; at zero both the footer and the
     * minimum-order notice are hidden.
     */
    public static void refreshFooter() {
        if (requestQuantity > 0) {
            showFooter();
        } else {
            requestLayout.setVisibility(View.GONE);
            minimumOrderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With a positive minimum order charge, the footer is dimmed to half opacity and both buttons
     * are disabled until paymentTotal reaches it. For example, a minimum of 50 with a total of 30
     * shows the notice; a total of 50 or more hides it and enables the buttons. The button layout
     * then follows the two enabled flags.
     */
    public static void showFooter() {
        requestLayout.setVisibility(View.VISIBLE);
        if (hasMinimumOrderCharge && minimumOrderCharge > 0) {
            minimumOrderText.setText(AppUtils.formatCurrency("" + minimumOrderCharge));
            if (paymentTotal >= minimumOrderCharge) {
                requestLayout.setAlpha((float) 1.0);
                footerRequestLayout.setEnabled(true);
                paymentLayout.setEnabled(true);
                minimumOrderLayout.setVisibility(View.GONE);
            } else {
                requestLayout.setAlpha((float) 0.5);
                footerRequestLayout.setEnabled(false);
                paymentLayout.setEnabled(false);
                minimumOrderLayout.setVisibility(View.VISIBLE);
            }
        }
        // With both actions on, a positive total sets the request button's width to 0 so the
        // layout can place the payment button beside it; with nothing priced the request button
        // spans the full row.
        if (requestEnabled && paymentEnabled) {
            if (paymentTotal > 0) {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) footerRequestLayout.getLayoutParams();
                params1.width = 0;
                footerRequestLayout.setLayoutParams(params1);
            } else {
                setFullWidth(footerRequestLayout);
            }
        } else if (requestEnabled) {
            setFullWidth(footerRequestLayout);
        } else if (paymentEnabled && paymentTotal > 0) {
            footerRequestLayout.setVisibility(View.GONE);
            setFullWidth(paymentLayout);
        } else {
            requestLayout.setVisibility(View.GONE);
            minimumOrderLayout.setVisibility(View.GONE);
            return;
        }
        updateCounts();
    }

    /**
     * Counts appear as " (3)" after the button labels. The amount is written only for a positive
     * total, so a zero total leaves the view's existing text as it was.
     */
    public static void updateCounts() {
        requestCountText.setText(" (" + requestQuantity + ")");
        paymentCountText.setText(" (" + paymentQuantity + ")");
        if (paymentTotal > 0) {
            totalAmountText.setText(AppUtils.formatCurrency("" + paymentTotal));
        }


    }

    public void refreshAdapter() {
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns paymentTotal plus the given value without storing it; a null value gives 0, not the
     * current total.
     */
    public Float sumPrice(Float newValue) {
        if (newValue != null) {
            return paymentTotal + newValue;
        }
        return 0.0f;
    }

    /**
     * Sets, rather than adds to, the count of one product in the stored catalogue; a price change
     * resets it to 0 and ignores increment. The positions index the full categories list, so they
     * must be positions in the full catalogue and not in a filtered search result.
     */
    public void updateProductCount(final int positionGroup, final int positionChild, final int increment,
                                   boolean isPriceChanged) {

        if (isPriceChanged) {
            categories.get(positionGroup).getProducts().get(positionChild).setProduct_count(0);
        } else
            categories.get(positionGroup).getProducts().get(positionChild).setProduct_count(increment);
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sends one category and one product as Parcelables, with their positions, the preselected
     * size and colour indexes and the two flags, to a ProductDetailDialogFragment. The parameter
     * named categories hides the static list inside this method.
     */
    public void showPopupFragment(ProductCategory categories, Product product, int positionGroup,
                                  int positionChild, int SELECTED_SIZE_INDEX, int SELECTED_COLOR_INDEX,
                                  boolean isFocusable, boolean isSummary) {
        ProductDetailDialogFragment dialogFragment = new ProductDetailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PRODUCT_CATEGORY", categories);
        bundle.putInt("GROUP_POSITION", positionGroup);
        bundle.putInt("CHILD_POSITION", positionChild);
        bundle.putParcelable("PRODUCT", product);
        bundle.putBoolean("ISFOCUSABLE", isFocusable);
        bundle.putBoolean("isSummary", isSummary);
        bundle.putInt("SELECTED_SIZE_INDEX", SELECTED_SIZE_INDEX);
        bundle.putInt("SELECTED_COLOR_INDEX", SELECTED_COLOR_INDEX);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "Popup Fragment");

    }

    /**
     * For example, addItem(12.5f, 2) adds 2 to requestQuantity, 25.0 to paymentTotal and 2 to
     * paymentQuantity; with a null or zero price only requestQuantity grows by 2. The footer is
     * then recomputed, which may unlock it past the minimum order.
     */
    public void addItem(Float price, int count) {
        requestQuantity += count;
        if (price != null && price > 0) {
            paymentTotal += price * count;
            paymentQuantity += count;
        }
        if (categoryAdapter != null)
            categoryAdapter.notifyDataSetChanged();
        refreshFooter();
    }

    /**
     * Forwards the choice to the current adapter, which must already exist, because
     * categoryAdapter is used here without a null check.
     */
    public void setSelectedIndex(String product_id, int SELECTED_SIZE_INDEX, int SELECTED_COLOR_INDEX, int SELECTED_VALUE) {
        categoryAdapter.setSelectedIndex(product_id, SELECTED_SIZE_INDEX, SELECTED_COLOR_INDEX, SELECTED_VALUE);
        categoryAdapter.notifyDataSetChanged();

    }

    /**
     * When search takes focus, any running fling is stopped so the list stays still while the user
     * types.
     */
    public void setSearchFocused(boolean focused) {

        isSearchFocused = focused;
        if (focused) {
            recyclerView.stopScroll();

        }

    }

    /**
     * Submitting an empty query collapses every group; each submit is reported as handled by
     * returning true.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query.equals("") || query == null) {
            wrapperAdapter.collapseAll();
        }
        return true;
    }

    /**
     * Marshals the Bundle into a temporary Parcel and returns the byte length; the Parcel is
     * recycled before returning.
     */
    public int getBundleSize(Bundle b) {
        Parcel p = Parcel.obtain();
        p.writeValue(b);
        byte[] bb = p.marshall();
        p.recycle();
        return bb.length;
    }

    /**
     * Reverses addItem called with the same arguments, e.g. removeItem(12.5f, 2) after
     * addItem(12.5f, 2) returns all three counters to their earlier values. The counters are not
     * clamped, so callers must not remove more than they added.
     */
    public void removeItem(Float price, int count) {
        requestQuantity -= count;
        if (price != null && price > 0) {
            paymentTotal -= price * count;
            paymentQuantity -= count;
        }
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        refreshFooter();
    }

    /**
     * A non-empty query keeps, in each category, the products whose lower-cased name contains the
     * lower-cased query (query "Tea" matches "Green tea" and "Teapot"). New ProductCategory
     * wrappers are made only for categories with a match, but they hold the same Product objects
     * as the catalogue, so counts changed while filtering land in the full list. The filtered view
     * opens fully expanded, and an empty query rebuilds the full list collapsed.
     */
    @Override
    public boolean onQueryTextChange(final String query) {
        if (!query.equals("") && query != null) {
            String searchString = query.toLowerCase();
            final List<ProductCategory> filteredList = new ArrayList<ProductCategory>();

            for (ProductCategory category : categories) {
                List<Product> products = category.getProducts();
                List<Product> filteredProducts = new ArrayList<>();

                for (Product product : products) {
                    if (product.getName().toLowerCase().contains(searchString)) {
                        filteredProducts.add(product);
                    }
                }

                if (filteredProducts.size() > 0) {
                    filteredList.add(new ProductCategory(category.getId(), category.getName(),
                            category.getImageUrl(), category.getNumberOfProducts(), filteredProducts, category.getHasPrice()));
                }

            }
            // A new item manager and a new adapter replace the old ones on every change of the
            // query, so expansion state is not kept between queries; the cast to ArrayList holds
            // because filteredList was created as one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wrapperAdapter = new RecyclerViewExpandableItemManager(null);
                    categoryAdapter = new CategoryListAdapter(CategoriesListPaymentActivity.this, (ArrayList<ProductCategory>) filteredList);
                    recyclerView.setAdapter(wrapperAdapter.createWrappedAdapter(categoryAdapter));
                    categoryAdapter.notifyDataSetChanged();
                    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                    wrapperAdapter.attachRecyclerView(recyclerView);
                    wrapperAdapter.expandAll();
                }
            });
        } else {
            wrapperAdapter = new RecyclerViewExpandableItemManager(null);
            categoryAdapter = new CategoryListAdapter(this, (ArrayList<ProductCategory>) categories);
            recyclerView.setAdapter(wrapperAdapter.createWrappedAdapter(categoryAdapter));
            categoryAdapter.notifyDataSetChanged();
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            wrapperAdapter.attachRecyclerView(recyclerView);
            wrapperAdapter.collapseAll();
        }
        return true;
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }


    /**
     * Delegates to the item manager, which answers for the adapter that onCategoryProductListEvent
     * or search last attached.
     */
    public boolean isGroupExpanded(int groupPosition) {
        return wrapperAdapter.isGroupExpanded(groupPosition);
    }

    /**
     * Checks run in order: an error state leaves at once; otherwise open groups are collapsed
     * first; a non-empty selection asks through StayLeaveDialogFragment before leaving; an empty
     * selection leaves. The categoryAdapter check stops the collapse step from running before any
     * data has loaded.
     */
    public void handleBack() {
        if (hasError) {
            navigateToBusiness();
        } else if (wrapperAdapter != null && categoryAdapter != null && wrapperAdapter.getExpandedGroupsCount() > 0) {
            wrapperAdapter.collapseAll();
        } else if (requestQuantity > 0) {
            StayLeaveDialogFragment dialogFragment = new StayLeaveDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "Popup Fragment");
        } else {
            navigateToBusiness();
        }
    }

    /**
     * isNotFound starts false, so the list layout is used until a 404 response sets the flag and
     * calls setContentView again.
     */
    @Override
    protected int getLayoutId() {
        if (isNotFound) {
            return R.layout.activity_not_found;
        } else
            return R.layout.activity_categories_list_payment;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Runs on the main thread. A 200 or 201 with at least one category stores the charge settings
     * and categories, binds a new adapter and handles any deep link; a 200 or 201 with no
     * categories shows the empty state unless the session hides it; 401 goes to
     * handleUnauthorized; 404 switches to the not-found layout; code 0 from a network failure and
     * any other code each show a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryProductListEvent(CategoryListEvent event) {
        if (event.getResponseCode() == 200 || event.getResponseCode() == 201) {
            if ((event.getCategoryListModel() != null) && (event.getCategoryListModel().getProductCategories().size() > 0)) {
                setHasContent(true);
                hasError = false;
                CategoryListModel responseModel = event.getCategoryListModel();
                hasMinimumOrderCharge = responseModel.hasMinimumOrderCharge();
                minimumOrderCharge = responseModel.getMinimumOrderCharge();
                hasAdditionalCharge = responseModel.hasAdditionalCharge();
                additionalCharge = responseModel.getAdditionalCharge();
                hasNoAdditionalChargeSetting = responseModel.hasNoAdditionalChargeSetting();
                noAdditionalChargeAbove = responseModel.getNoAdditionalChargeAbove();
                additionalChargeName = responseModel.getAdditionalChargeName();
                // The new list replaces the static catalogue, so any counts held on the old
                // Product objects are dropped along with them.
                categories = responseModel.getProductCategories();
                categoryAdapter = new CategoryListAdapter(this, (ArrayList<ProductCategory>) categories);
                recyclerView.setAdapter(wrapperAdapter.createWrappedAdapter(categoryAdapter));
                categoryAdapter.notifyDataSetChanged();
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                wrapperAdapter.attachRecyclerView(recyclerView);
                // Each category whose id equals categoryId is expanded and scrolled to; group
                // index i works as the adapter position because the groups before it are still
                // collapsed and take one row each. With hasProductId, every product there whose id
                // equals productId opens a detail dialog with size and colour index 0, not
                // focusable and not in summary mode.
                if (categoryId > 0) {
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).getId() == categoryId) {
                            wrapperAdapter.expandGroup(i);
                            scrollToPosition(i);
                            if (hasProductId) {
                                ProductCategory category = categories.get(i);
                                List<Product> productList = category.getProducts();
                                for (int j = 0; j < productList.size(); j++) {
                                    if (productList.get(j).getId() == productId) {
                                        showPopupFragment(category, productList.get(j), i, j, 0, 0, false, false);
                                    }
                                }
                            }
                        }
                    }

                }
            } else {
                setHasContent(false);
                hasError = true;
                productLayout.setVisibility(View.GONE);
                // The back button in the empty state runs onBackPressed, which, with hasError now
                // true, goes straight to navigateToBusiness.
                if (!userSession.isEmptyStateHidden()) {
                    errorLayout.setVisibility(View.VISIBLE);
                    responseIcon.setImageResource(R.drawable.ic_empty_state);
                    responseText.setText(getResources().getString(R.string.nts_header_products));
                    actionButton.setText(getResources().getString(R.string.back));
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
            }

        } else if (event.getResponseCode() == 401) {
            handleUnauthorized();

        } else if (event.getResponseCode() == 404) {
            // The flag has to be set before setContentView so that getLayoutId returns the
            // not-found layout; initNotFoundView then binds that layout.
            isNotFound = true;
            setContentView(getLayoutId());
            initNotFoundView();
        } else {
            // 0 is the code that fetchCategories posts on a network failure, not an HTTP status.
            if (event.getResponseCode() == 0) {
                Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The info button toggles the info panel, setting isFooterExpanded when it hides the panel and
     * clearing it when it shows the panel. Request opens the summary in request mode at any total,
     * although showFooter disables it below a minimum order. Payment opens the summary only with a
     * positive total and otherwise shows the info panel.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btnFloatingInfo) {
            if (!isFooterExpanded) {
                isFooterExpanded = true;
                footerButtonLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                showInfoLayout.setVisibility(View.GONE);
            } else {
                isFooterExpanded = false;
                footerButtonLayout.setBackgroundColor(getResources().getColor(R.color.primary_color_three));
                showInfoLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.llRequest) {
            navigateTo(this, CategoriesSummaryActivity.class, "request");
        } else if (id == R.id.llPayment) {
            if (paymentTotal > 0) {
                isFooterExpanded = false;
                footerButtonLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                showInfoLayout.setVisibility(View.GONE);
                navigateTo(this, CategoriesSummaryActivity.class, "payment");
            } else {
                isFooterExpanded = true;
                footerButtonLayout.setBackgroundColor(getResources().getColor(R.color.primary_color_three));
                showInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Clears SummaryDataHolder's count map and product list so the visit starts empty. The target
     * comes from an int "id" extra or, when that is absent, from the data URI's "id" and
     * "product_id" query parameters; that branch sets hasProductId even if there is no URI. A
     * non-numeric parameter makes Integer.parseInt throw NumberFormatException. initViews runs
     * last because it needs userSession and starts the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = new SessionManager(this);
        // Turns off the drawer indicator so the toolbar shows the up arrow, which
        // onOptionsItemSelected sends to handleBack.
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        toolbar.setTitle(getResources().getString(R.string.product_categories));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SummaryDataHolder.getInstance().setProductCountMap((HashMap) null);
        SummaryDataHolder.getInstance().setProductList((ArrayList) null);
        isInterlinkScreen = getIntent().getBooleanExtra("is_interlink_screen", false);
        if (getIntent().hasExtra("id")) {
            categoryId = getIntent().getIntExtra("id", 0);
        } else {
            hasProductId = true;
            if (getIntent().getData() != null) {
                if (!TextUtils.isEmpty(getIntent().getData().getQueryParameter("id")))
                    categoryId = Integer.parseInt(getIntent().getData().getQueryParameter("id"));

                if (!TextUtils.isEmpty(getIntent().getData().getQueryParameter("product_id")))
                    productId = Integer.parseInt(getIntent().getData().getQueryParameter("product_id"));
            }
        }
        initViews();
    }

    /**
     * The history item appears only when at least one footer action is enabled, and its view is
     * replaced by a text label that opens the order history with SINGLE_TOP, the same Intent
     * onOptionsItemSelected builds. The search text field is styled by walking the SearchView's
     * child layouts, and any failure there is caught and printed, leaving the default look. This
     * activity handles the query callbacks.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_business_center, menu);
        menu.findItem(R.id.business_category_search);
        MenuItem historyItem = menu.findItem(R.id.business_category_history);
        if (!requestEnabled && !paymentEnabled) {
            historyItem.setVisible(false);
        } else {
            historyItem.setVisible(true);
            ApplicationTextView tvHistory = new ApplicationTextView(this);
            tvHistory.setText(getResources().getString(R.string.previous_orders));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 5;
            tvHistory.setTextSize(12);
            tvHistory.setLayoutParams(params);
            tvHistory.setBackground(getResources().getDrawable(R.drawable.toolbar_history_background));
            tvHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(CategoriesListPaymentActivity.this, CategoriesOrderHistoryActivity.class);
                    i.putExtra("SCREEN_TYPE", "products");
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
            });

            historyItem.setActionView(tvHistory);
        }
        final SearchView searchView;
        searchView = (SearchView) menu.findItem(R.id.business_category_search).getActionView();

        try {
            // The search text field sits inside the SearchView's nested child layouts
            SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) ((LinearLayout) ((LinearLayout) ((LinearLayout) searchView.getChildAt(0))
                    .getChildAt(2)).getChildAt(1)).getChildAt(0);
            autoComplete.setHintTextColor(getResources().getColor(R.color.background_secondary));
            autoComplete.setTextColor(getResources().getColor(R.color.background_tertiary));
            // The font is loaded from assets on each menu creation; a missing asset throws inside
            // the try and is caught with the rest.
            Typeface f = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
            autoComplete.setTypeface(f);
            autoComplete.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setQueryHint(getResources().getString(R.string.product_search));
        searchView.setOnQueryTextListener(this);
        ImageView btn_Close = searchView.findViewById(R.id.search_close_btn);
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Setting an empty query fires onQueryTextChange with "", which rebuilds the full
                // catalogue with every group collapsed.
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.setIconified(true);
            }
        });
        return true;
    }

    /**
     * Every item is reported as handled by returning true, including items not matched here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.business_category_history) {
            Intent i = new Intent(this, CategoriesOrderHistoryActivity.class);
            i.putExtra("SCREEN_TYPE", "products");
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else if (item.getItemId() == android.R.id.home) {
            handleBack();
        }

        return true;
    }

    /**
     * Hides a progress indicator left open by fetchCategories when the screen is left before the
     * response arrives.
     */
    @Override
    public void onPause() {
        ProgressUtils.hideProgress();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onResume() {
        super.onResume();

        scheduleRefresh(10L);
        AppUtils.trackEvent(this, "ProductCategories", null, null);
    }

    /**
     * Registration lasts from onStart to onStop, so a category event posted while the activity is
     * stopped does not reach it and the list stays unloaded.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * On normal entry it starts BusinessActivity flagged as coming from the list and finishes this
     * screen. As an interlink screen it calls the superclass back behaviour, which skips
     * handleBack and so avoids looping back here.
     */
    public void navigateToBusiness() {

        if (!isInterlinkScreen) {
            Intent intent = new Intent(this, BusinessActivity.class);
            intent.putExtra("is_from_list", true);
            this.startActivity(intent);
            this.finish();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Needs a focused view: if getCurrentFocus() returns null, the getWindowToken call throws
     * NullPointerException.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(),
                0);
    }
}
