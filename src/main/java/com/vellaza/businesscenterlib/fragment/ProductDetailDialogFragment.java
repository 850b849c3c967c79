/*
 * Shows one product in a full-screen dialog with its images, description, price and size or colour
 * choices, and lets the user add, remove or type a quantity for the chosen variant. onCreate
 * copies the fragment arguments into fields, onCreateDialog builds a plain untitled window, and
 * onCreateView inflates the layout and hands it to initViews. initViews builds the size chips and
 * colour list, picks the starting size and colour, then calls refreshPriceDisplay to choose
 * between the add button and the count row. The product object carries the shared state: a map of
 * per-variant order items, keyed by variant, and a product-wide count. Every click handler changes
 * both, then reports the change to the host activity. The host is cast to
 * CategoriesSummaryActivity in summary mode and to CategoriesListPaymentActivity otherwise, so the
 * dialog must be shown from one of those.
 */
package com.vellaza.businesscenterlib.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vellaza.baselib.model.category_list_model.ColorMap;
import com.vellaza.baselib.model.category_list_model.PriceMap;
import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.model.category_list_model.ProductCategory;
import com.vellaza.baselib.model.post_order_data_model.ProductOrderItem;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.DisplayUtils;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.CategoriesListPaymentActivity;
import com.vellaza.businesscenterlib.activity.CategoriesSummaryActivity;
import com.vellaza.businesscenterlib.adapter.ColorAdapter;
import com.vellaza.businesscenterlib.adapter.ProductImagePagerAdapter;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextInputEditText;
import com.vellaza.language.widget.ApplicationTextView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * This class is used for showing the Popup for the product details
 */

public class ProductDetailDialogFragment extends DialogFragment implements View.OnClickListener, ColorAdapter.OnColorClickListener {

  /**
   * Read from the "PRODUCT_CATEGORY" argument and used only by the add button: when it is null or
   * its price flag is false, the new order item gets no selling or cost price and the cart is
   * charged 0.
   */
  private ProductCategory productCategory;
  /**
   * Scratch quantity shared by the click handlers and saveProductCount; the minus and plus
   * handlers load it from the product-wide count, while the save path loads it from the typed
   * text.
   */
  int selectedCount = 0;
  private ViewPager imagePager;
  private ApplicationTextView priceText;
  /**
   * Read-only quantity shown in countLayout; tapping it opens countInputLayout with countEditText,
   * and refreshPriceDisplay writes the same number into both.
   */
  private ApplicationTextInputEditText countText;
  private ApplicationTextInputEditText countEditText;
  /**
   * From the "ISFOCUSABLE" argument; when true, initViews opens the typed-quantity row at once and
   * asks the window for the keyboard.
   */
  boolean focusable;
  /**
   * Passed back to the summary host only when a save is made with an empty quantity field.
   */
  List<Product> products;
  /**
   * groupPosition and childPosition identify the product's row to the host activity and are
   * forwarded unchanged in every host call.
   */
  int groupPosition;
  int childPosition;
  /**
   * The product on display, changed in place: its count map and product_count are the state the
   * host reads back after updateProductCount.
   */
  private Product product;
  private LinearLayout priceLayout;
  private RecyclerView colorRecycler;
  private LinearLayout discountPriceLayout;
  /**
   * countLayout (the read-only count with plus and minus) and countInputLayout (the typed entry)
   * are shown in turn; when the variant has no quantity both are hidden and addButton shows
   * instead.
   */
  private LinearLayout countLayout;
  private LinearLayout countInputLayout;
  private LinearLayout cancelInputLayout;
  private LinearLayout saveCountLayout;
  private FlexboxLayout sizeContainer;
  private ApplicationTextView discountPriceText;
  private ApplicationTextView discountPercentText;
  /**
   * The chosen size entry, supplying the size part of the variant key and its prices; set in
   * initViews for size products and replaced by a size chip tap.
   */
  private PriceMap selectedPriceMap;
  /**
   * The chosen colour, supplying the colour part of the variant key; set in initViews from the
   * passed index or id and replaced by onColorSelected.
   */
  private ColorMap selectedColorMap;
  private ImageView chevronLeft, chevronRight;
  CircleIndicator pagerIndicator;
  private ApplicationButton addButton;
  /**
   * From the "isSummary" argument; it decides which host activity class is cast and whether
   * preselected size and colour are matched by id or by list position.
   */
  boolean summaryMode = false;
  /**
   * selectedColor and selectedSize hold ids and are read only in summary mode; the two indices
   * below are read only on the list screen.
   */
  private String selectedColor;
  private String selectedSize;
  /**
   * Both indices default to -1 when the argument is absent.
   */
  private int selectedColorIndex;
  private int selectedSizeIndex;

  /**
   * Shows the soft keyboard for the given view. If the input method already serves this view, it
   * does nothing.
   */
  public static void showKeyboard(Context ctx, View v) {
    // The input method service is looked up from the passed context, so any attached context
    // works.
    InputMethodManager manager
        = (InputMethodManager) ctx
        .getSystemService(
            Context.INPUT_METHOD_SERVICE);
    // isActive(v) is true when the input method already serves this view, and the early return
    // keeps a second show request from being sent.
    if (manager.isActive(v)) {
      return;
    }
    // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may decline
    // it.
    manager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Builds one size chip with fixed pixel margins and padding and a 60 dp minimum width. Its click
   * handler reads the chip's tag as a list index, so the caller must set the tag to the chip's
   * position in the price map list before adding it to sizeContainer.
   */
  private ApplicationTextView createSizeButton() {
    FlexboxLayout.LayoutParams lp =
        new FlexboxLayout.LayoutParams(
            FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
    // Margins and padding here are raw pixels, not dp, so the chip spacing varies with screen
    // density.
    lp.setMargins(5, 0, 5, 10);
    ApplicationTextView applicationTextView = new ApplicationTextView(getActivity());
    applicationTextView.setLayoutParams(lp);
    // getDimension returns pixels while setTextSize expects sp by default, so the dimension is
    // converted back to sp first.
    applicationTextView.setTextSize(DisplayUtils.pixelsToSp(getResources()
                                                .getDimension(R.dimen.app_text_size_small), getActivity()));
    applicationTextView.setPadding(15, 15, 15, 15);
    applicationTextView.setMinWidth(AppUtils.dpToPx(60));
    applicationTextView.setGravity(Gravity.CENTER);
    applicationTextView.setClickable(true);
    applicationTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        v.setSelected(true);
        // The tag holds the Integer index set by initViews; converting through toString and
        // parseInt gives back the same number.
        int selectedIndex = Integer.parseInt(v.getTag().toString());
        // The tapped index points straight into the price map list, because initViews tags each
        // chip with the position of the entry it shows.
        selectedPriceMap = product.getPriceMapList().get(selectedIndex);
        // Only the list screen is told about the choice, as a position; summary mode matches by id
        // when the dialog opens, so it needs no call here.
        if (!summaryMode)
          ((CategoriesListPaymentActivity) getActivity()).setSelectedIndex("size", groupPosition, childPosition, selectedIndex);
        // The price rows and count row are refreshed before the chips are repainted, using the
        // newly chosen size entry and the current colour.
        refreshPriceDisplay();
        // Every chip is repainted, not just the tapped one; tags run 0 to childCount-1 in
        // insertion order, so findViewWithTag finds each. Tapping the chip tagged 1 of three gives
        // chip 1 the selected style and chips 0 and 2 the plain style.
        for (int i = 0; i < sizeContainer.getChildCount(); i++) {
          ApplicationTextView textView = (ApplicationTextView) sizeContainer.findViewWithTag(i);
          if (selectedIndex == i) {
            textView.setBackground(createButtonBackground(true));
            textView.setTextColor(getContext()
                                      .getResources()
                                      .getColor(R.color.primary_color_three));
            // Elevation exists only from API 21, so older devices get the colour change alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
              textView.setElevation(2);
          } else {
            textView.setBackground(createButtonBackground(false));
            textView.setTextColor(getContext()
                                      .getResources()
                                      .getColor(R.color.color_active_text));
          }
        }
      }
    });
    return applicationTextView;
  }

  /**
   * Works out the selected variant's key and price entry from the product's two flags, shows the
   * price and discount rows for it, then shows either the add button or the count row. The key is
   * colour id plus "_" plus size id for colour and size, the colour id for colour only, the size
   * id for size only, and the product id for neither. The same keys must be built in onClick and
   * saveProductCount, or counts go to the wrong map entry.
   */
  private void refreshPriceDisplay() {
    String productKey;
    // If the product has Colour variant and size both
    if (product.getHasColor() && product.getHasSize()) {
      // With colour id "7" and size id "12" the key is "7_12"; both selectedColorMap and
      // selectedPriceMap must already be set.
      productKey = selectedColorMap.getId() + "_" + selectedPriceMap.getId();
      // The discount row needs both the discount flag and a display price; the percent is
      // formatDiscount of the parsed display price and parsed price, so the price must also be a
      // number string whenever a display price exists.
      if (product.getHasDiscount() && selectedPriceMap.getDisplayPrice() != null) {
        discountPriceLayout.setVisibility(View.VISIBLE);
        discountPriceText.setText(
            com.vellaza.baselib.util.AppUtils
                .formatCurrency(selectedPriceMap.getDisplayPrice()));
        discountPercentText.setVisibility(View.VISIBLE);
        discountPercentText.setText(
            com.vellaza.baselib.util.AppUtils
                .formatDiscount(Float.parseFloat(selectedPriceMap.getDisplayPrice()),
                    Float.parseFloat(selectedPriceMap.getPrice())));
      } else {
        discountPriceLayout.setVisibility(View.GONE);
        discountPercentText.setVisibility(View.GONE);
      }
      // A null price hides the price row instead of formatting it.
      if (selectedPriceMap.getPrice() == null) {
        priceLayout.setVisibility(View.GONE);
      } else {
        priceLayout.setVisibility(View.VISIBLE);
        priceText.setText(
            com.vellaza.baselib.util.AppUtils
                .formatCurrency(selectedPriceMap.getPrice()));
      }
      // If the product has no Size variant
    } else if (!product.getHasSize()) {
      PriceMap priceMap;
      // If the product has only Colour variant
      if (product.getHasColor()) {
        productKey = selectedColorMap.getId();
        // Price rows are touched only when the list has exactly one entry; with none or several,
        // they keep whatever they last showed and only the count row below is updated.
        if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
          priceMap = product.getPriceMapList().get(0);
          if (product.getHasDiscount() && priceMap.getDisplayPrice() != null) {
            discountPriceLayout.setVisibility(View.VISIBLE);
            discountPriceText.setText(
                com.vellaza.baselib.util.AppUtils
                    .formatCurrency(priceMap.getDisplayPrice()));
            discountPercentText.setVisibility(View.VISIBLE);
            discountPercentText.setText(
                com.vellaza.baselib.util.AppUtils
                    .formatDiscount(Float.parseFloat(priceMap.getDisplayPrice()),
                        Float.parseFloat(priceMap.getPrice())));
          } else {
            discountPriceLayout.setVisibility(View.GONE);
            discountPercentText.setVisibility(View.GONE);
          }
          if (priceMap.getPrice() == null) {
            priceLayout.setVisibility(View.GONE);
          } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(
                com.vellaza.baselib.util.AppUtils
                    .formatCurrency(priceMap.getPrice()));
          }
        }
      } else {
        // A product with no variants is keyed by its own id, turned into a string to match the
        // map's key type.
        productKey = String.valueOf(product.getId());
        if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
          priceMap = product.getPriceMapList().get(0);
          if (product.getHasDiscount() && priceMap.getDisplayPrice() != null) {
            discountPriceLayout.setVisibility(View.VISIBLE);
            discountPriceText.setText(
                com.vellaza.baselib.util.AppUtils
                    .formatCurrency(priceMap.getDisplayPrice()));
            discountPercentText.setVisibility(View.VISIBLE);
            discountPercentText.setText(
                com.vellaza.baselib.util.AppUtils
                    .formatDiscount(Float.parseFloat(priceMap.getDisplayPrice()),
                        Float.parseFloat(priceMap.getPrice())));
          } else {
            discountPriceLayout.setVisibility(View.GONE);
            discountPercentText.setVisibility(View.GONE);
          }
          if (priceMap.getPrice() == null) {
            priceLayout.setVisibility(View.GONE);
          } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(
                com.vellaza.baselib.util.AppUtils
                    .formatCurrency(priceMap.getPrice()));
          }
        }
      }
      // If the product has Size variant only
    } else {
      // Size-only products use the size entry's id alone as key.
      productKey = selectedPriceMap.getId();
      if (product.getHasDiscount() && selectedPriceMap.getDisplayPrice() != null) {
        discountPriceLayout.setVisibility(View.VISIBLE);
        discountPriceText.setText(
            com.vellaza.baselib.util.AppUtils
                .formatCurrency(selectedPriceMap.getDisplayPrice()));
        discountPercentText.setVisibility(View.VISIBLE);
        discountPercentText.setText(
            com.vellaza.baselib.util.AppUtils
                .formatDiscount(Float.parseFloat(selectedPriceMap.getDisplayPrice()),
                    Float.parseFloat(selectedPriceMap.getPrice())));
      } else {
        discountPriceLayout.setVisibility(View.GONE);
        discountPercentText.setVisibility(View.GONE);
      }
      if (selectedPriceMap.getPrice() == null) {
        priceLayout.setVisibility(View.GONE);
      } else {
        priceLayout.setVisibility(View.VISIBLE);
        priceText.setText(
            com.vellaza.baselib.util.AppUtils
                .formatCurrency(selectedPriceMap.getPrice()));
      }
    }
    // The count row reflects only this variant's entry, not the product-wide count, so switching
    // size or colour can swap between add button and count row.
    HashMap<String, ProductOrderItem> countMap = product.getProductCountMap();
    // A missing map, a missing key and a zero quantity all fall to the add button branch.
    if (countMap != null && countMap.get(productKey) != null
        && countMap.get(productKey).getQuantity() > 0) {
      // INVISIBLE rather than GONE keeps the button's space so the layout does not jump when the
      // count row replaces it.
      addButton.setVisibility(View.INVISIBLE);
      // If the typed-quantity row is open it stays open, and the read-only row is not shown over
      // it.
      if (countInputLayout.getVisibility() == View.GONE)
        countLayout.setVisibility(View.VISIBLE);
      // Both fields get the same quantity so opening the typed row starts from the current value.
      countText.setText("" + countMap.get(productKey).getQuantity());
      countEditText.setText("" + countMap.get(productKey).getQuantity());
      // Puts the cursor after the last digit so typing appends.
      countEditText.setSelection(countEditText.getText().length());
    } else {
      addButton.setVisibility(View.VISIBLE);
      countLayout.setVisibility(View.GONE);
      // Hiding the typed row here too means a variant with no quantity never shows an input.
      countInputLayout.setVisibility(View.GONE);
    }
  }

  public static void hideKeyboard(Context ctx, View v) {
    // The view only supplies its window token, so it must be attached to a window for the hide
    // request to reach it.
    InputMethodManager manager
        = (InputMethodManager) ctx
        .getSystemService(
            Context.INPUT_METHOD_SERVICE);
    // isActive() with no argument is true when the input method is active for any view in the app.
    if (manager.isActive()) {
      manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }
  }

  /**
   * This method is used for initializing the views of the popup
   *
   * @param view
   */
  private void initViews(View view) {
    //Circle indicator for pager
    pagerIndicator = (CircleIndicator) view.findViewById(R.id.pagerCircleIndicator);
    // Wraps both chevrons; shown only when there is more than one image.
    RelativeLayout rlImageChevron = (RelativeLayout) view.findViewById(R.id.rlImageChevron);
    //Product name
    ApplicationTextView productNameText = (ApplicationTextView) view.findViewById(R.id.txtProductName);
    //Product Price
    priceText = (ApplicationTextView) view.findViewById(R.id.txtProductPrice);
    // priceLayout wraps priceText and discountPriceLayout wraps discountPriceText, so visibility
    // is toggled on the layouts and text set on the texts.
    priceLayout = (LinearLayout) view.findViewById(R.id.llPriceLayout);
    discountPriceLayout = (LinearLayout) view.findViewById(R.id.llDiscountPriceLayout);
    discountPriceText = (ApplicationTextView) view.findViewById(R.id.txtDiscountPrice);
    // Product details
    ApplicationTextView productDetailText = (ApplicationTextView) view.findViewById(R.id.txtProductDetail);
    // Default image in case there is no image to display
    ImageView defaultImage = (ImageView) view.findViewById(R.id.imgDefaultImage);
    //Textview of count
    countText = (ApplicationTextInputEditText) view.findViewById(R.id.txtCount);
    // Tapping the shown count opens the typed-entry row; see the txtCount branch of onClick.
    countText.setOnClickListener(this);
    countEditText = (ApplicationTextInputEditText) view.findViewById(R.id.edtCount);
    countLayout = (LinearLayout) view.findViewById(R.id.llCount);
    // Swapped with countLayout by the txtCount, save and cancel branches of onClick and by
    // refreshPriceDisplay.
    countInputLayout = (LinearLayout) view.findViewById(R.id.llInputCount);
    //Layout of addition of the count
    LinearLayout imgAddContainer = (LinearLayout) view.findViewById(R.id.llImgAddContainer);
    //Layout for subtracting the count
    LinearLayout imgMinusContainer = (LinearLayout) view.findViewById(R.id.llImgMinusContainer);
    //Layout Cancel
    cancelInputLayout = (LinearLayout) view.findViewById(R.id.llCancelInput);
    //SaveCount Layout
    saveCountLayout = (LinearLayout) view.findViewById(R.id.llImgSaveCount);
    // Holds the size chips in wrapping rows; chips are appended in list order so their tags match
    // their child positions.
    sizeContainer = (FlexboxLayout) view.findViewById(R.id.fblSizeContaner);
    // Holds the colour swatches; its adapter is set only for products with colours.
    colorRecycler = (RecyclerView) view.findViewById(R.id.rvColors);
    discountPercentText = (ApplicationTextView) view.findViewById(R.id.txtDiscountPercent);
    //Set the background drawable for add button
    imgAddContainer.setBackground(DrawableUtils.getSelectorDrawable
                                      (getContext()
                                           .getResources()
                                           .getColor(R.color.discount_green)));
    // The plus control; its click goes to the llImgAddContainer branch of onClick.
    imgAddContainer.setOnClickListener(this);
    //Set the background drawable for minus Button
    imgMinusContainer.setBackground(DrawableUtils.getSelectorDrawable
                                        (getContext()
                                             .getResources()
                                             .getColor(R.color.color_f1_grey)));
    // The minus control; its click goes to the llImgMinusContainer branch of onClick.
    imgMinusContainer.setOnClickListener(this);
    //Set background drawable for cancel Layout
    StateListDrawable cancelBgDrawable = DrawableUtils.getSelectorDrawable(getContext()
                                                                                  .getResources()
                                                                                  .getColor(R.color.primary_color_danger));
    cancelInputLayout.setBackground(cancelBgDrawable);
    // Cancel closes the typed row and keeps the stored quantity.
    cancelInputLayout.setOnClickListener(this);
    //Set a layout for the Count Save
    StateListDrawable countSaveBgDrawable = DrawableUtils.getSelectorDrawable(getContext()
                                                                                    .getResources()
                                                                                    .getColor(R.color.discount_green));
    saveCountLayout.setBackground(countSaveBgDrawable);
    // Save reads the typed quantity; see the llImgSaveCount branch of onClick.
    saveCountLayout.setOnClickListener(this);
    //Set the text for the prodcutname
    productNameText.setText(product.getName());
    // If there is no product description then the description text is hidden
    if (product.getDescription() != null && !product.getDescription().equals("")) {
      productDetailText.setVisibility(View.VISIBLE);
      productDetailText.setText(product.getDescription());
    } else {
      productDetailText.setVisibility(View.GONE);
    }
    //If the images are available then the view pager will be shown
    imagePager = (ViewPager) view.findViewById(R.id.viewpagerImage);
    // Images come from the document list; with none, the pager stays empty and the default image
    // shows instead.
    if (product.getDocumentList() != null && product.getDocumentList().size() > 0) {
      imagePager.setVisibility(View.VISIBLE);
      defaultImage.setVisibility(View.GONE);
      // If there is more than one images then the pager indicator will be displayed
      if (product.getDocumentList().size() > 1) {
        pagerIndicator.setVisibility(View.VISIBLE);
        rlImageChevron.setVisibility(View.VISIBLE);
      } else {
        pagerIndicator.setVisibility(View.GONE);
        rlImageChevron.setVisibility(View.GONE);
      }
      //Initiating the adapter for the view pager which contains all the images of the product
      ProductImagePagerAdapter productImagePagerAdapter = new ProductImagePagerAdapter(getChildFragmentManager(),
                                                                                       product.getDocumentList());
      // The adapter gets the child fragment manager and the full document list, one page per
      // document.
      imagePager.setAdapter(productImagePagerAdapter);
      // Bound after setAdapter so the indicator has a page count to draw dots for.
      pagerIndicator.setViewPager(imagePager);
      //If there is no image then the default image will be displayed
    } else {
      imagePager.setVisibility(View.GONE);
      defaultImage.setVisibility(View.VISIBLE);
    }
    // The right chevron keeps its layout visibility at start; onPageSelected hides it on the last
    // page.
    chevronRight = (ImageView) view.findViewById(R.id.imgChevronRight);
    chevronRight.setOnClickListener(this);
    chevronLeft = (ImageView) view.findViewById(R.id.imgChevronLeft);
    // The pager opens on page 0, so there is no earlier page to go to yet.
    chevronLeft.setVisibility(View.GONE);
    chevronLeft.setOnClickListener(this);
    //On close button
    ((ImageView) view.findViewById(R.id.imgClose)).setOnClickListener(this);
    //Seting the background drawable for the add button
    addButton = (ApplicationButton) view.findViewById(R.id.btnAdd);
    // The add button uses a state selector so it shows a pressed look.
    StateListDrawable defaultDrawable = DrawableUtils.getSelectorDrawable(getResources()
                                                                                 .getColor(R.color.primary_color_one));
    addButton.setBackground(defaultDrawable);
    addButton.setOnClickListener(this);
    // First pass uses the product-wide count; the refreshPriceDisplay call at the end overrides it
    // using the selected variant's own quantity.
    if (product.getProduct_count() > 0) {
      addButton.setVisibility(View.INVISIBLE);
      countLayout.setVisibility(View.VISIBLE);
      countText.setText("" + product.getProduct_count());
      countEditText.setText("" + product.getProduct_count());
      countEditText.setSelection(countEditText.getText().length());
    } else {
      addButton.setVisibility(View.VISIBLE);
      countLayout.setVisibility(View.GONE);
    }
    // Opens the typed row straight away. SOFT_INPUT_STATE_VISIBLE asks the window to show the
    // keyboard when it gains focus; getDialog is set here because onCreateDialog runs before
    // onCreateView.
    if (focusable) {
      countInputLayout.setVisibility(View.VISIBLE);
      countLayout.setVisibility(View.GONE);
      countEditText.setFocusable(true);
      countEditText.requestFocus();
      getDialog()
          .getWindow()
          .setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    // Shows the keyboard whenever the typed field gains focus, including focus moved by the
    // txtCount click.
    countEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          showKeyboard(getActivity(), v);
        }
      }
    });
    //Listener for pager
    imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // The left chevron is hidden on the first page and shown on any other.
        if (imagePager.getCurrentItem() == 0) {
          chevronLeft.setVisibility(View.GONE);
        } else {
          chevronLeft.setVisibility(View.VISIBLE);
        }
        // The right chevron is updated only with more than one image; it hides on the last page.
        // With three images, page 2 hides it and pages 0 and 1 show it.
        if (product.getDocumentList() != null && product.getDocumentList().size() > 1) {
          if (imagePager.getCurrentItem() == product.getDocumentList().size() - 1) {
            chevronRight.setVisibility(View.GONE);
          } else {
            chevronRight.setVisibility(View.VISIBLE);
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // If the product has variants in both color and Size
    if (product.getHasSize() && product.getHasColor()) {
      // Colour and size product: both pickers are shown and a size and a colour must be chosen
      // before refreshPriceDisplay builds the "colour_size" key.
      sizeContainer.setVisibility(View.VISIBLE);
      colorRecycler.setVisibility(View.VISIBLE);
      List<PriceMap> priceMapList = product.getPriceMapList();
      List<ColorMap> colorMapList = product.getColorsMapList();
      // As for a size-only product, the first size is the default until a preselected one matches.
      selectedPriceMap = priceMapList.get(0);
      // One chip per price entry, in list order; a chip's index is its tag and its child position.
      for (int index = 0; index < priceMapList.size(); index++) {
        ApplicationTextView sizeButton = createSizeButton();
        sizeButton.setText(priceMapList.get(index).getSize());
        sizeButton.setTag(index);
        // In summary mode the size is matched by PriceMap id. If no id matches, the first size
        // stays selected.
        if (summaryMode) {
          if (!priceMapList.get(index).getId()
              .equals(selectedSize)) {
            sizeButton.setBackground(createButtonBackground(false));
            sizeButton
                .setTextColor(
                    getContext()
                        .getResources()
                        .getColor(R.color.color_active_text));
          } else {
            // A matching id replaces the default first size; if several ids match, the last one
            // wins because the loop does not stop.
            selectedPriceMap = product.getPriceMapList().get(index);
            sizeButton.setBackground(createButtonBackground(true));
            sizeButton
                .setTextColor(
                    getContext()
                        .getResources()
                        .getColor(R.color.primary_color_three));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
              sizeButton.setElevation(2);
          }
        } else {
          // On the list screen the size is matched by position. With the default of -1 no chip is
          // highlighted and the first size stays selected.
          if (selectedSizeIndex != index) {
            sizeButton.setBackground(createButtonBackground(false));
            sizeButton
                .setTextColor(
                    getContext()
                        .getResources()
                        .getColor(R.color.color_active_text));
          } else {
            // The passed position picks the entry directly, so it must be within the price map
            // list.
            selectedPriceMap = product.getPriceMapList().get(selectedSizeIndex);
            sizeButton.setBackground(createButtonBackground(true));
            sizeButton
                .setTextColor(
                    getContext()
                        .getResources()
                        .getColor(R.color.primary_color_three));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
              sizeButton.setElevation(2);
          }
        }
        // Added in loop order so child i carries tag i, which the chip click handler relies on.
        sizeContainer.addView(sizeButton);
      }
      // Colours scroll in a single horizontal row.
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
      colorRecycler.setLayoutManager(linearLayoutManager);
      ColorAdapter colorAdapter = new ColorAdapter(getContext(), colorMapList);
      // Taps on a swatch come back through onColorSelected.
      colorAdapter.setOnColorClickListener(this);
      colorRecycler.setAdapter(colorAdapter);
      if (summaryMode) {
        // Summary mode looks up the colour by id and stops at the first match; with no match
        // selectedColorMap keeps its earlier value and the adapter's selection is left as it was.
        for (int index = 0; index < colorMapList.size(); index++) {
          if (colorMapList.get(index).getId().equals(selectedColor)) {
            this.selectedColorMap = colorMapList.get(index);
            colorAdapter.setSelectedPosition(index);
            break;
          }
        }
      } else {
        // The list screen's colour position is used as a direct index into the colour list and as
        // the adapter's selected position.
        selectedColorMap = colorMapList.get(selectedColorIndex);
        colorAdapter.setSelectedPosition(selectedColorIndex);
      }
      // If the product has Size variant only
    } else if (product.getHasSize()) {
      // Size-only products default to the first size, so the list must hold at least one entry.
      selectedPriceMap = product.getPriceMapList().get(0);
      sizeContainer.setVisibility(View.VISIBLE);
      colorRecycler.setVisibility(View.GONE);
      List<PriceMap> priceMapList = product.getPriceMapList();
      for (int index = 0; index < priceMapList.size(); index++) {
        ApplicationTextView sizeButton = createSizeButton();
        sizeButton.setText(priceMapList.get(index).getSize());
        sizeButton.setTag(index);
        // Same matching as the colour and size branch: by id in summary mode, by position
        // otherwise.
        if (summaryMode) {
          if (!priceMapList.get(index).getId()
              .equals(selectedSize)) {
            sizeButton.setBackground(createButtonBackground(false));
            sizeButton
                .setTextColor(
                    getContext()
                        .getResources()
                        .getColor(R.color.color_active_text));
          } else {
            selectedPriceMap = product.getPriceMapList().get(index);
            sizeButton.setBackground(createButtonBackground(true));
            sizeButton
                .setTextColor(
                    getContext()
                        .getResources()
                        .getColor(R.color.primary_color_three));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
              sizeButton.setElevation(2);
          }
        } else {
          if (selectedSizeIndex != index) {
            sizeButton.setBackground(createButtonBackground(false));
            sizeButton
                .setTextColor(
                    getContext()
                        .getResources()
                        .getColor(R.color.color_active_text));
          } else {
            selectedPriceMap = product.getPriceMapList().get(selectedSizeIndex);
            sizeButton.setBackground(createButtonBackground(true));
            sizeButton
                .setTextColor(
                    getContext()
                        .getResources()
                        .getColor(R.color.primary_color_three));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
              sizeButton.setElevation(2);
          }
        }
        sizeContainer.addView(sizeButton);
      }
      // If the product has Colour Variant
    } else if (product.getHasColor()) {
      // Colour-only products have no size chips; the single price entry supplies the price.
      sizeContainer.setVisibility(View.GONE);
      colorRecycler.setVisibility(View.VISIBLE);
      List<ColorMap> colorMapList = product.getColorsMapList();
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
      colorRecycler.setLayoutManager(linearLayoutManager);
      ColorAdapter colorAdapter = new ColorAdapter(getContext(), colorMapList);
      colorAdapter.setOnColorClickListener(this);
      colorRecycler.setAdapter(colorAdapter);
      if (summaryMode) {
        for (int index = 0; index < colorMapList.size(); index++) {
          if (colorMapList.get(index).getId().equals(selectedColor)) {
            this.selectedColorMap = colorMapList.get(index);
            colorAdapter.setSelectedPosition(index);
            break;
          }
        }
      } else {
        // The passed colour position picks the colour directly, so it must fall within the colour
        // list.
        selectedColorMap = colorMapList.get(selectedColorIndex);
        colorAdapter.setSelectedPosition(selectedColorIndex);
      }
      // If the product no variants
    } else {
      // Here a zero display price hides the discount row and a zero price hides the price row. The
      // final refreshPriceDisplay call runs after this block and sets the same rows again using
      // only null checks.
      if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
        PriceMap priceMap = product.getPriceMapList().get(0);
        if (product.getHasDiscount() && priceMap.getDisplayPrice() != null
            && Float.parseFloat(priceMap.getDisplayPrice()) != 0) {
          discountPriceLayout.setVisibility(View.VISIBLE);
          discountPriceText.setText(
              AppUtils.formatCurrency(priceMap.getDisplayPrice()));
        } else {
          discountPriceLayout.setVisibility(View.GONE);
        }
        if (priceMap.getPrice() == null || Float.parseFloat(priceMap.getPrice()) == 0) {
          priceLayout.setVisibility(View.GONE);
        } else {
          priceLayout.setVisibility(View.VISIBLE);
          priceText.setText(
              AppUtils.formatCurrency(priceMap.getPrice()));
        }
      }
      // Products without variants show neither picker.
      sizeContainer.setVisibility(View.GONE);
      colorRecycler.setVisibility(View.GONE);
    }
    // Runs last so the selected size and colour are set; it picks the add button or count row from
    // the selected variant's quantity and may hide the typed row opened for focusable when that
    // variant has no quantity.
    refreshPriceDisplay();
  }

  /**
   * Selected chips get the primary_color_one fill with a primary_color_three border; unselected
   * chips get the user_color_f9 fill with a transparent_black_color border.
   */
  private StateListDrawable createButtonBackground(boolean isSelected) {
    int drawableBGColor;
    int drawableStrokeColor;
    if (isSelected) {
      drawableBGColor = getContext().getResources().getColor(R.color.primary_color_one);
      drawableStrokeColor = getContext().getResources().getColor(R.color.primary_color_three);
    } else {
      drawableBGColor = getContext().getResources().getColor(R.color.user_color_f9);
      drawableStrokeColor = getContext().getResources().getColor(R.color.transparent_black_color);
    }
    return DrawableUtils.createBorderedSelector(drawableBGColor, drawableStrokeColor);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without attaching; the returned view becomes the dialog's content, replacing the
    // empty layout set in onCreateDialog.
    View v = inflater.inflate(R.layout.fragment_popup_products, container, false);
    // Touching outside dismisses the dialog.
    getDialog().setCanceledOnTouchOutside(true);
    // initViews needs product, so onCreate must have read the arguments before this runs.
    initViews(v);
    return v;
  }

  /**
   * This method is used for updating the respective screens after the product count was decreased
   *
   * @param productPrice
   */
  public void updateCartItem(int groupPosition, Float productPrice) {
    // The groupPosition parameter shadows the field. The minus handler passes 1 here, and the
    // value is forwarded as removeItem's second argument, the slot resetCartItem fills with a
    // count.
    if (summaryMode) {
      ((CategoriesSummaryActivity) getActivity()).removeItem(productPrice, groupPosition);
      ((CategoriesSummaryActivity) getActivity()).updateTotals();
    } else {
      ((CategoriesListPaymentActivity) getActivity()).removeItem(productPrice, groupPosition);
      // The list screen's footer is refreshed through a static method, not through the activity
      // instance.
      CategoriesListPaymentActivity.refreshFooter();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Every field here comes only from the arguments; initViews reads product without a check, so
    // the dialog needs them.
    if (getArguments() != null) {
      Bundle bundle = getArguments();
      productCategory = bundle.getParcelable("PRODUCT_CATEGORY");
      focusable = bundle.getBoolean("ISFOCUSABLE");
      groupPosition = bundle.getInt("GROUP_POSITION");
      childPosition = bundle.getInt("CHILD_POSITION");
      product = bundle.getParcelable("PRODUCT");
      products = bundle.getParcelableArrayList("PRODUCTS");
      summaryMode = bundle.getBoolean("isSummary");
      // Ids used by summary mode to preselect a size and a colour.
      selectedSize = bundle.getString("SELECTED_SIZE");
      selectedColor = bundle.getString("SELECTED_COLOR");
      // Positions used on the list screen; -1 when the argument is missing.
      selectedSizeIndex = bundle.getInt("SELECTED_SIZE_INDEX", -1);
      selectedColorIndex = bundle.getInt("SELECTED_COLOR_INDEX", -1);
      // Logs a "ProductDetailPopUp" event with the product id.
      AppUtils.trackEvent(getActivity(), "ProductDetailPopUp", String.valueOf(product.getId()), null);
    }
  }

  @Override
  public void onColorSelected(ColorMap colorMap, int position) {
    // Only the list screen is told the colour's position; summary mode keeps the choice inside the
    // dialog.
    if (!summaryMode)
      ((CategoriesListPaymentActivity) getActivity()).setSelectedIndex("color", groupPosition, childPosition, position);
    // For colour and size products, refreshPriceDisplay combines this colour with the size already
    // in selectedPriceMap.
    this.selectedColorMap = colorMap;
    refreshPriceDisplay();
  }

  /**
   * Applies the typed quantity to the selected variant. It builds the key and unit price the same
   * way as refreshPriceDisplay, then works out the change against the stored quantity. It charges
   * price times change to the cart, but only when the value sumPrice returns stays within 9999999.
   * Stored 2, typed 5, price 10 gives a change of 3, a sumPrice check of 30, quantity 5 and a
   * product-wide count raised by 3. Typed 1 instead gives -1 and -10.
   */
  public void saveProductCount() {
    // Stays 0 when a product without sizes does not have exactly one price entry.
    Float productPrice = 0f;
    HashMap<String, ProductOrderItem> countMap = product.getProductCountMap();
    String productKey;
    // If the product has both colour and Size Variant
    if (product.getHasColor() && product.getHasSize()) {
      productKey = selectedColorMap.getId() + "_" + selectedPriceMap.getId();
      // The price is parsed without a null check here, unlike the click handlers.
      productPrice = Float.parseFloat(selectedPriceMap.getPrice());
      // If the product has no Size variant
    } else if (!product.getHasSize()) {
      if (product.getHasColor()) {
        productKey = selectedColorMap.getId();
        if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
          PriceMap priceMap = product.getPriceMapList().get(0);
          productPrice = Float.parseFloat(priceMap.getPrice());
        }
      } else {
        productKey = String.valueOf(product.getId());
        if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
          PriceMap priceMap = product.getPriceMapList().get(0);
          productPrice = Float.parseFloat(priceMap.getPrice());
        }
      }
    } else {
      productKey = selectedPriceMap.getId();
      productPrice = Float.parseFloat(selectedPriceMap.getPrice());
    }
    //Checking the Edit Text is empty and setting the count to the product according to this
    if (!TextUtils.isEmpty(countEditText.getText().toString())) {
      selectedCount = Integer.parseInt(countEditText.getText().toString());
      ProductOrderItem productOrderItem = null;
      if (productKey != null) {
        // A new ProductOrderItem starts from whatever quantity its constructor sets, and the
        // change is measured from that.
        productOrderItem = countMap.get(productKey);
        if (productOrderItem == null) {
          productOrderItem = new ProductOrderItem();
        }
      } else {
        productOrderItem = new ProductOrderItem();
      }
      // Negative when the typed count is below the stored one, so the cart is reduced through the
      // same add call.
      int change = selectedCount - productOrderItem.getQuantity();
      Float totalPriceAdded = productPrice * change;
      Float addedItemPrice =
          summaryMode ? ((CategoriesSummaryActivity) getActivity()).sumPrice(totalPriceAdded) :
              ((CategoriesListPaymentActivity) getActivity()).sumPrice(totalPriceAdded);
      // Over the limit the toast shows and neither the map nor the counts change; the keyboard and
      // rows below are still reset.
      if (addedItemPrice <= 9999999.0f) {
        countText.setText("" + selectedCount);
        productOrderItem.setQuantity(selectedCount);
        countMap.put(productKey, productOrderItem);
        product.setProductCountMap(countMap);
        // The cart total and the product-wide count change by the change in this variant's
        // quantity.
        applyCartItem(change, productPrice);
        // The product-wide count moves by the same change, keeping it equal to the sum over
        // variants when it started that way.
        product.setProduct_count(product.getProduct_count() + change);
        // The new product-wide total is reported with a false flag; the empty-text path reports
        // with true.
        if (summaryMode) {
          ((CategoriesSummaryActivity) getContext()).updateProductCount(groupPosition, childPosition, product.getProduct_count(), false);
        } else {
          ((CategoriesListPaymentActivity) getContext()).updateProductCount(groupPosition, childPosition, product.getProduct_count(), false);
        }
      } else {
        Toast.makeText(getActivity(), getActivity()
                                .getResources()
                                .getString(R.string.maximum_amount_reached), Toast.LENGTH_SHORT).show();
      }
    } else {
      // With empty text the unit price is checked against the limit, and the cart gets
      // selectedCount minus the product-wide count, using whatever selectedCount last held.
      Float addedItemPrice =
          summaryMode ? ((CategoriesSummaryActivity) getActivity()).sumPrice(productPrice) :
              ((CategoriesListPaymentActivity) getActivity()).sumPrice(productPrice);
      if (addedItemPrice <= 9999999.0f) {
        applyCartItem(selectedCount - product.getProduct_count(),
            productPrice);
        if (summaryMode) {
          ((CategoriesSummaryActivity) getContext()).updateProductCount(groupPosition, childPosition, selectedCount, true);
        } else {
          ((CategoriesListPaymentActivity) getContext()).updateProductCount(groupPosition, childPosition, selectedCount, true);
        }
      } else {
        Toast.makeText(getActivity(),
            getActivity().getResources()
                .getString(R.string.maximum_amount_reached),
            Toast.LENGTH_SHORT).show();
      }
    }
    // Whatever the outcome, the keyboard is hidden and the read-only count row replaces the input.
    hideKeyboard(getActivity(), saveCountLayout);
    countInputLayout.setVisibility(View.GONE);
    countLayout.setVisibility(View.VISIBLE);
  }

  /**
   * applyCount may be negative when saveProductCount lowers a quantity; the host adds price and
   * count, then refreshes its totals or footer.
   */
  public void applyCartItem(int applyCount, Float productPrice) {
    if (summaryMode) {
      ((CategoriesSummaryActivity) getActivity()).addItem(productPrice, applyCount);
      ((CategoriesSummaryActivity) getActivity()).updateTotals();
    } else {
      ((CategoriesListPaymentActivity) getActivity()).addItem(productPrice, applyCount);
      CategoriesListPaymentActivity.refreshFooter();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // An empty full-size layout serves as the dialog's first content until onCreateView's view
    // replaces it.
    RelativeLayout relativeLayout = new RelativeLayout(getActivity());
    relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    Dialog alertDialog = new Dialog(getActivity());
    // Must be requested before setContentView.
    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    alertDialog.setContentView(relativeLayout);
    // The white background and MATCH_PARENT layout make the dialog fill the screen instead of
    // floating.
    alertDialog.getWindow()
        .setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    alertDialog.getWindow()
        .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    return alertDialog;
  }

  /**
   * This method is used for removing the count from the respective screens
   */
  public void resetCartItem(int applyCount, Float productPrice) {
    // Summary mode removes the amount and recalculates totals; the list screen removes it and
    // reports a product count of 0 for the row.
    if (summaryMode) {
      ((CategoriesSummaryActivity) getActivity()).removeItem(productPrice, applyCount);
      ((CategoriesSummaryActivity) getActivity()).updateTotals();
    } else {
      ((CategoriesListPaymentActivity) getActivity()).removeItem(productPrice, applyCount);
      ((CategoriesListPaymentActivity) getActivity()).updateProductCount(groupPosition, childPosition, 0, true);
    }
  }

  @Override
  public void onClick(View view) {
    // Dispatches on view id. Each quantity branch rebuilds the variant key exactly as
    // refreshPriceDisplay does before touching the count map.
    int viewId = view.getId();
    // Subtracting the product count
    if (viewId == R.id.llImgMinusContainer) {
      // The minus step starts from the product-wide count: at 1 or less it becomes 0 without being
      // stored yet; above 1 it is lowered by one and stored.
      selectedCount = product.getProduct_count();
      if (selectedCount <= 1) {
        selectedCount = 0;
      } else {
        selectedCount = selectedCount - 1;
        product.setProduct_count(selectedCount);
      }
      HashMap<String, ProductOrderItem> productCountMap = product.getProductCountMap();
      int orderedQuantity;
      float productPrice = 0f;
      String productKey;
      if (product.getHasColor() && product.getHasSize()) {
        productKey = selectedColorMap.getId() + "_" + selectedPriceMap.getId();
        // The minus control is visible only when refreshPriceDisplay found a positive quantity for
        // this key, so the entry exists.
        orderedQuantity = productCountMap.get(productKey).getQuantity();
        productPrice = selectedPriceMap.getPrice() != null ? Float.parseFloat(selectedPriceMap.getPrice()) : 0.0f;
      } else if (!product.getHasSize()) {
        if (product.getHasColor()) {
          productKey = selectedColorMap.getId();
          orderedQuantity = productCountMap.get(productKey).getQuantity();
          if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1
              && product.getPriceMapList().get(0).getPrice() != null) {
            productPrice = Float.parseFloat(product.getPriceMapList().get(0).getPrice());
          }
        } else {
          productKey = String.valueOf(product.getId());
          orderedQuantity = productCountMap.get(productKey).getQuantity();
          if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1
              && product.getPriceMapList().get(0).getPrice() != null) {
            productPrice = Float.parseFloat(product.getPriceMapList().get(0).getPrice());
          }
        }
      } else {
        productKey = selectedPriceMap.getId();
        orderedQuantity = productCountMap.get(productKey).getQuantity();
        productPrice = selectedPriceMap.getPrice() != null ? Float.parseFloat(selectedPriceMap.getPrice()) : 0.0f;
      }
      // The last unit of a variant removes its entry and brings back the add button. Otherwise the
      // variant's quantity drops by one: with product count 3 and variant quantity 2, the product
      // count becomes 2 and the variant quantity 1.
      if (orderedQuantity <= 1) {
        product.setProduct_count(selectedCount);
        addButton.setVisibility(View.VISIBLE);
        countLayout.setVisibility(View.GONE);
        // The count text still gets the old quantity below, but its row is hidden by then.
        productCountMap.remove(productKey);
      } else {
        ProductOrderItem productOrderItem;
        orderedQuantity = orderedQuantity - 1;
        productOrderItem = productCountMap.get(productKey);
        productOrderItem.setQuantity(orderedQuantity);
        productCountMap.put(productKey, productOrderItem);
      }
      countText.setText("" + orderedQuantity);
      product.setProductCountMap(productCountMap);
      // Removes one unit's price from the cart, passing 1 through updateCartItem.
      updateCartItem(1, productPrice);
    } else if (viewId == R.id.btnAdd) {
      // When first item is added to the category page
      ProductOrderItem productOrderItem = new ProductOrderItem();
      // The add button is shown only while this variant has no quantity, so the first unit always
      // starts at 1.
      productOrderItem.setQuantity(1);
      productOrderItem.setProductId(product.getId());
      HashMap<String, ProductOrderItem> productCountMap = product.getProductCountMap();
      String productKey;
      float productPrice = 0f;
      // A missing map means nothing has been ordered yet, so the product-wide count starts at 1;
      // otherwise it is one more than before.
      if (productCountMap == null) {
        productCountMap = new HashMap<>();
        selectedCount = 1;
      } else {
        selectedCount = product.getProduct_count() + 1;
      }
      if (product.getHasColor() && product.getHasSize()) {
        String colorId = selectedColorMap.getId();
        String sizeId = selectedPriceMap.getId();
        productKey = colorId + "_" + sizeId;
        //Setting the color for the product
        productOrderItem.setColorId(colorId);
        // The order item records both the colour id and its hex value, and the size id and its
        // label, for the later order.
        productOrderItem.setColor(selectedColorMap.getHexColor());
        //Setting the size for the product
        productOrderItem.setSizeId(sizeId);
        productOrderItem.setSize(selectedPriceMap.getSize());
        // Prices are recorded only when the category has its price flag; the display price is
        // stored as the cost price.
        if (productCategory!=null && productCategory.getHasPrice()) {
          //Setting the selling price for the product
          if (selectedPriceMap.getPrice() != null) {
            productOrderItem.setSellingPrice(Float.parseFloat(selectedPriceMap.getPrice()));
            productPrice = Float.parseFloat(selectedPriceMap.getPrice());
          }
          //Setting the cost price for the product
          if (selectedPriceMap.getDisplayPrice() != null) {
            productOrderItem.setCostPrice(Float.parseFloat(selectedPriceMap.getDisplayPrice()));
          }
        }
      } else if (!product.getHasSize()) {
        if (product.getHasColor()) {
          productKey = selectedColorMap.getId();
          //Setting the color for the product
          productOrderItem.setColorId(productKey);
          productOrderItem.setColor(selectedColorMap.getHexColor());
          if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
            PriceMap priceMap = product.getPriceMapList().get(0);
            if (productCategory!=null && productCategory.getHasPrice()) {
              //Setting the selling price for the product
              if (priceMap.getPrice() != null) {
                productOrderItem.setSellingPrice(Float.parseFloat(priceMap.getPrice()));
                productPrice = Float.parseFloat(priceMap.getPrice());
              }
              //Setting the cost price for the product
              if (priceMap.getDisplayPrice() != null) {
                productOrderItem.setCostPrice(Float.parseFloat(priceMap.getDisplayPrice()));
              }
            }
          }
        } else {
          productKey = String.valueOf(product.getId());
          if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
            PriceMap priceMap = product.getPriceMapList().get(0);
            if (productCategory!=null && productCategory.getHasPrice()) {
              //Setting the selling price for the product
              if (priceMap.getPrice() != null) {
                productOrderItem.setSellingPrice(Float.parseFloat(priceMap.getPrice()));
                productPrice = Float.parseFloat(priceMap.getPrice());
              }
              //Setting the cost price for the product
              if (priceMap.getDisplayPrice() != null) {
                productOrderItem.setCostPrice(Float.parseFloat(priceMap.getDisplayPrice()));
              }
            }
          }
        }
      } else {
        productKey = selectedPriceMap.getId();
        //Setting the size for the product
        productOrderItem.setSizeId(productKey);
        productOrderItem.setSize(selectedPriceMap.getSize());
        if (productCategory!=null && productCategory.getHasPrice()) {
          //Setting the selling price for the product
          if (selectedPriceMap.getPrice() != null) {
            productOrderItem.setSellingPrice(Float.parseFloat(selectedPriceMap.getPrice()));
            productPrice = Float.parseFloat(selectedPriceMap.getPrice());
          }
          //Setting the cost price for the product
          if (selectedPriceMap.getDisplayPrice() != null) {
            productOrderItem.setCostPrice(Float.parseFloat(selectedPriceMap.getDisplayPrice()));
          }
        }
      }
      // Boxed for the sumPrice call, which takes a Float.
      Float productPrice1 = Float.valueOf(productPrice);
      Float addedItemPrice =
          summaryMode ? ((CategoriesSummaryActivity) getActivity()).sumPrice(productPrice1) :
              ((CategoriesListPaymentActivity) getActivity()).sumPrice(productPrice1);
      // Only within the limit is the entry stored, the count row shown and the cart charged;
      // otherwise just a toast shows and nothing changes.
      if (addedItemPrice <= 9999999.0f) {
        addButton.setVisibility(View.INVISIBLE);
        countLayout.setVisibility(View.VISIBLE);
        // put replaces any entry at this key, which is safe here only because the add button shows
        // when the variant's quantity is 0.
        productCountMap.put(productKey, productOrderItem);
        product.setProductCountMap(productCountMap);
        product.setProduct_count(selectedCount);
        countText.setText("1");
        applyCartItem(1, productPrice);
      } else {
        Toast.makeText(getActivity(), getActivity()
                                .getResources()
                                .getString(R.string.maximum_amount_reached), Toast.LENGTH_SHORT).show();
      }
    } else if (viewId == R.id.llImgAddContainer) {
      // The plus control is visible only with a positive quantity for the key, so the map is
      // already present.
      HashMap<String, ProductOrderItem> productCountMap = product.getProductCountMap();
      String productKey;
      float productPrice = 0f;
      if (product.getHasColor() && product.getHasSize()) {
        productKey = selectedColorMap.getId() + "_" + selectedPriceMap.getId();
        if (selectedPriceMap.getPrice() != null) {
          productPrice = Float.parseFloat(selectedPriceMap.getPrice());
        }
      } else if (!product.getHasSize()) {
        if (product.getHasColor()) {
          productKey = selectedColorMap.getId();
          if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1
              && product.getPriceMapList().get(0).getPrice() != null) {
            PriceMap priceMap = product.getPriceMapList().get(0);
            productPrice = Float.parseFloat(priceMap.getPrice());
          }
        } else {
          productKey = String.valueOf(product.getId());
          if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1
              && product.getPriceMapList().get(0).getPrice() != null) {
            PriceMap priceMap = product.getPriceMapList().get(0);
            productPrice = Float.parseFloat(priceMap.getPrice());
          }
        }
      } else {
        productKey = selectedPriceMap.getId();
        if (selectedPriceMap.getPrice() != null) {
          productPrice = Float.parseFloat(selectedPriceMap.getPrice());
        }
      }
      selectedCount = product.getProduct_count();
      Float addedItemPrice =
          summaryMode ? ((CategoriesSummaryActivity) getActivity()).sumPrice(productPrice) :
              ((CategoriesListPaymentActivity) getActivity()).sumPrice(productPrice);
      // The unit price is checked against the limit first; over it, only a toast shows.
      if (addedItemPrice <= 9999999.0f) {
        selectedCount = product.getProduct_count();
        // Both counts rise by one: variant quantity 2 becomes 3 and product count 5 becomes 6, and
        // the text shows the variant's own quantity.
        selectedCount = selectedCount + 1;
        product.setProduct_count(selectedCount);
        if (productKey != null) {
          ProductOrderItem productOrderItem = productCountMap.get(productKey);
          if (productOrderItem == null) {
            productOrderItem = new ProductOrderItem();
          }
          int newCount = productOrderItem.getQuantity() + 1;
          productOrderItem.setQuantity(newCount);
          productCountMap.put(productKey, productOrderItem);
          product.setProductCountMap(productCountMap);
          countText.setText("" + productCountMap.get(productKey).getQuantity());
        } else {
          countText.setText("" + selectedCount);
        }
        // One unit's price is added to the cart.
        applyCartItem(1, productPrice);
      } else {
        Toast.makeText(getActivity(), getActivity()
                                .getResources()
                                .getString(R.string.maximum_amount_reached), Toast.LENGTH_SHORT).show();
      }
    } else if (viewId == R.id.imgClose) {
      // Dismissing the dialog leaves the product's counts and the host's totals as last applied.
      getDialog().dismiss();
    } else if (viewId == R.id.txtCount) {
      // Copies the shown quantity into the input so editing starts from it, then swaps the rows.
      if (!TextUtils.isEmpty(countText.getText().toString())) {
        countEditText.setText(countText.getText().toString());
      }
      countEditText.setFocusable(true);
      countLayout.setVisibility(View.GONE);
      countInputLayout.setVisibility(View.VISIBLE);
      countEditText.requestFocus();
      countEditText
          .setSelection(countEditText.getText().length());
      // requestFocus returns true when the field takes focus, and only then is the keyboard
      // requested.
      if (countEditText.requestFocus()) {
        InputMethodManager imm =
            (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(countEditText, InputMethodManager.SHOW_IMPLICIT);
      }
    } else if (viewId == R.id.llImgSaveCount) {
      HashMap<String, ProductOrderItem> productCountMap = product.getProductCountMap();
      int orderedCount;
      float productPrice = 0f;
      String productKey;
      if (product.getHasColor() && product.getHasSize()) {
        productKey = selectedColorMap.getId() + "_" + selectedPriceMap.getId();
        // The save control lives in the typed row, which refreshPriceDisplay keeps open only when
        // this key has a positive quantity.
        orderedCount = productCountMap.get(productKey).getQuantity();
        productPrice = Float.parseFloat(selectedPriceMap.getPrice());
      } else if (!product.getHasSize()) {
        if (product.getHasColor()) {
          productKey = selectedColorMap.getId();
          orderedCount = productCountMap.get(productKey).getQuantity();
          if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
            PriceMap priceMap = product.getPriceMapList().get(0);
            productPrice = Float.parseFloat(priceMap.getPrice());
          }
        } else {
          productKey = String.valueOf(product.getId());
          orderedCount = productCountMap.get(productKey).getQuantity();
          if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
            PriceMap priceMap = product.getPriceMapList().get(0);
            productPrice = Float.parseFloat(priceMap.getPrice());
          }
        }
      } else {
        productKey = selectedPriceMap.getId();
        orderedCount = productCountMap.get(productKey).getQuantity();
        productPrice = Float.parseFloat(selectedPriceMap.getPrice());
      }
      // An empty field counts as 0. In summary mode the host removes the product item; on the list
      // screen resetCartItem runs with the stored quantity. The code then falls through with the
      // text set to "0".
      if (countEditText.getText() == null || countEditText.getText().length() == 0) {
        selectedCount = 0;
        countText.setText("" + selectedCount);
        countEditText.setText("" + selectedCount);
        if (summaryMode)
          ((CategoriesSummaryActivity) getActivity()).removeProductItem(products, null, childPosition);
        else
          resetCartItem(orderedCount, productPrice);
      }
      selectedCount = Integer.parseInt(countEditText.getText().toString());
      // A count of 0 removes the variant, subtracts its stored quantity from the product-wide
      // count and closes both rows. resetCartItem then gets the number shown in countText, which
      // is "0" after the empty-field step above.
      if (selectedCount == 0) {
        product.getProductCountMap().remove(productKey);
        product.setProduct_count(product.getProduct_count() - orderedCount);
        addButton.setVisibility(View.VISIBLE);
        countLayout.setVisibility(View.GONE);
        countInputLayout.setVisibility(View.GONE);
        if (countText.getText().toString() != null)
          resetCartItem(Integer.parseInt(countText.getText().toString()), productPrice);
        return;
      }
      // Any non-zero count goes through saveProductCount, which also closes the typed row.
      saveProductCount();
    } else if (viewId == R.id.llCancelInput) {
      // Cancel discards nothing stored; the typed text stays in the field until the next refresh
      // or txtCount tap overwrites it.
      hideKeyboard(getActivity(), cancelInputLayout);
      countInputLayout.setVisibility(View.GONE);
      countLayout.setVisibility(View.VISIBLE);
    } else if (viewId == R.id.imgChevronLeft) {
      int currentItemPosition = imagePager.getCurrentItem();
      // Guarded at 0, so a tap on the first page does nothing.
      if (currentItemPosition > 0) {
        imagePager.setCurrentItem(currentItemPosition - 1);
      }
    } else if (viewId == R.id.imgChevronRight) {
      // No bound check here; ViewPager clamps an index past the last page to the last page.
      imagePager.setCurrentItem(imagePager.getCurrentItem() + 1);
    }
  }
}
