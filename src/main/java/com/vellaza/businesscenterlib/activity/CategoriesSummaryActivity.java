/*
 * Shows the products picked on the list screen, keeps running totals of quantity and price, and
 * applies the minimum-order and additional-charge rules before the user sends the order. onCreate
 * reads the counts and charge settings from the intent bundle and keeps only the categories with
 * selections, and initViews then wires the views, fills the totals, loads custom fields and finds
 * a billing address. addItem, removeItem and removeProductItem change the shared counters, and
 * updateTotals redraws them and writes them back through
 * CategoriesListPaymentActivity.updateSelection. A request is queued through WorkManager, while a
 * purchase is sent with a direct Retrofit call. Results for custom fields, queued orders and
 * addresses arrive as EventBus events, which reach this screen only between onStart and onStop.
 */
package com.vellaza.businesscenterlib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.event.AddressEvent;
import com.vellaza.baselib.jobs.GetAddressWorker;
import com.vellaza.baselib.jobs.WorkRequestFactory;
import com.vellaza.baselib.model.business_center_model.BusinessCenterCustomFieldsResponseModel;
import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.model.category_list_model.ProductCategory;
import com.vellaza.baselib.model.create_order_model.CreateOrderModel;
import com.vellaza.baselib.model.create_order_model.OrderStatus;
import com.vellaza.baselib.model.post_order_data_model.PostOrderModel;
import com.vellaza.baselib.model.post_order_data_model.ProductOrder;
import com.vellaza.baselib.model.post_order_data_model.ProductOrderItem;
import com.vellaza.baselib.ui.ProgressUtils;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.baselib.util.LocationHelper;
import com.vellaza.baselib.util.PermissionListener;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.adapter.BusinessFieldAdapter;
import com.vellaza.businesscenterlib.adapter.OrderSummaryAdapter;
import com.vellaza.businesscenterlib.event.CustomFieldsWithPosition;
import com.vellaza.businesscenterlib.event.OrderStatusWithIndex;
import com.vellaza.businesscenterlib.fragment.ConnectToInternetDialog;
import com.vellaza.businesscenterlib.fragment.DeleteChildDialog;
import com.vellaza.businesscenterlib.fragment.ProductDetailDialogFragment;
import com.vellaza.businesscenterlib.job.CategoriesOrderPostWorker;
import com.vellaza.businesscenterlib.utils.CategoryStore;
import com.vellaza.businesscenterlib.utils.CustomFieldsStore;
import com.vellaza.businesscenterlib.utils.ViewUtils;
import com.vellaza.language.util.LanguageAppUtils;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextView;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order summary screen that handles button clicks itself and receives the location-permission
 * callback through PermissionListener.
 */
public class CategoriesSummaryActivity extends BaseActivity implements View.OnClickListener, PermissionListener {
	/**
	 * Read from the bundle in onCreate before any view work; "request" selects the request flow
	 * and any other value selects the payment flow. Every branch calls equals on it, so it must
	 * not be null.
	 */
	String orderType;
	/**
	 * requestQuantity counts every selected unit, whatever its price, while paymentQuantity counts
	 * only units with a positive selling price. For example, 2 units priced 50 plus 1 free unit
	 * give requestQuantity 3, paymentQuantity 2 and paymentTotal 100.
	 */
	private int requestQuantity, paymentQuantity;
	/**
	 * Sum of selling price times quantity over priced units only; it is kept as a float and
	 * compared with the int thresholds below.
	 */
	private float paymentTotal;
	List<ProductCategory> categories;
	boolean hasSelectedProducts;
	OrderSummaryAdapter orderSummaryAdapter;
	/**
	 * Categories with at least one selected product. This same list object is handed to
	 * OrderSummaryAdapter, so every removal from it must be followed by an adapter notify call.
	 */
	List<ProductCategory> selectedCategories;
	SessionManager userSession;
	private boolean showInfo;
	private boolean hasMinimumOrderCharge;
	/**
	 * Threshold in the same units as paymentTotal; while the priced total is below it, the submit
	 * button stays disabled.
	 */
	private int minimumOrderCharge;
	private boolean hasAdditionalCharge;
	private int additionalCharge;
	private RecyclerView orderSummaryRecyclerView;
	private RecyclerView customFieldsRecyclerView;
	private WorkManager workManager;
	private String billingAddress;
	private BusinessFieldAdapter customFieldsAdapter;
	LinearLayoutManager layoutManager;
	private ApiService apiService = ApiClient.getApiService();
	private CustomFieldsStore customFieldsStore = CustomFieldsStore.getInstance();
	OrderStatus orderStatus;
	/**
	 * When set, the additional charge is dropped once paymentTotal reaches
	 * noAdditionalChargeAbove.
	 */
	private boolean hasNoAdditionalChargeSetting;
	private int noAdditionalChargeAbove;
	/**
	 * Id of the category most recently dropped from the summary, passed back with every
	 * updateSelection call.
	 */
	int lastCategoryId;
	private String additionalChargeName;
	/**
	 * Charge actually added to the grand total and sent with the order: either additionalCharge or
	 * 0, as last decided by updateAdditionalCharge or updateTotals.
	 */
	private int appliedAdditionalCharge;

	/**
	 * Matches the request code checked in onRequestPermissionsResult.
	 */
	private final int locationPermissionRequestCode = 101;
	/**
	 * Matches the request code checked in onActivityResult after the prompt to turn location on.
	 */
	private int GPS_REQUEST_CODE = 1211;

	/**
	 * Must run after onCreate has read the bundle and filtered the categories, because the
	 * branches here read orderType, the charge flags and selectedCategories.
	 */
	private void initViews() {
		userSession = new SessionManager(this);
		workManager = WorkManager.getInstance();
		parentAmountLayout = findViewById(R.id.llParentAmountLayout);
		summaryDetailLayout = findViewById(R.id.llSummaryDetail);
		additionalInfoLayout = findViewById(R.id.llAdditionalInfo);
		requestOrderSummaryLayout = findViewById(R.id.requestOrderSummary);
		submissionStatusLayout = findViewById(R.id.llSubmissionStatus);
		successImage = findViewById(R.id.imgSuccessImage);
		thankYouText = findViewById(R.id.txtThankyou);
		viewOrderButton = findViewById(R.id.btnViewOrder);
		StateListDrawable stateListDrawable = DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
		viewOrderButton.setBackground(stateListDrawable);
		thankYouMessageText = findViewById(R.id.txtThankYouMessage);
		totalItemLayout = findViewById(R.id.rlTotalItem);
		totalAmountLayout = findViewById(R.id.rlTotalAmount);
		additionalChargeLayout = findViewById(R.id.rlAdditionalCharge);
		itemTotalText = findViewById(R.id.tvItemTotal);
		amountTotalText = findViewById(R.id.tvAmountTotal);
		additionalChargeTitleText = findViewById(R.id.tvAdditionalChargeTitle);
		additionalChargeText = findViewById(R.id.tvAdditionalCharge);
		grandTotalText = findViewById(R.id.tvGrandTotal);
		noAdditionalChargeLayout = findViewById(R.id.llNoAdditionalCharge);
		noAdditionalChargeText = findViewById(R.id.tvNoAdditionalChargeText);
		minimumOrderLayout = findViewById(R.id.llMinimumOrderContainer);
		minimumOrderText = findViewById(R.id.tvMinimumOrder);
		tickImage = findViewById(R.id.ivTick);
		if (hasAdditionalCharge && additionalChargeName != null) {
			additionalChargeTitleText.setText(additionalChargeName);
		}
		// The message is built from the charge name and the formatted threshold; the empty-string
		// concatenation turns the int into the string that formatCurrency takes.
		if (hasNoAdditionalChargeSetting) {
			String noAdditionalText = AppUtils.formatCurrency(noAdditionalChargeAbove + "");
			String message = String.format(getResources().getString(R.string.no_delivery_charge_above), additionalChargeName, noAdditionalText);
			noAdditionalChargeLayout.setVisibility(View.VISIBLE);
			noAdditionalChargeText.setText(message);
		}
		requestButton = findViewById(R.id.btnRequest);
		StateListDrawable stateListDrawableTwo = DrawableUtils.createBorderedSelector(getResources().getColor(R.color.background_tertiary), getResources().getColor(R.color.header_border_background));
		requestButton.setBackground(stateListDrawableTwo);
		buyNowButton = findViewById(R.id.btnBuyNow);
		StateListDrawable buyNowBackground = DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.user_color_primary_orange));
		buyNowButton.setBackground(buyNowBackground);
		billingAddressText = findViewById(R.id.edtBillingAddress);
		// In request mode only the request button shows and the extra info block stays hidden;
		// otherwise the buy-now button shows and SHOW_INFO decides whether the info block appears.
		if (orderType.equals("request")) {
			requestButton.setVisibility(View.VISIBLE);
			buyNowButton.setVisibility(View.GONE);
			ViewUtils.hideView(additionalInfoLayout);
		} else {
			if (showInfo) {
				ViewUtils.showView(additionalInfoLayout);
			} else {
				ViewUtils.hideView(additionalInfoLayout);
			}
			requestButton.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
		}
		requestButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		// Runs once every totals view has been found, because it writes to them. If the relevant
		// quantity is already 0 or less, it leaves the screen at this point through onBackPressed.
		updateTotals();
		orderSummaryRecyclerView = findViewById(R.id.orderSummaryRecycler);
		orderSummaryRecyclerView.setHasFixedSize(false);
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		// Lets the list take the height of its content inside the surrounding layout.
		layoutManager.setAutoMeasureEnabled(true);
		orderSummaryRecyclerView.setLayoutManager(layoutManager);
		orderSummaryAdapter = new OrderSummaryAdapter(this, selectedCategories);
		orderSummaryRecyclerView.setAdapter(orderSummaryAdapter);
		customFieldsRecyclerView = findViewById(R.id.rvCustomFields);
		customFieldsRecyclerView.setHasFixedSize(false);
		LinearLayoutManager customFieldsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		customFieldsRecyclerView.setLayoutManager(customFieldsLayoutManager);
		// Custom fields are set up before the billing address, so the progress shown for a field
		// fetch can overlap the location flow.
		setupCustomFields();
		loadBillingAddress();
	}

	/**
	 * Uses the cached fields and their saved values from CustomFieldsStore when present, so
	 * earlier input is restored. Otherwise it shows progress and fetches the fields, and the
	 * result is handled in onBusinessCenterCustomFieldsFetchedEvent rather than here.
	 */
	private void setupCustomFields() {
		if (customFieldsStore != null && customFieldsStore.getCustomFields() != null) {
			customFieldsAdapter = new BusinessFieldAdapter(this, customFieldsStore.getCustomFields(), customFieldsStore.getCustomFieldValues());
			customFieldsRecyclerView.setAdapter(customFieldsAdapter);
		} else {
			ProgressUtils.showProgress(this);
			currentLocale = LanguageAppUtils.getSavedLanguage().getLocale();
			// Same header shape as placeOrder: the session token and the mobile number joined in
			// one string.
			String auth = "Token token=" + userSession.getToken() + "," + "mobile_number=" + userSession.getMobileNumber();
			apiService
					.getBusinessCenterCustomFields(auth, currentLocale)
					.enqueue(new Callback<BusinessCenterCustomFieldsResponseModel>() {
						@Override
						public void onResponse(Call<BusinessCenterCustomFieldsResponseModel> call, Response<BusinessCenterCustomFieldsResponseModel> response) {
							if (response.isSuccessful()) {
								// The HTTP status code travels in the event's position slot; the
								// handler branches on it.
								EventBus.getDefault().post(new CustomFieldsWithPosition(response.body(), response.code()));
							} else {
								EventBus.getDefault().post(new CustomFieldsWithPosition(null, response.code()));
							}
						}

						@Override
						public void onFailure(Call<BusinessCenterCustomFieldsResponseModel> call, Throwable t) {
							// Code 0 marks a network failure, which the handler reports as no
							// internet.
							EventBus.getDefault().post(new CustomFieldsWithPosition(null, 0));
						}
					});
		}
	}

	/**
	 * Decides appliedAdditionalCharge. Example with additionalCharge 40 and
	 * noAdditionalChargeAbove 500: a total of 450 keeps the charge at 40, and a total of 500
	 * waives it to 0 and shows the tick, because the test is strictly less-than.
	 */
	private void updateAdditionalCharge() {
		if (hasAdditionalCharge) {
			additionalChargeLayout.setVisibility(View.VISIBLE);
			totalAmountLayout.setVisibility(View.VISIBLE);
			// Without a waiver threshold, the full charge always applies while hasAdditionalCharge
			// is set.
			if (!hasNoAdditionalChargeSetting) {
				additionalChargeText.setText(AppUtils.formatCurrency(additionalCharge + ""));
				noAdditionalChargeLayout.setVisibility(View.GONE);
				appliedAdditionalCharge = additionalCharge;
			} else {
				noAdditionalChargeLayout.setVisibility(View.VISIBLE);
				if (paymentTotal < noAdditionalChargeAbove) {
					additionalChargeText.setText(AppUtils.formatCurrency(additionalCharge + ""));
					tickImage.setVisibility(View.GONE);
					appliedAdditionalCharge = additionalCharge;
				} else {
					additionalChargeText.setText(AppUtils.formatCurrency("0"));
					grandTotalText.setText(AppUtils.formatCurrency(paymentTotal + ""));
					tickImage.setVisibility(View.VISIBLE);
					appliedAdditionalCharge = 0;

				}
			}
		} else {
			additionalChargeLayout.setVisibility(View.GONE);
			totalAmountLayout.setVisibility(View.GONE);
			appliedAdditionalCharge = 0;
		}
	}

	/**
	 * Builds the order for the request flow. It returns without showing progress when a custom
	 * field fails validation, and otherwise hands the model to a WorkManager job instead of
	 * calling the API directly.
	 */
	private void submitRequest() {
		PostOrderModel postOrderModel = new PostOrderModel();
		ProductOrder productOrder = new ProductOrder();
		productOrder.setBillingAddress(billingAddress);
		productOrder.setOrderType(orderType);
		if (hasAdditionalCharge) {
			productOrder.setAdditionalCharge(appliedAdditionalCharge);
		}
		// Validation and field values are needed only when the adapter exists and has rows; with
		// no fields the order goes out without custom fields.
		if (customFieldsAdapter != null && customFieldsAdapter.getItemCount() > 0) {
			if (!customFieldsAdapter.validate()) {
				return;
			}
			productOrder.setCustomFields(customFieldsAdapter.getValues());
		}
		List<ProductOrderItem> postProductOrderItemList = new ArrayList<>();
		// One ProductOrderItem is made per entry in each selected product's count map, so a
		// product picked in two sizes gives two items that share its product id. Products with a
		// count of 0 are skipped.
		for (ProductCategory productCategory : selectedCategories) {
			for (Product product : productCategory.getProducts()) {
				if (product.getProduct_count() > 0) {
					for (Map.Entry<String, ProductOrderItem> productOrderItemEntry : product.getProductCountMap().entrySet()) {
						ProductOrderItem productOrderItem = new ProductOrderItem();
						productOrderItem.setProductId(product.getId());
						productOrderItem.setQuantity(productOrderItemEntry.getValue().getQuantity());
						// The price is copied only when present, so items for unpriced products
						// leave it unset.
						if (productOrderItemEntry.getValue().getSellingPrice() != null) {
							productOrderItem.setSellingPrice(productOrderItemEntry.getValue().getSellingPrice());
						}
						productOrderItem.setColor(productOrderItemEntry.getValue().getColor());
						productOrderItem.setSize(productOrderItemEntry.getValue().getSize());
						postProductOrderItemList.add(productOrderItem);
					}
				}
			}
		}
		productOrder.setProductOrderItems(postProductOrderItemList);
		postOrderModel.setProductOrder(productOrder);
		ProgressUtils.showProgress(this);
		enqueueRequestOrderSubmissionRequest(postOrderModel);

	}

	/**
	 * Prefers the address already saved by CategoriesListPaymentActivity. Otherwise
	 * checkLocationPermission both checks and requests permission; when it returns false, the flow
	 * resumes in onRequestPermissionsResult. When location is off, the flow resumes in
	 * onActivityResult once the user turns it on.
	 */
	private void loadBillingAddress() {
		if (CategoriesListPaymentActivity.getBillingAddress() != null && !CategoriesListPaymentActivity.getBillingAddress().isEmpty()) {
			this.billingAddress = CategoriesListPaymentActivity.getBillingAddress();
			this.billingAddressText.setText(CategoriesListPaymentActivity.getBillingAddressText());
		} else if (checkLocationPermission()) {
			if (!LocationHelper.isLocationEnabled()) {
				LocationHelper.enableLocation(this, GPS_REQUEST_CODE);
			} else {
				requestLocation();
			}
		}
	}

	/**
	 * billingAddress becomes a "latitude,longitude" string. It comes from the callback's location,
	 * or from LocationHelper.getLocation() when that is null; with neither, the field is cleared
	 * and a toast is shown.
	 */
	public void requestLocation() {
		new LocationHelper(this);
		LocationHelper.fetchLocation(new LocationHelper.LocationCallback() {
			@Override
			public void onLocationResult(Location location) {
				Data.Builder inputData = new Data.Builder();
				if (location != null) {
					inputData.putDouble("latitude", location.getLatitude());
					inputData.putDouble("longitude", location.getLongitude());
					billingAddress = location.getLatitude() + "," + location.getLongitude();
				} else if (LocationHelper.getLocation() != null) {
					location = LocationHelper.getLocation();
					inputData.putDouble("latitude", location.getLatitude());
					inputData.putDouble("longitude", location.getLongitude());
					billingAddress = location.getLatitude() + "," + location.getLongitude();
				} else {
					billingAddress = "";
					billingAddressText.setText("");
					Toast.makeText(CategoriesSummaryActivity.this, "Unable to fetch location", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the coordinate string is saved here; the readable text in
				// billingAddressText is set separately by onGetAddressEvent.
				CategoriesListPaymentActivity.saveBillingAddress(billingAddress);
				// The same coordinates are passed as worker input under the keys latitude and
				// longitude.
				workManager.enqueue(WorkRequestFactory.createWorkRequest(GetAddressWorker.class, inputData.build(), true));
			}
		}, this);
	}

	/**
	 * Returns true only when both fine and coarse location are granted. Otherwise it requests just
	 * the missing ones with locationPermissionRequestCode and returns false.
	 */
	public boolean checkLocationPermission() {
		int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		int coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), locationPermissionRequestCode);
			return false;
		}
		return true;
	}

	/**
	 * Sends a purchase straight to the API, so onClick checks the network first. The item list is
	 * built the same way as in submitRequest.
	 */
	public void placeOrder() {
		// The limit applies to the priced total plus the applied charge; for example, 499990 plus
		// 40 is 500030, which shows the toast and sends nothing.
		if (paymentTotal + appliedAdditionalCharge > 500000f) {
			Toast.makeText(CategoriesSummaryActivity.this, this.getResources().getString(R.string.maximum_amount_reached), Toast.LENGTH_SHORT).show();
			return;
		}
		PostOrderModel postOrderModel = new PostOrderModel();
		ProductOrder productOrder = new ProductOrder();
		if (hasAdditionalCharge) {
			productOrder.setAdditionalCharge(appliedAdditionalCharge);
		}
		productOrder.setBillingAddress(billingAddress);
		productOrder.setOrderType(orderType);
		// A failed validation returns before progress is shown, so no spinner is left on screen.
		if (customFieldsAdapter != null && customFieldsAdapter.getItemCount() > 0) {
			if (!customFieldsAdapter.validate()) {
				return;
			}
			productOrder.setCustomFields(customFieldsAdapter.getValues());
		}
		List<ProductOrderItem> postProductOrderItemList = new ArrayList<>();
		for (ProductCategory productCategory : selectedCategories) {
			for (Product product : productCategory.getProducts()) {
				if (product.getProduct_count() > 0) {
					for (Map.Entry<String, ProductOrderItem> productOrderItemEntry : product.getProductCountMap().entrySet()) {
						ProductOrderItem productOrderItem = new ProductOrderItem();
						productOrderItem.setProductId(product.getId());
						productOrderItem.setQuantity(productOrderItemEntry.getValue().getQuantity());
						if (productOrderItemEntry.getValue().getSellingPrice() != null) {
							productOrderItem.setSellingPrice(productOrderItemEntry.getValue().getSellingPrice());
						}
						productOrderItem.setColor(productOrderItemEntry.getValue().getColor());
						productOrderItem.setSize(productOrderItemEntry.getValue().getSize());
						postProductOrderItemList.add(productOrderItem);
					}
				}
			}
		}
		productOrder.setProductOrderItems(postProductOrderItemList);
		postOrderModel.setProductOrder(productOrder);
		ProgressUtils.showProgress(this);
		String auth = "Token token=" + userSession.getToken() + "," +
				"mobile_number=" + userSession.getMobileNumber();
		apiService
				.createOrder(auth, postOrderModel)
				.enqueue(new Callback<CreateOrderModel>() {
					@Override
					public void onResponse(Call<CreateOrderModel> call, Response<CreateOrderModel> response) {
						ProgressUtils.hideProgress();
						if (response.isSuccessful()) {
							CreateOrderModel createOrderModel = response.body();
							// The returned status is kept in orderStatus. On success the summary
							// stays on screen and only a toast appears, unlike the failure
							// branches below.
							orderStatus = createOrderModel.getOrderStatus();
							orderType.equals("payment");
							Toast.makeText(CategoriesSummaryActivity.this, "Payment not enabled ", Toast.LENGTH_SHORT).show();
						} else {
							// On an HTTP error, the summary is swapped for the status layout with
							// the error image and message.
							requestOrderSummaryLayout.setVisibility(View.GONE);
							submissionStatusLayout.setVisibility(View.VISIBLE);
							successImage.setImageResource(R.drawable.ic_went_wrong);
							thankYouMessageText.setText(getResources().getString(R.string.oops_something_went_wrong));
						}
					}

					@Override
					public void onFailure(Call<CreateOrderModel> call, Throwable t) {
						ProgressUtils.hideProgress();
						requestOrderSummaryLayout.setVisibility(View.GONE);
						submissionStatusLayout.setVisibility(View.VISIBLE);
						successImage.setImageResource(R.drawable.ic_went_wrong);
						thankYouMessageText.setText(getResources().getString(R.string.oops_something_went_wrong));
					}
				});
	}

	/**
	 * Returns paymentTotal plus the given price without changing paymentTotal; a null price
	 * returns 0, not the current total.
	 */
	public Float sumPrice(Float price) {
		float total = 0f;
		if (price != null) {
			total = paymentTotal + price;
			return total;
		}
		return 0f;
	}

	/**
	 * Products with children open DeleteChildDialog instead of setting the count directly. Neither
	 * path changes the quantity or price counters here. The cast requires the category's product
	 * list to be an ArrayList.
	 */
	public void updateProductCount(int categoryPosition, int productPosition, int productCount, boolean hasChildren) {
		if (hasChildren) {
			showChildDialog(CategoriesSummaryActivity.this, null, (ArrayList<Product>) selectedCategories.get(categoryPosition).getProducts(), productPosition, categoryPosition);
		} else {
			selectedCategories.get(categoryPosition).getProducts().get(productPosition).setProduct_count(productCount);
		}
		orderSummaryAdapter.notifyDataSetChanged();
	}

	/**
	 * The key may be null, as it is when called from updateProductCount.
	 */
	public void showChildDialog(Context context, String key, ArrayList<Product> products, int itemPosition, int groupPosition) {
		DeleteChildDialog newFragment = new DeleteChildDialog();
		Bundle args = new Bundle();
		args.putParcelableArrayList("PRODUCTS", products);
		args.putInt("POSITION", itemPosition);
		args.putInt("GROUP_POSITION", groupPosition);
		args.putString("ITEM_KEY", key);
		newFragment.setArguments(args);
		newFragment.show(getSupportFragmentManager(), "ChildDialogFragment");
	}

	/**
	 * groupPosition must index selectedCategories, since the group's whole product list is passed
	 * along with the chosen product.
	 */
	public void showPopupFragment(ProductCategory model, Product product, String selectedSize, String selectedColor, int groupPosition, int position, boolean isFocusable, boolean isSummary) {
		ProductDetailDialogFragment newFragment = new ProductDetailDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("PRODUCT_CATEGORY", model);
		args.putInt("GROUP_POSITION", groupPosition);
		args.putInt("CHILD_POSITION", position);
		args.putParcelable("PRODUCT", product);
		args.putParcelableArrayList("PRODUCTS", (ArrayList<Product>) selectedCategories.get(groupPosition).getProducts());
		args.putBoolean("ISFOCUSABLE", isFocusable);
		args.putBoolean("isSummary", isSummary);
		args.putString("SELECTED_SIZE", selectedSize);
		args.putString("SELECTED_COLOR", selectedColor);
		newFragment.setArguments(args);
		newFragment.show(getSupportFragmentManager(), "Popup Fragment");
	}


	/**
	 * Adds multipleQuantity units. For example, a price of 25 with multipleQuantity 3 adds 3 to
	 * requestQuantity, 75 to paymentTotal and 3 to paymentQuantity. A null or zero price adds to
	 * requestQuantity only.
	 */
	public void addItem(Float sellingPrice, int multipleQuantity) {
		requestQuantity = requestQuantity + (1 * multipleQuantity);
		if (sellingPrice != null && sellingPrice > 0) {
			paymentTotal = paymentTotal + (sellingPrice * multipleQuantity);
			paymentQuantity = paymentQuantity + (1 * multipleQuantity);
		}
		updateTotals();
	}

	/**
	 * Removes the variant stored under key from the product at itemPosition, then drops any
	 * category left empty and redraws the totals. This can close the screen when nothing is left.
	 */
	public void removeProductItem(List<Product> products, String key, int itemPosition) {
		Product selectedProduct = products.get(itemPosition);

		int quantity;
		float price;
		// Products with a price map take the quantity and price from the count-map entry for key,
		// so that key must be present. Other products lose their whole count.
		if (selectedProduct.getPriceMapList() != null && selectedProduct.getPriceMapList().size() > 0) {
			quantity = selectedProduct.getProductCountMap().get(key).getQuantity();
			if (selectedProduct.getProductCountMap().get(key).getSellingPrice() != null) {
				price = selectedProduct.getProductCountMap().get(key).getSellingPrice();
			} else {
				price = 0;
			}
			// Only priced units were added to paymentQuantity and paymentTotal, so only those are
			// taken back out.
			if (price > 0) {
				paymentQuantity = paymentQuantity - quantity;
				paymentTotal = paymentTotal - (price * quantity);

			}
		} else {
			quantity = selectedProduct.getProduct_count();
		}
		requestQuantity = requestQuantity - quantity;
		selectedProduct.setProduct_count(selectedProduct.getProduct_count() - quantity);
		HashMap<String, ProductOrderItem> map = selectedProduct.getProductCountMap();
		map.remove(key);
		selectedProduct.setProductCountMap(map);
		products.set(itemPosition, selectedProduct);

		// Every product with a size or color, in every selected category, also loses its map entry
		// under the same key.
		for (int i = 0; i < selectedCategories.size(); i++) {
			ProductCategory model = selectedCategories.get(i);
			int totalCount = 0;
			for (int j = 0; j < model.getProducts().size(); j++) {
				Product product = model.getProducts().get(j);
				totalCount = totalCount + product.getProduct_count();
				if (product.getHasSize() || product.getHasColor()) {
					HashMap<String, ProductOrderItem> mapParent = product.getProductCountMap();
					if (mapParent != null) {
						mapParent.remove(key);
						product.setProductCountMap(mapParent);
					}
				}
			}
			// After a removal the next category slides into slot i, so i is decremented to avoid
			// skipping it. For example, removing index 1 of 3 means index 1 is checked again.
			// lastCategoryId ends up holding the last category removed.
			if (totalCount <= 0) {
				lastCategoryId = model.getId();
				selectedCategories.remove(i);
				orderSummaryAdapter.notifyItemRemoved(i);
				orderSummaryAdapter.notifyItemRangeChanged(i, selectedCategories.size());
				i--;
			}
		}
		refreshAdapter();
		updateTotals();
	}


	/**
	 * Mirror of addItem: subtracts multipleQuantity units, and the price part only when the price
	 * is positive.
	 */
	public void removeItem(Float sellingPrice, int multipleQuantity) {
		requestQuantity = requestQuantity - (1 * multipleQuantity);
		if (sellingPrice != null && sellingPrice > 0) {
			paymentTotal = paymentTotal - (sellingPrice * multipleQuantity);
			paymentQuantity = paymentQuantity - (1 * multipleQuantity);

		}
		updateTotals();
	}

	@Override
	public void onPermissionGranted() {
		requestLocation();
	}


	/**
	 * Request mode counts by requestQuantity and payment mode by paymentQuantity. When that count
	 * is 0 or less, the selection is pushed back and the screen is left. Otherwise the counters,
	 * the minimum-order state and the charge row are redrawn, and updateSelection runs again, so
	 * the list screen always sees the current state.
	 */
	public void updateTotals() {
		if (orderType.equals("request")) {
			if (requestQuantity <= 0) {
				CategoriesListPaymentActivity.updateSelection(selectedCategories, requestQuantity, paymentQuantity, paymentTotal, lastCategoryId);
				hideSummaryViews();
				onBackPressed();
			} else {
				showSummaryViews();
				if (paymentTotal > 0) {
					totalAmountLayout.setVisibility(View.VISIBLE);
					amountTotalText.setText(AppUtils.formatCurrency(paymentTotal + ""));
					// For example, a minimum of 200 with a total of 150 disables and dims the
					// button and shows 200 as the amount to reach.
					if (hasMinimumOrderCharge && paymentTotal < minimumOrderCharge) {
						requestButton.setEnabled(false);
						requestButton.setAlpha(0.5f);
						minimumOrderLayout.setVisibility(View.VISIBLE);
						minimumOrderText.setText(AppUtils.formatCurrency(minimumOrderCharge + ""));
					} else {
						requestButton.setEnabled(true);
						requestButton.setAlpha(1f);
						minimumOrderLayout.setVisibility(View.GONE);
					}
					// The charge rules run only when some priced item exists; a request made up of
					// unpriced items only skips them.
					updateAdditionalCharge();
				} else {
					totalAmountLayout.setVisibility(View.GONE);
					// No priced item is left, so no charge goes with the request.
					appliedAdditionalCharge = 0;
				}
				itemTotalText.setText(requestQuantity + "");
				CategoriesListPaymentActivity.updateSelection(selectedCategories, requestQuantity, paymentQuantity, paymentTotal, lastCategoryId);
			}
		} else {
			if (paymentQuantity <= 0) {
				CategoriesListPaymentActivity.updateSelection(selectedCategories, requestQuantity, paymentQuantity, paymentTotal, lastCategoryId);
				hideSummaryViews();
				onBackPressed();
			} else {
				showSummaryViews();
				itemTotalText.setText(paymentQuantity + "");
				amountTotalText.setText(AppUtils.formatCurrency(paymentTotal + ""));
				if (hasMinimumOrderCharge && paymentTotal < minimumOrderCharge) {
					buyNowButton.setEnabled(false);
					buyNowButton.setAlpha(0.5f);
					minimumOrderLayout.setVisibility(View.VISIBLE);
					minimumOrderText.setText(AppUtils.formatCurrency(minimumOrderCharge + ""));
				} else {
					buyNowButton.setEnabled(true);
					buyNowButton.setAlpha(1f);
					minimumOrderLayout.setVisibility(View.GONE);
				}
				updateAdditionalCharge();
				CategoriesListPaymentActivity.updateSelection(selectedCategories, requestQuantity, paymentQuantity, paymentTotal, lastCategoryId);

			}
		}
		// Runs after every branch, including the one that leaves the screen. For example, a total
		// of 450 plus an applied charge of 40 shows 490.
		grandTotalText.setText(AppUtils.formatCurrency((paymentTotal + (float) appliedAdditionalCharge) + ""));
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_request_order_summary;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GPS_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				requestLocation();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CategoriesListPaymentActivity.updateSelection(selectedCategories, requestQuantity, paymentQuantity, paymentTotal, lastCategoryId);
		CategoriesListPaymentActivity.saveBillingAddressText(billingAddressText.getText().toString().trim());
		CategoriesListPaymentActivity.saveBillingAddress(billingAddress);
		if (customFieldsStore != null && customFieldsAdapter != null) {
			customFieldsStore.saveCustomFieldValues(customFieldsAdapter.getValues());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBusinessCenterCustomFieldsFetchedEvent(CustomFieldsWithPosition event) {
		ProgressUtils.hideProgress();
		if (event.getPosition() == HttpURLConnection.HTTP_OK || event.getPosition() == HttpURLConnection.HTTP_CREATED) {
			// Fields are shown and cached only when the list is non-empty. The new adapter starts
			// with no values, and with an empty list no adapter is set, so submitting skips
			// validation.
			if (event.getModel() != null && event.getModel().getBusinessCenterFields() != null && event.getModel().getBusinessCenterFields().size() > 0) {
				customFieldsAdapter = new BusinessFieldAdapter(CategoriesSummaryActivity.this, event.getModel().getBusinessCenterFields(), new HashMap<>());
				customFieldsRecyclerView.setAdapter(customFieldsAdapter);
				customFieldsStore.saveCustomFields(event.getModel().getBusinessCenterFields());
			}
		} else if (event.getPosition() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			handleUnauthorized();
		} else if (event.getPosition() == HttpURLConnection.HTTP_NOT_FOUND) {
			initNotFoundView();
		} else {
			if (event.getPosition() == 0) {
				Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getResources().getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCategoriesOrderEvent(OrderStatusWithIndex event) {
		ProgressUtils.hideProgress();
		if (event.getIndex() == HttpURLConnection.HTTP_OK || event.getIndex() == HttpURLConnection.HTTP_CREATED) {
			final OrderStatus status = event.getStatus();
			requestOrderSummaryLayout.setVisibility(View.GONE);
			submissionStatusLayout.setVisibility(View.VISIBLE);
			thankYouMessageText.setText(getResources().getString(R.string.payment_request_sent_successfully));
			successImage.setImageResource(R.drawable.ic_thank_you);
			viewOrderButton.setVisibility(View.VISIBLE);
			// The button opens the order detail using the id and display id from the returned
			// status, then closes this screen.
			viewOrderButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CategoriesSummaryActivity.this, ProductHistoryDetailActivity.class);
					intent.putExtra("SCREEN_TYPE", "products");
					intent.putExtra("ORDER_ID", status.getDisplayId());
					intent.putExtra("PRODUCT_ID", status.getId());
					intent.putExtra("PAYMENT_BOOLEAN", true);
					intent.putExtra("order_type", orderType);
					startActivity(intent);
					finish();
				}
			});
		} else if (event.getIndex() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			handleUnauthorized();
		} else if (event.getIndex() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
			requestOrderSummaryLayout.setVisibility(View.GONE);
			submissionStatusLayout.setVisibility(View.VISIBLE);
			thankYouMessageText.setText(getResources().getString(R.string.payment_request_saved_offline));
			successImage.setImageResource(R.drawable.ic_saved_offline);
		} else if (event.getIndex() != HttpURLConnection.HTTP_NOT_FOUND && event.getIndex() != 0) {
			requestOrderSummaryLayout.setVisibility(View.GONE);
			submissionStatusLayout.setVisibility(View.VISIBLE);
			successImage.setImageResource(R.drawable.ic_went_wrong);
			thankYouMessageText.setText(getResources().getString(R.string.oops_something_went_wrong));
			Toast.makeText(this, getResources().getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show();
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("BUNDLE");
		orderType = bundle.getString("REQUEST_TYPE_STRING");
		requestQuantity = bundle.getInt("request_quantity", 0);
		paymentQuantity = bundle.getInt("payment_quantity", 0);
		paymentTotal = bundle.getFloat("payment_price", 0);
		showInfo = bundle.getBoolean("SHOW_INFO", false);
		hasMinimumOrderCharge = bundle.getBoolean("has_minimum_order_charge", false);
		minimumOrderCharge = bundle.getInt("minimum_order_charge", 0);
		hasAdditionalCharge = bundle.getBoolean("has_additional_charge", false);
		additionalCharge = bundle.getInt("additional_charge", 0);
		hasNoAdditionalChargeSetting = bundle.getBoolean("has_no_additional_charge_setting", false);
		noAdditionalChargeAbove = bundle.getInt("no_additional_charge_above", 0);
		additionalChargeName = bundle.getString("additional_charge_name");
		// A null store result becomes an empty list, so filterCategories loops over nothing and
		// updateTotals then leaves the screen.
		categories = CategoryStore.getInstance().getCategories();
		if (categories == null) {
			categories = new ArrayList<>();
		}
		drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
		// Must come after orderType and the categories are set, and before initViews, which builds
		// the adapter over selectedCategories.
		filterCategories();
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initViews();
	}

	/**
	 * Adds the category objects from categories themselves, not copies. Request mode keeps a
	 * category if any product has a count above 0. Payment mode keeps it only if some selected
	 * variant has a positive selling price, so a category holding only free items shows in request
	 * mode but not in payment mode.
	 */
	private void filterCategories() {
		if (orderType.equals("request")) {
			toolbar.setTitle(getResources().getString(R.string.business_center_product_category_request));
			selectedCategories = new ArrayList<>();
			for (ProductCategory category : categories) {
				// Reset for each category, so one category's selection never carries over to the
				// next.
				hasSelectedProducts = false;
				for (Product product : category.getProducts()) {
					if (product.getProduct_count() > 0) {
						hasSelectedProducts = true;
					}
				}
				if (hasSelectedProducts) {
					selectedCategories.add(category);
				}
			}
		} else {
			toolbar.setTitle(getResources().getString(R.string.business_center_product_category_make_payment));
			selectedCategories = new ArrayList<>();
			for (ProductCategory category : categories) {
				hasSelectedProducts = false;
				for (Product product : category.getProducts()) {
					if (product.getProduct_count() > 0 && product.getProductCountMap() != null) {
						for (Map.Entry<String, ProductOrderItem> productOrderItem : product.getProductCountMap().entrySet()) {
							if (productOrderItem.getValue().getSellingPrice() != null && productOrderItem.getValue().getSellingPrice() > 0) {
								hasSelectedProducts = true;
							}
						}
					}
				}
				if (hasSelectedProducts) {
					selectedCategories.add(category);
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetAddressEvent(AddressEvent event) {
		if (event.getAddress() != null) {
			billingAddressText.setText(event.getAddress());
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow acts like back. The method returns true for every item, so no menu item
		// reaches super.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keeps a progress dialog from staying on screen after the screen leaves the foreground.
		ProgressUtils.hideProgress();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == locationPermissionRequestCode) {
			Map<String, Integer> perms = new HashMap<>();
			perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
			if (grantResults.length > 0) {
				for (int i = 0; i < permissions.length; i++) {
					perms.put(permissions[i], grantResults[i]);
				}
				if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				) {
					loadBillingAddress();
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any progress still showing when the screen comes back, then passes this screen's
		// event name to AppUtils.trackEvent.
		ProgressUtils.hideProgress();
		AppUtils.trackEvent(this, "ProductSummaryCommentReview", null, null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Subscriptions last only until onStop. Events posted while the screen is stopped are not
		// delivered to it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * View references found in initViews; they are null until it runs.
	 */
	RelativeLayout requestOrderSummaryLayout, totalItemLayout, totalAmountLayout, additionalChargeLayout;
	ApplicationTextView itemTotalText, amountTotalText, additionalChargeTitleText, additionalChargeText, grandTotalText;
	ApplicationTextView thankYouText, billingAddressText, minimumOrderText, noAdditionalChargeText;
	ApplicationButton buyNowButton, viewOrderButton;
	ApplicationButton requestButton;
	LinearLayout submissionStatusLayout, summaryDetailLayout, additionalInfoLayout, parentAmountLayout, minimumOrderLayout, noAdditionalChargeLayout;
	ImageView successImage, tickImage;
	ApplicationTextView thankYouMessageText;

	public void showSummaryViews() {
		summaryDetailLayout.setVisibility(View.VISIBLE);
		totalAmountLayout.setVisibility(View.VISIBLE);
		parentAmountLayout.setVisibility(View.VISIBLE);
	}


	public void hideSummaryViews() {
		parentAmountLayout.setVisibility(View.GONE);
		totalAmountLayout.setVisibility(View.GONE);
	}

	public void refreshAdapter() {
		orderSummaryAdapter.notifyDataSetChanged();
	}

	public void showNoInternetDialog() {
		ConnectToInternetDialog newFragment = new ConnectToInternetDialog();
		newFragment.show(getSupportFragmentManager(), "Connect To internet");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnRequest) {
			if (requestQuantity > 0) {
				submitRequest();
			}
		} else if (id == R.id.btnBuyNow && requestQuantity > 0) {
			if (AppUtils.isNetworkConnected()) {
				placeOrder();
			} else {
				showNoInternetDialog();
			}
		}
	}

	/**
	 * Puts the session token, the mobile number and the Gson JSON of the order into the worker's
	 * input, then enqueues the job.
	 */
	private void enqueueRequestOrderSubmissionRequest(PostOrderModel postOrderModel) {
		Class<CategoriesOrderPostWorker> clazz = CategoriesOrderPostWorker.class;
		Gson gson = new Gson();
		Data data = new Data.Builder()
				.putString("authKey", userSession.getToken())
				.putString("mobileNo", userSession.getMobileNumber())
				.putString("postOrderModel", gson.toJson(postOrderModel))
				.build();

		WorkRequest workRequest = WorkRequestFactory.createWorkRequest(clazz, data, true);
		workManager.enqueue(workRequest);

		// offline: the worker keeps the order queued, the screen shows it as saved offline
		if (!AppUtils.isNetworkConnected()) {
			EventBus.getDefault().post(new OrderStatusWithIndex(HttpURLConnection.HTTP_GATEWAY_TIMEOUT, null));
		}

	}
}
