/*
 * Shows product categories as an expandable list on an ordering screen. Each category is a group
 * row, and its products are the child rows under it. One more child row is added for the
 * category's interlink items when it has any. Product binding picks the option mode (color, size,
 * both or neither), restores the chosen spinner positions and shows the price, discount and
 * quantity of the chosen variant. The add, increment and decrement handlers change a per-product
 * map of order items keyed by variant id, along with the product's total count, and report each
 * price change to the hosting CategoriesListPaymentActivity. The Context passed in must be that
 * activity, because expansion state, popups and totals are all reached by casting it.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.picasso.Picasso;
import com.vellaza.baselib.model.category_list_model.ColorMap;
import com.vellaza.baselib.model.category_list_model.PriceMap;
import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.model.category_list_model.ProductCategory;
import com.vellaza.baselib.model.interlink_model.Interlink;
import com.vellaza.baselib.model.interlink_model.Item;
import com.vellaza.baselib.model.post_order_data_model.ProductOrderItem;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.ColorUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.CategoriesListPaymentActivity;
import com.vellaza.businesscenterlib.utils.ApplicationViewSpinner;
import com.vellaza.businesscenterlib.viewholder.CategoryChildViewHolder;
import com.vellaza.businesscenterlib.viewholder.CategoryGroupViewHolder;
import com.vellaza.webviewlib.adapter.DeeplinkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryListAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<CategoryGroupViewHolder, CategoryChildViewHolder> {
    /**
     * Cast to CategoriesListPaymentActivity when a group is bound and in several click handlers,
     * so it must be that activity. Any other Context fails with a ClassCastException the first
     * time a group row is bound.
     */
    Context context;
    /**
     * The caller's list is stored by reference. Counts, maps and selected indices written onto its
     * products here are therefore shared with whoever else holds the same Product objects.
     */
    List<ProductCategory> categories;
    /**
     * Scratch counter shared by every row's add, increment and decrement handlers. Each handler
     * sets it from the product or to 1 before using it, so nothing from an earlier click carries
     * over.
     */
    int productCount = 0;
    /**
     * View type for ordinary product rows. getChildItemViewType returns it and
     * createChildViewHolder compares against it.
     */
    int childViewType = 1;
    /**
     * View type for the single interlink row at the end of a group. Any view type other than
     * childViewType makes createChildViewHolder inflate the interlink layout.
     */
    int interlinkViewType = 2;

    /**
     * Keeps the context and the category list without copying them; no binding happens until the
     * list widget asks for rows.
     */
    public CategoryListAdapter(Context context, ArrayList<ProductCategory> categories) {
        super();
        // Stable ids before any data is bound; child and group ids come from getChildId() and
        // getGroupId().
        setHasStableIds(true);
        this.context = context;
        this.categories = categories;
    }

    /**
     * The interlink row sits just past the last product, so a child index equal to the product
     * count is the interlink row. This only holds while getChildCount(int) adds that extra row for categories
     * that have interlinks.
     */
    private boolean isInterlinkRow(int groupPosition,int childPosition){
        // Example: a category with three products has product rows at indices 0, 1 and 2, and
        // index 3 is taken as the interlink row.
        return childPosition==categories.get(groupPosition).getProducts().size();
    }


    /**
     * Styles a category header from the activity's record of whether that group is expanded, not
     * from any state on the holder. An expanded header gets the tinted expanded background, the
     * expanded indicator and the corner view. A collapsed one gets the plain background and the
     * collapsed indicator. Both also load the category image and pass name and product count to
     * the holder.
     */
    @Override
    public void onBindGroupViewHolder(CategoryGroupViewHolder holder, final int groupPosition, int viewType) {

        ProductCategory category = categories.get(groupPosition);
        // The expanded background's bgExpanded layer is tinted with the same lightened primary
        // color that product rows use as their background, so the open header and its children
        // read as one block.
        if (((CategoriesListPaymentActivity) context).isGroupExpanded(groupPosition) == true) {
            LayerDrawable drawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.product_group_item_expanded_bg);
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.findDrawableByLayerId(R.id.bgExpanded);
            gradientDrawable.setColor(ColorUtils.lightenColor(context.getResources().getColor(R.color.primary_color_one)));
            holder.groupLayout.setBackground(context.getResources().getDrawable(R.drawable.product_group_item_expanded_bg));
            // setElevation exists only from API 21, hence the version check; both branches use the
            // same 5f elevation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                holder.groupLayout.setElevation(5f);
        } else {
            holder.groupLayout.setBackground(context.getResources().getDrawable(R.drawable.product_group_item_bg));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                holder.groupLayout.setElevation(5f);
        }

        // Visibility is set in both branches because holders are recycled between expanded and
        // collapsed groups; leaving one out would show stale indicators.
        if (((CategoriesListPaymentActivity) context).isGroupExpanded(groupPosition) == true) {
            holder.collapsedIndicator.setVisibility(View.GONE);
            holder.expandedIndicator.setVisibility(View.VISIBLE);
            holder.expandedCornerView.setVisibility(View.VISIBLE);

            // The curved corner background is set only when the category reports at least one
            // product. Otherwise the corner view keeps whatever background it already had.
            if (category.getNumberOfProducts() > 0)
                holder.expandedCornerView.setBackground(context.getResources().getDrawable(R.drawable.selected_item_right_top_curve_primary));

        } else {
            holder.collapsedIndicator.setVisibility(View.VISIBLE);
            holder.expandedIndicator.setVisibility(View.GONE);
            holder.expandedCornerView.setVisibility(View.GONE);
        }
        // Picasso resizes the category image to a 60dp square and shows the default product image
        // while loading.
        Picasso.with(context).load(category.getImageUrl()).resize(AppUtils.dpToPx(60), AppUtils.dpToPx(60)).placeholder(R.drawable.ic_default_product_image).into(holder.categoryImage);

        // The holder receives the category's reported product count, not the size of its product
        // list.
        holder.bindData(context, category.getName(), category.getNumberOfProducts());

    }

    /**
     * Binds one child row in one of two ways. The interlink row gets a vertical list of every item
     * from every interlink of the category. A product row is restyled, filled in according to its
     * option mode, and given fresh listeners on each bind. Those listeners capture this holder,
     * this product and this group position, so after recycling they always act on the product most
     * recently bound to the holder.
     */
    @Override
    public void onBindChildViewHolder(final CategoryChildViewHolder holder, int groupPosition, int childPosition, int viewType) {

        /**
         * InterLinksView setup
         */

        if(isInterlinkRow(groupPosition,childPosition)){

            // Interlink row: a new layout manager and DeeplinkAdapter are created on every bind.
            // Nothing from a previous bind of this holder is reused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                holder.interlinkLayout.setElevation(5f);
            holder.interlinkLayout.setBackgroundColor(ColorUtils.lightenColor(context.getResources().getColor(R.color.primary_color_one)));

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.interlinkRecyclerView.setLayoutManager(layoutManager);
            holder.interlinkRecyclerView.setHasFixedSize(true);
            // The list background's bg_item layer gets the same lightened primary tint as the
            // expanded header, so the interlink block matches the rest of the open group.
            LayerDrawable drawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.deeplink_backround_primary_light);
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.findDrawableByLayerId(R.id.bg_item);
            gradientDrawable.setColor(ColorUtils.lightenColor(context.getResources().getColor(R.color.primary_color_one)));
            holder.interlinkRecyclerView.setBackground(drawable);

            // Flattens all interlinks into one list in interlink order. For example, two
            // interlinks with 2 and 3 items produce a five-item list: the first interlink's items,
            // then the second's.
            ArrayList<Item> items = new ArrayList<>();
            for (Interlink interlink : categories.get(groupPosition).getInterlinks()) {
                items.addAll(interlink.getItems());
            }
            DeeplinkAdapter adapter = new DeeplinkAdapter(context, items, false);
            holder.interlinkRecyclerView.setAdapter(adapter);

        }else{


            // Product row: the background and elevation are set on each bind so a recycled holder
            // gets the group's look again.
            holder.productLayout.setBackgroundColor(ColorUtils.lightenColor(context.getResources().getColor(R.color.primary_color_one)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                holder.productLayout.setElevation(5f);

            // Cleared first because a recycled holder may have been the last row of another group.
            // Without this the curve would show on a middle row.
            holder.bottomCornerView.setBackground(null);
            // The bottom curve goes only on the last product, and only when the category has no
            // interlinks; otherwise the interlink row closes the group. With 4 products and no
            // interlinks, child 3 gets the curve. The last row is found from getNumberOfProducts,
            // not from the list size.
            if ((categories.get(groupPosition).getNumberOfProducts() - 1) == childPosition) {

                if (categories.get(groupPosition).getInterlinks() == null || categories.get(groupPosition).getInterlinks().size() == 0)
                    holder.bottomCornerView.setBackground(context.getResources().getDrawable(R.drawable.selected_item_right_bottom_curve_primary));
            }

            // The product is looked up by child position; indices past the product list are
            // handled by the interlink branch above.
            Product product = categories.get(groupPosition).getProducts().get(childPosition);
            // First pass: the product's total count across all variants decides between the add
            // button and the quantity display. The option branches below replace this with the
            // chosen variant's quantity when the product has a count map.
            if (product.getProduct_count() > 0) {
                holder.addButton.setVisibility(View.GONE);
                holder.quantityLayout.setVisibility(View.VISIBLE);
                holder.quantityText.setText("" + (product.getProduct_count()));
            } else {
                holder.addButton.setVisibility(View.VISIBLE);
                holder.quantityLayout.setVisibility(View.INVISIBLE);
            }
            holder.indicatorView.setVisibility(View.INVISIBLE);

            // Only the first document is used as the row image. Error and placeholder both fall
            // back to the default product image, and products without documents show it directly.
            if (product.getDocumentList().size() > 0) {
                Picasso.with(context).load(product.getDocumentList().get(0).getDirectUploadUrl()).placeholder(R.drawable.ic_default_product_image).error(R.drawable.ic_default_product_image).into(holder.productImage);
            } else {
                holder.productImage.setImageResource(R.drawable.ic_default_product_image);
            }

            holder.productName.setText(product.getName());
            // The child position is stored on both spinners. The quantity and details click
            // handlers read the same position back from their own tags.
            holder.colorSpinner.setTag(childPosition);
            holder.sizeSpinner.setTag(childPosition);
            // Both color and size: the variant key is the color id, an underscore and the size id.
            // Price comes from the chosen size's entry.
            if (product.getHasColor() && product.getHasSize()) {
                holder.optionsLayout.setVisibility(View.VISIBLE);
                holder.colorSelector.setVisibility(View.VISIBLE);
                holder.sizeSelector.setVisibility(View.VISIBLE);
                // Spinner adapters are created once per product and cached on it. The same
                // adapter, with its selected-position marker, is reused whenever any holder binds
                // this product.
                ColorSpinnerAdapter colorSpinnerAdapter = (ColorSpinnerAdapter) product.getColorSpinnerAdapter();
                if (colorSpinnerAdapter == null) {
                    colorSpinnerAdapter = new ColorSpinnerAdapter(context, product.getColorsMapList());
                    product.setColorSpinnerAdapter(colorSpinnerAdapter);
                }
                SizeSpinnerAdapter sizeSpinnerAdapter = (SizeSpinnerAdapter) product.getSizeSpinnerAdapter();
                if (sizeSpinnerAdapter == null) {
                    sizeSpinnerAdapter = new SizeSpinnerAdapter(context, product.getPriceMapList());
                    product.setSizeSpinnerAdapter(sizeSpinnerAdapter);
                }
                holder.colorSpinner.setAdapter(colorSpinnerAdapter);
                holder.sizeSpinner.setAdapter(sizeSpinnerAdapter);
                // The stored indices are applied to both the spinner and its adapter's marker, so
                // the shown row and the highlighted dropdown entry agree after rebinding.
                holder.colorSpinner.setSelection(product.getSelectedColorIndex());
                colorSpinnerAdapter.setSelectedPosition(product.getSelectedColorIndex());
                holder.sizeSpinner.setSelection(product.getSelectedSizeIndex());
                sizeSpinnerAdapter.setSelectedPosition(product.getSelectedSizeIndex());
                // Example: selected color id 7 and size id 12 give the key "7_12", which the add
                // handler also uses to store the order item.
                String id = ((ColorMap) holder.colorSpinner.getSelectedItem()).getId() + "_" + ((PriceMap) holder.sizeSpinner.getSelectedItem()).getId();
                HashMap<String, ProductOrderItem> productOrderItemHashMap = product.getProductCountMap();
                // When the product has no count map, the total-count display from the first pass
                // is left in place.
                if (productOrderItemHashMap != null) {
                    if (productOrderItemHashMap.get(id) != null && productOrderItemHashMap.get(id).getQuantity() > 0) {
                        holder.addButton.setVisibility(View.GONE);
                        holder.quantityLayout.setVisibility(View.VISIBLE);
                        holder.quantityText.setText("" + (productOrderItemHashMap.get(id).getQuantity()));
                    } else {
                        holder.addButton.setVisibility(View.VISIBLE);
                        holder.quantityLayout.setVisibility(View.INVISIBLE);
                    }
                }
                // Price is taken from the size currently selected in the spinner. It is shown only
                // when present and nonzero, so a price of "0" hides the price views. A string that
                // is not a number makes parseFloat throw a NumberFormatException.
                PriceMap priceMap = (PriceMap) holder.sizeSpinner.getSelectedItem();
                if (priceMap.getPrice() != null && Float.parseFloat(priceMap.getPrice()) != 0) {
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.priceText.setText(AppUtils.formatCurrency(priceMap.getPrice()));
                } else {
                    holder.priceLayout.setVisibility(View.GONE);
                }
                // The original-price line and discount label need the product's discount flag and
                // a nonzero display price. formatDiscount receives the display price first and the
                // selling price second.
                if (product.getHasDiscount() && priceMap.getDisplayPrice() != null && Float.parseFloat(priceMap.getDisplayPrice()) != 0) {
                    holder.displayPriceLayout.setVisibility(View.VISIBLE);
                    holder.displayPriceText.setText(AppUtils.formatCurrency(priceMap.getDisplayPrice()));
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.discountText.setText(AppUtils.formatDiscount(Float.parseFloat(priceMap.getDisplayPrice()), Float.parseFloat(priceMap.getPrice())));
                } else {
                    holder.displayPriceLayout.setVisibility(View.GONE);
                    holder.discountText.setVisibility(View.GONE);
                }
            } else if (product.getHasSize()) {

                // Size only: the color selector is hidden and the variant key is just the size id.
                // Quantity and price follow the chosen size, as in the branch above.
                holder.optionsLayout.setVisibility(View.VISIBLE);
                holder.colorSelector.setVisibility(View.GONE);
                holder.sizeSelector.setVisibility(View.VISIBLE);
                SizeSpinnerAdapter sizeSpinnerAdapter = (SizeSpinnerAdapter) product.getSizeSpinnerAdapter();
                if (sizeSpinnerAdapter == null) {
                    sizeSpinnerAdapter = new SizeSpinnerAdapter(context, product.getPriceMapList());
                    product.setSizeSpinnerAdapter(sizeSpinnerAdapter);
                }
                holder.sizeSpinner.setAdapter(sizeSpinnerAdapter);
                holder.sizeSpinner.setSelection(product.getSelectedSizeIndex());
                sizeSpinnerAdapter.setSelectedPosition(product.getSelectedSizeIndex());
                // The key matches the one the add handler builds for size-only products, so a
                // stored quantity is found again when the row is rebound.
                String id = ((PriceMap) holder.sizeSpinner.getSelectedItem()).getId();
                HashMap<String, ProductOrderItem> productOrderItemHashMap = product.getProductCountMap();
                if (productOrderItemHashMap != null) {
                    if (productOrderItemHashMap.get(id) != null && productOrderItemHashMap.get(id).getQuantity() > 0) {
                        holder.addButton.setVisibility(View.GONE);
                        holder.quantityLayout.setVisibility(View.VISIBLE);
                        holder.quantityText.setText("" + (productOrderItemHashMap.get(id).getQuantity()));
                    } else {
                        holder.addButton.setVisibility(View.VISIBLE);
                        holder.quantityLayout.setVisibility(View.INVISIBLE);
                    }
                }
                PriceMap priceMap = (PriceMap) holder.sizeSpinner.getSelectedItem();
                if (priceMap.getPrice() != null && Float.parseFloat(priceMap.getPrice()) != 0) {
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.priceText.setText(AppUtils.formatCurrency(priceMap.getPrice()));
                } else {
                    holder.priceLayout.setVisibility(View.GONE);
                }
                if (product.getHasDiscount() && priceMap.getDisplayPrice() != null && Float.parseFloat(priceMap.getDisplayPrice()) != 0) {
                    holder.displayPriceLayout.setVisibility(View.VISIBLE);
                    holder.displayPriceText.setText(AppUtils.formatCurrency(priceMap.getDisplayPrice()));
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.discountText.setText(AppUtils.formatDiscount(Float.parseFloat(priceMap.getDisplayPrice()), Float.parseFloat(priceMap.getPrice())));
                } else {
                    holder.displayPriceLayout.setVisibility(View.GONE);
                    holder.discountText.setVisibility(View.GONE);
                }
            } else if (product.getHasColor()) {
                // Color only: the size selector is hidden and the variant key is just the color
                // id. Price does not come from the spinner but from the product's own price list.
                holder.optionsLayout.setVisibility(View.VISIBLE);
                holder.colorSelector.setVisibility(View.VISIBLE);
                holder.sizeSelector.setVisibility(View.GONE);
                ColorSpinnerAdapter colorSpinnerAdapter = (ColorSpinnerAdapter) product.getColorSpinnerAdapter();
                if (colorSpinnerAdapter == null) {
                    colorSpinnerAdapter = new ColorSpinnerAdapter(context, product.getColorsMapList());
                    product.setColorSpinnerAdapter(colorSpinnerAdapter);
                }
                holder.colorSpinner.setAdapter(colorSpinnerAdapter);
                holder.colorSpinner.setSelection(product.getSelectedColorIndex());
                colorSpinnerAdapter.setSelectedPosition(product.getSelectedColorIndex());
                // Key example: color id 7 alone gives "7", the same key the add, increment and
                // decrement handlers build for color-only products.
                String id = ((ColorMap) holder.colorSpinner.getSelectedItem()).getId();
                HashMap<String, ProductOrderItem> productOrderItemHashMap = product.getProductCountMap();
                if (productOrderItemHashMap != null) {
                    if (productOrderItemHashMap.get(id) != null && productOrderItemHashMap.get(id).getQuantity() > 0) {
                        holder.addButton.setVisibility(View.GONE);
                        holder.quantityLayout.setVisibility(View.VISIBLE);
                        holder.quantityText.setText("" + (productOrderItemHashMap.get(id).getQuantity()));
                    } else {
                        holder.addButton.setVisibility(View.VISIBLE);
                        holder.quantityLayout.setVisibility(View.INVISIBLE);
                    }
                }
                // A color-only product has no size spinner, so a price is shown only when exactly
                // one price entry exists. With zero or several entries the price views are hidden.
                if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
                    PriceMap priceMap = product.getPriceMapList().get(0);

                    if (priceMap.getPrice() != null && Float.parseFloat(priceMap.getPrice()) != 0) {
                        holder.priceLayout.setVisibility(View.VISIBLE);
                        holder.priceText.setText(AppUtils.formatCurrency(priceMap.getPrice()));
                    } else {
                        holder.priceLayout.setVisibility(View.GONE);
                    }
                    if (product.getHasDiscount() && priceMap.getDisplayPrice() != null && Float.parseFloat(priceMap.getDisplayPrice()) != 0) {
                        holder.displayPriceLayout.setVisibility(View.VISIBLE);
                        holder.displayPriceText.setText(AppUtils.formatCurrency(priceMap.getDisplayPrice()));
                        holder.discountText.setVisibility(View.VISIBLE);
                        holder.discountText.setText(AppUtils.formatDiscount(Float.parseFloat(priceMap.getDisplayPrice()), Float.parseFloat(priceMap.getPrice())));
                    } else {
                        holder.displayPriceLayout.setVisibility(View.GONE);
                        holder.discountText.setVisibility(View.GONE);
                    }
                } else {
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.displayPriceLayout.setVisibility(View.GONE);
                    holder.discountText.setVisibility(View.GONE);
                }
            } else {
                // No options: the count map is keyed by the product id as text, for example
                // product 42 gives "42". The options area is hidden after the price is set.
                HashMap<String, ProductOrderItem> productOrderItemHashMap = product.getProductCountMap();
                String id = String.valueOf(product.getId());
                if (productOrderItemHashMap != null) {
                    ProductOrderItem productOrderItem = productOrderItemHashMap.get(id);
                    if (productOrderItem != null && productOrderItem.getQuantity() > 0) {
                        holder.addButton.setVisibility(View.GONE);
                        holder.quantityLayout.setVisibility(View.VISIBLE);
                        holder.quantityText.setText("" + (productOrderItem.getQuantity()));
                    } else {
                        holder.addButton.setVisibility(View.VISIBLE);
                        holder.quantityLayout.setVisibility(View.INVISIBLE);
                    }
                }
                // As with color-only products, a price is shown only when the product has exactly
                // one price entry; otherwise all price views are hidden.
                if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
                    PriceMap priceMap = product.getPriceMapList().get(0);

                    if (priceMap.getPrice() != null && Float.parseFloat(priceMap.getPrice()) != 0) {
                        holder.priceLayout.setVisibility(View.VISIBLE);
                        holder.priceText.setText(AppUtils.formatCurrency(priceMap.getPrice()));
                    } else {
                        holder.priceLayout.setVisibility(View.GONE);
                    }
                    if (product.getHasDiscount() && priceMap.getDisplayPrice() != null && Float.parseFloat(priceMap.getDisplayPrice()) != 0) {
                        holder.displayPriceLayout.setVisibility(View.VISIBLE);
                        holder.displayPriceText.setText(AppUtils.formatCurrency(priceMap.getDisplayPrice()));
                        holder.discountText.setVisibility(View.VISIBLE);
                        holder.discountText.setText(AppUtils.formatDiscount(Float.parseFloat(priceMap.getDisplayPrice()), Float.parseFloat(priceMap.getPrice())));
                    } else {
                        holder.displayPriceLayout.setVisibility(View.GONE);
                        holder.discountText.setVisibility(View.GONE);
                    }
                } else {
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.displayPriceLayout.setVisibility(View.GONE);
                    holder.discountText.setVisibility(View.GONE);

                }

                // All option views are hidden explicitly, because a recycled holder may still show
                // the selectors of a product that had options.
                holder.optionsLayout.setVisibility(View.GONE);
                holder.colorSelector.setVisibility(View.GONE);
                holder.sizeSelector.setVisibility(View.GONE);
            }
            // Fires when the user picks a size. It moves the adapter's marker, rebuilds the
            // variant key from the current spinner selections, refreshes the price for products
            // that have sizes and writes the selected indices back onto the product. It then shows
            // the add button or the quantity for that variant. Unlike binding, a missing count map
            // here always shows the add button.
            holder.sizeSpinner.setOnItemSelectedListener(new ApplicationViewSpinner.OnSpinnerItemSelectedListener() {
                @Override
                public void onSpinnerItemSelected(BaseAdapter adapter, int pos) {

                    ((SizeSpinnerAdapter) adapter).setSelectedPosition(pos);
                    String id = null;
                    // With both options, both indices are saved so that a later rebind or popup
                    // uses the same color and size pair as the key built here.
                    if (product.getHasColor() && product.getHasSize()) {
                        PriceMap priceMap = (PriceMap) holder.sizeSpinner.getSelectedItem();
                        id = ((ColorMap) holder.colorSpinner.getSelectedItem()).getId() + "_" + priceMap.getId();
                        if (priceMap.getPrice() != null && Float.parseFloat(priceMap.getPrice()) != 0) {
                            holder.priceLayout.setVisibility(View.VISIBLE);
                            holder.priceText.setText(AppUtils.formatCurrency(priceMap.getPrice()));
                        } else {
                            holder.priceLayout.setVisibility(View.GONE);
                        }
                        if (product.getHasDiscount() && priceMap.getDisplayPrice() != null && Float.parseFloat(priceMap.getDisplayPrice()) != 0) {
                            holder.displayPriceLayout.setVisibility(View.VISIBLE);
                            holder.displayPriceText.setText(AppUtils.formatCurrency(priceMap.getDisplayPrice()));
                            holder.discountText.setVisibility(View.VISIBLE);
                            holder.discountText.setText(AppUtils.formatDiscount(Float.parseFloat(priceMap.getDisplayPrice()), Float.parseFloat(priceMap.getPrice())));
                        } else {
                            holder.displayPriceLayout.setVisibility(View.GONE);
                            holder.discountText.setVisibility(View.GONE);
                        }
                        product.setSelectedSizeIndex(holder.sizeSpinner.getSelectedItemPosition());
                        product.setSelectedColorIndex(holder.colorSpinner.getSelectedItemPosition());
                    } else if (product.getHasColor()) {
                        // Color only: only the color index is saved and the price is left as is,
                        // because a color-only product's price does not depend on a spinner.
                        id = ((ColorMap) holder.colorSpinner.getSelectedItem()).getId();
                        product.setSelectedColorIndex(holder.colorSpinner.getSelectedItemPosition());
                    } else if (product.getHasSize()) {
                        PriceMap priceMap = (PriceMap) holder.sizeSpinner.getSelectedItem();
                        id = priceMap.getId();
                        if (priceMap.getPrice() != null && Float.parseFloat(priceMap.getPrice()) != 0) {
                            holder.priceLayout.setVisibility(View.VISIBLE);
                            holder.priceText.setText(AppUtils.formatCurrency(priceMap.getPrice()));
                        } else {
                            holder.priceLayout.setVisibility(View.GONE);
                        }
                        if (product.getHasDiscount() && priceMap.getDisplayPrice() != null && Float.parseFloat(priceMap.getDisplayPrice()) != 0) {
                            holder.displayPriceLayout.setVisibility(View.VISIBLE);
                            holder.displayPriceText.setText(AppUtils.formatCurrency(priceMap.getDisplayPrice()));
                            holder.discountText.setVisibility(View.VISIBLE);
                            holder.discountText.setText(AppUtils.formatDiscount(Float.parseFloat(priceMap.getDisplayPrice()), Float.parseFloat(priceMap.getPrice())));
                        } else {
                            holder.displayPriceLayout.setVisibility(View.GONE);
                            holder.discountText.setVisibility(View.GONE);
                        }
                        product.setSelectedSizeIndex(holder.sizeSpinner.getSelectedItemPosition());
                    }

                    // The quantity shown after a change is that variant's own quantity, so
                    // switching to a variant not yet ordered brings back the add button even if
                    // other variants have items.
                    HashMap<String, ProductOrderItem> productOrderItemHashMap = product.getProductCountMap();

                    if (productOrderItemHashMap != null) {
                        if (productOrderItemHashMap.get(id) != null && productOrderItemHashMap.get(id).getQuantity() > 0) {
                            holder.addButton.setVisibility(View.GONE);
                            holder.quantityLayout.setVisibility(View.VISIBLE);
                            holder.quantityText.setText(productOrderItemHashMap.get(id).getQuantity() + "");
                        } else {
                            holder.addButton.setVisibility(View.VISIBLE);
                            holder.quantityLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.addButton.setVisibility(View.VISIBLE);
                        holder.quantityLayout.setVisibility(View.INVISIBLE);
                    }


                }

            });
            // Fires when the user picks a color. Key building, index saving and quantity display
            // work as in the size listener. Price is not refreshed, since for combined products it
            // depends only on the chosen size.
            holder.colorSpinner.setOnItemSelectedListener(new ApplicationViewSpinner.OnSpinnerItemSelectedListener() {
                @Override
                public void onSpinnerItemSelected(BaseAdapter adapter, int pos) {
                    ((ColorSpinnerAdapter) adapter).setSelectedPosition(pos);
                    String id = null;
                    if (product.getHasColor() && product.getHasSize()) {
                        // Both spinners are read, so the key stays the combined one even though
                        // only the color changed; for example, picking color 8 with size 12 gives
                        // "8_12".
                        id = ((ColorMap) holder.colorSpinner.getSelectedItem()).getId() + "_" + ((PriceMap) holder.sizeSpinner.getSelectedItem()).getId();
                        product.setSelectedSizeIndex(holder.sizeSpinner.getSelectedItemPosition());
                        product.setSelectedColorIndex(holder.colorSpinner.getSelectedItemPosition());
                    } else if (product.getHasColor()) {
                        id = ((ColorMap) holder.colorSpinner.getSelectedItem()).getId();
                        product.setSelectedColorIndex(holder.colorSpinner.getSelectedItemPosition());
                    } else if (product.getHasSize()) {
                        id = ((PriceMap) holder.sizeSpinner.getSelectedItem()).getId();
                        product.setSelectedSizeIndex(holder.sizeSpinner.getSelectedItemPosition());
                    }
                    HashMap<String, ProductOrderItem> productOrderItemHashMap = product.getProductCountMap();

                    if (productOrderItemHashMap != null) {
                        if (productOrderItemHashMap.get(id) != null && productOrderItemHashMap.get(id).getQuantity() > 0) {
                            holder.addButton.setVisibility(View.GONE);
                            holder.quantityLayout.setVisibility(View.VISIBLE);
                            holder.quantityText.setText(productOrderItemHashMap.get(id).getQuantity() + "");
                        } else {
                            holder.addButton.setVisibility(View.VISIBLE);
                            holder.quantityLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.addButton.setVisibility(View.VISIBLE);
                        holder.quantityLayout.setVisibility(View.INVISIBLE);
                    }

                }

            });
            // The child position is stored again for the click handlers below, which read it from
            // the clicked view rather than from the bind parameters.
            holder.countView.setTag(childPosition);
            holder.quantityText.setTag(childPosition);

            // Tapping the quantity opens the activity's popup for this product. It passes the
            // stored color and size indices and the tagged position, with the first flag true,
            // unlike the details click.
            holder.quantityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int colorIndex = product.getSelectedColorIndex();
                    int sizeIndex = product.getSelectedSizeIndex();
                    // The position comes from the view's tag, which is set to this child position
                    // each time the row is bound.
                    int position = (int) v.getTag();
                    ((CategoriesListPaymentActivity) context).showPopupFragment(categories.get(groupPosition), product, groupPosition, position, sizeIndex, colorIndex, true, false);
                }
            });
            // Adds the first unit of the selected variant. It builds a new order item with
            // quantity 1, finds the variant key, records selling and cost prices, and saves the
            // spinner indices. It then asks the activity for the total with this price included.
            // Only when that stays within the cap is the item stored, the product count raised and
            // the activity told to add the price.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductOrderItem orderItem = new ProductOrderItem();
                    orderItem.setQuantity(1);
                    orderItem.setProductId(product.getId());
                    HashMap<String, ProductOrderItem> productOrderItemHashMap = product.getProductCountMap();
                    // Without a map, a new one is made and the count starts at 1. Otherwise the
                    // product's count across all variants is raised by one. Example: 3 units of
                    // other variants already ordered, so adding a new variant makes the count 4.
                    if (productOrderItemHashMap == null) {
                        productOrderItemHashMap = new HashMap<String, ProductOrderItem>();
                        productCount = 1;
                    } else {
                        productCount = product.getProduct_count();
                        productCount++;
                    }

                    String id = "";
                    // Stays 0 when the category has no price flag or no price applies, so adding
                    // still counts the unit but leaves the money total unchanged.
                    float price = 0;
                    // For a combined product the order item records both ids, the color's hex
                    // value and the size label. The key is the same "color_size" form that binding
                    // uses.
                    if (product.getHasColor() && product.getHasSize()) {
                        PriceMap priceMap = (PriceMap) holder.sizeSpinner.getSelectedItem();
                        ColorMap colorMap = (ColorMap) holder.colorSpinner.getSelectedItem();
                        id = colorMap.getId() + "_" + priceMap.getId();

                        orderItem.setColorId(colorMap.getId());
                        orderItem.setColor(colorMap.getHexColor());

                        orderItem.setSizeId(priceMap.getId());
                        orderItem.setSize(priceMap.getSize());
                        // Prices are recorded only for priced categories. The selling price comes
                        // from price and the cost price from the display price, and only the
                        // selling price is added to the total.
                        if (categories.get(groupPosition).getHasPrice()) {
                            if (priceMap.getPrice() != null) {
                                orderItem.setSellingPrice( Float.parseFloat(priceMap.getPrice()));
                                price = Float.parseFloat(priceMap.getPrice());
                            }
                            if (priceMap.getDisplayPrice() != null)
                                orderItem.setCostPrice(Float.parseFloat(priceMap.getDisplayPrice()));
                        }
                        // The indices are saved so that rebinding, the popup and the increment and
                        // decrement handlers all see the same variant that was just added.
                        product.setSelectedSizeIndex(holder.sizeSpinner.getSelectedItemPosition());
                        product.setSelectedColorIndex(holder.colorSpinner.getSelectedItemPosition());


                    } else if (product.getHasColor()) {
                        // Color only: the color id is both the key and the item's color id. A
                        // price is recorded only when the product has exactly one price entry.
                        ColorMap colorMap = (ColorMap) holder.colorSpinner.getSelectedItem();
                        id = colorMap.getId();
                        orderItem.setColorId(id);
                        orderItem.setColor(colorMap.getHexColor());
                        if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
                            PriceMap priceMap = product.getPriceMapList().get(0);
                            if(categories.get(groupPosition).getHasPrice()){
                                if (priceMap.getPrice() != null){
                                    orderItem.setSellingPrice(Float.parseFloat(priceMap.getPrice()));
                                    price = Float.parseFloat(priceMap.getPrice());
                                }
                                if (priceMap.getDisplayPrice() != null){
                                    orderItem.setCostPrice(Float.parseFloat(priceMap.getDisplayPrice()));
                                }
                            }
                        }
                        product.setSelectedColorIndex(holder.colorSpinner.getSelectedItemPosition());
                    } else if (product.getHasSize()) {
                        // Size only: the size id is both the key and the item's size id. The price
                        // comes from the chosen size.
                        PriceMap priceMap = (PriceMap) holder.sizeSpinner.getSelectedItem();
                        id = priceMap.getId();
                        orderItem.setSizeId(id);
                        orderItem.setSize(priceMap.getSize());
                        if(categories.get(groupPosition).getHasPrice()){
                            if (priceMap.getPrice() != null) {
                                orderItem.setSellingPrice( Float.parseFloat(priceMap.getPrice()));
                                price = Float.parseFloat(priceMap.getPrice());
                            }
                            if (priceMap.getDisplayPrice() != null){
                                orderItem.setCostPrice(Float.parseFloat(priceMap.getDisplayPrice()));
                            }
                        }
                        product.setSelectedSizeIndex(holder.sizeSpinner.getSelectedItemPosition());
                    } else {
                        // No options: the key is the product id as text, matching the key binding
                        // looks up for such products.
                        id = String.valueOf(product.getId());
                        // Products without options record prices on the item whether or not the
                        // category has prices; the total, like + and -, counts only priced ones.
                        if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
                            PriceMap priceMap = product.getPriceMapList().get(0);
                            if (priceMap.getPrice() != null){
                                orderItem.setSellingPrice(Float.parseFloat(priceMap.getPrice()));
                            }
                            if (priceMap.getDisplayPrice() != null){
                                orderItem.setCostPrice(Float.parseFloat(priceMap.getDisplayPrice()));
                            }
                            if (priceMap.getPrice() != null && categories.get(groupPosition).getHasPrice()){
                                price = Float.parseFloat(priceMap.getPrice());
                            }
                        }
                    }
                    // The result of the activity's sumPrice for this price decides whether the add
                    // goes ahead. Nothing on the product is changed before this check passes.
                    float t=((CategoriesListPaymentActivity) context).sumPrice(price);
                    // the order total is capped at 9999999
                    if (t <= 9999999) {
                        // The add button gives way to the quantity controls only after the check
                        // passes. When the cap is exceeded the row keeps its add button.
                        holder.addButton.setVisibility(View.GONE);
                        holder.quantityLayout.setVisibility(View.VISIBLE);

                        // The map is stored back on the product, because a newly created map
                        // exists only in this handler until it is set.
                        productOrderItemHashMap.put(id, orderItem);
                        product.setProductCountMap(productOrderItemHashMap);
                        product.setProduct_count(productCount);
                        ((CategoriesListPaymentActivity) context).addItem(price, 1);
                    } else {
                        // When the limit is exceeded the user sees a short toast, and the product,
                        // its map and the activity's totals are left unchanged.
                        Toast.makeText(context, context.getResources().getString(R.string.maximum_amount_reached), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Removes one unit of the selected variant. It builds the same key and price as the
            // increment handler and lowers that variant's quantity and the product's count. When
            // the quantity drops below 1 it removes the entry and shows the add button again. The
            // activity's removeItem is called with the price afterwards in every case.
            holder.decrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taken from the product so the decrement starts from the product's real
                    // count, whatever another row's handler last left in the shared field.
                    productCount = product.getProduct_count();
                    HashMap<String, ProductOrderItem> productOrderItemHashMap = product.getProductCountMap();
                    String id = "";
                    float price = 0;
                    // Prices are read only for priced categories, so the amount taken off the
                    // total matches what the add and increment handlers added for the same
                    // variant.
                    if (product.getHasColor() && product.getHasSize()) {
                        id = ((ColorMap) holder.colorSpinner.getSelectedItem()).getId() + "_" + ((PriceMap) holder.sizeSpinner.getSelectedItem()).getId();
                        if (categories.get(groupPosition).getHasPrice()) {
                            if (((PriceMap) holder.sizeSpinner.getSelectedItem()).getPrice() != null)
                                price = Float.parseFloat(((PriceMap) holder.sizeSpinner.getSelectedItem()).getPrice());
                        }
                        product.setSelectedSizeIndex(holder.sizeSpinner.getSelectedItemPosition());
                        product.setSelectedColorIndex(holder.colorSpinner.getSelectedItemPosition());
                    } else if (product.getHasColor()) {
                        id = ((ColorMap) holder.colorSpinner.getSelectedItem()).getId();
                        if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
                            if (categories.get(groupPosition).getHasPrice()) {
                                if (((PriceMap) product.getPriceMapList().get(0)).getPrice() != null)
                                    price = Float.parseFloat(((PriceMap) product.getPriceMapList().get(0)).getPrice());
                            }
                        }
                        product.setSelectedColorIndex(holder.colorSpinner.getSelectedItemPosition());
                    } else if (product.getHasSize()) {
                        id = ((PriceMap) holder.sizeSpinner.getSelectedItem()).getId();
                        if (categories.get(groupPosition).getHasPrice()) {
                            if (((PriceMap) holder.sizeSpinner.getSelectedItem()).getPrice() != null)
                                price = Float.parseFloat(((PriceMap) holder.sizeSpinner.getSelectedItem()).getPrice());
                        }
                        product.setSelectedSizeIndex(holder.sizeSpinner.getSelectedItemPosition());
                    } else {
                        id = String.valueOf(product.getId());
                        if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {

                            if (categories.get(groupPosition).getHasPrice()) {
                                if (((PriceMap) product.getPriceMapList().get(0)).getPrice() != null)
                                    price = Float.parseFloat(((PriceMap) product.getPriceMapList().get(0)).getPrice());
                            }
                        }
                    }
                    // The key is non-null whenever one of the branches above set it. The else
                    // branch then works only on the product count, with no map entry.
                    if (id != null) {
                        // If the variant has no entry, both the quantity and the product count
                        // stay as they are.
                        ProductOrderItem orderItem = productOrderItemHashMap.get(id);
                        if (orderItem != null) {
                            orderItem.setQuantity(orderItem.getQuantity() - 1);
                            productOrderItemHashMap.put(id, orderItem);
                            product.setProductCountMap(productOrderItemHashMap);
                            // Example: a variant with quantity 1 goes to 0, so its entry is
                            // removed from the map and the add button returns. At quantity 3 it
                            // goes to 2 and the controls stay.
                            if (orderItem.getQuantity() < 1) {
                                holder.addButton.setVisibility(View.VISIBLE);
                                holder.quantityLayout.setVisibility(View.INVISIBLE);
                                productOrderItemHashMap.remove(id);
                            }
                            // The product count goes down on every successful variant decrement,
                            // keeping it equal to the sum of its variants' quantities as kept by
                            // add and increment.
                            productCount--;
                            product.setProduct_count(productCount);
                        }
                    } else {
                        if (productCount < 1) {
                            holder.addButton.setVisibility(View.VISIBLE);
                            holder.quantityLayout.setVisibility(View.INVISIBLE);
                        } else {
                            productCount--;
                            product.setProduct_count(productCount);
                        }
                    }

                    ((CategoriesListPaymentActivity) context).removeItem(price, 1);

                }
            });

            // Adds one more unit of a variant that is already ordered. It finds the variant key
            // and the price in the same way as the add handler and checks the activity's sumPrice
            // result against the same cap. When within the cap it raises both the product count
            // and the variant's quantity and tells the activity to add the price. The count map
            // and an entry for the key must already exist; the add handler creates them.
            holder.incrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    float t;
                    HashMap<String, ProductOrderItem> productOrderItemHashMap = product.getProductCountMap();
                    String id = null;
                    float price = 0;
                    // Both options: the key is built from the selected color and size ids, in the
                    // same "color_size" form used when the entry was stored.
                    if (product.getHasColor() && product.getHasSize()) {
                        String selectedColor = ((ColorMap) holder.colorSpinner.getSelectedItem()).getId();
                        String selectedSize = ((PriceMap) holder.sizeSpinner.getSelectedItem()).getId();
                        if (categories.get(groupPosition).getHasPrice()) {
                            if (((PriceMap) holder.sizeSpinner.getSelectedItem()).getPrice() != null)
                                price = Float.parseFloat(((PriceMap) holder.sizeSpinner.getSelectedItem()).getPrice());
                        }
                        id = selectedColor + "_" + selectedSize;
                        product.setSelectedSizeIndex(holder.sizeSpinner.getSelectedItemPosition());
                        product.setSelectedColorIndex(holder.colorSpinner.getSelectedItemPosition());
                    } else if (product.getHasColor()) {
                        String selectedColor = ((ColorMap) holder.colorSpinner.getSelectedItem()).getId();
                        // Color-only products take their price from the single price entry, as in
                        // the add handler, so increments and decrements use the same amount.
                        if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {

                            if (categories.get(groupPosition).getHasPrice()) {
                                if (((PriceMap) product.getPriceMapList().get(0)).getPrice() != null)
                                    price = Float.parseFloat(((PriceMap) product.getPriceMapList().get(0)).getPrice());
                            }
                        }
                        id = selectedColor;
                        product.setSelectedColorIndex(holder.colorSpinner.getSelectedItemPosition());
                    } else if (product.getHasSize()) {
                        String selectedSize = ((PriceMap) holder.sizeSpinner.getSelectedItem()).getId();
                        if (categories.get(groupPosition).getHasPrice()) {
                            if (((PriceMap) holder.sizeSpinner.getSelectedItem()).getPrice() != null)
                                price = Float.parseFloat(((PriceMap) holder.sizeSpinner.getSelectedItem()).getPrice());
                        }
                        id = selectedSize;
                        product.setSelectedSizeIndex(holder.sizeSpinner.getSelectedItemPosition());
                    } else {
                        if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {

                            if (categories.get(groupPosition).getHasPrice()) {
                                if (((PriceMap) product.getPriceMapList().get(0)).getPrice() != null)
                                    price = Float.parseFloat(((PriceMap) product.getPriceMapList().get(0)).getPrice());
                            }
                        }
                        id = String.valueOf(product.getId());
                    }
                    // The same cap as in the add handler. When it is exceeded nothing is
                    // incremented and a toast is shown.
                    t=((CategoriesListPaymentActivity) context).sumPrice(price);
                    if (t <= 9999999) {
                        // Example: the product has 2 units in total and this variant has 1. After
                        // the click they are 3 and 2.
                        productCount = product.getProduct_count();
                        productCount++;
                        product.setProduct_count(productCount);
                        if (id != null) {
                            ProductOrderItem orderItem = productOrderItemHashMap.get(id);
                            orderItem.setQuantity(orderItem.getQuantity() + 1);
                            productOrderItemHashMap.put(id, orderItem);
                            product.setProductCountMap(productOrderItemHashMap);
                        }

                        ((CategoriesListPaymentActivity) context).addItem(price, 1);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.maximum_amount_reached), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // The tag is both the guard checked on click and the source of the position passed to
            // the popup.
            holder.detailsView.setTag(childPosition);
            holder.detailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup gets the stored color and size indices, so it opens on the variant
                    // currently chosen in the row.
                    if (holder.detailsView.getTag() != null) {
                        int colorIndex = product.getSelectedColorIndex();
                        int sizeIndex = product.getSelectedSizeIndex();
                        int position = (int) v.getTag();
                        ((CategoriesListPaymentActivity) context).showPopupFragment(categories.get(groupPosition), product, groupPosition, position, sizeIndex, colorIndex, false, false);
                    }
                }
            });
            // The visible selector forwards clicks to its spinner, so a tap anywhere on the
            // selector opens the color dropdown.
            holder.colorSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.colorSpinner.performClick();
                }
            });
            // The same forwarding for the size dropdown.
            holder.sizeSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.sizeSpinner.performClick();
                }
            });
        }
    }

    /**
     * Stores a size or color index on a product given its group and child positions. indexType is
     * compared ignoring case, and any other value does nothing. No refresh is triggered here; the
     * next bind of that row reads the new index into the spinner.
     */
    public void setSelectedIndex(String indexType, int groupPosition, int childPosition, int selectedIndex) {
        if (indexType.equalsIgnoreCase("size")) {
            ((Product) categories.get(groupPosition).getProducts().get(childPosition)).setSelectedSizeIndex(selectedIndex);
        } else if (indexType.equalsIgnoreCase("color")) {
            ((Product) categories.get(groupPosition).getProducts().get(childPosition)).setSelectedColorIndex(selectedIndex);
        }
    }

    /**
     * Every group can be expanded or collapsed, whether by tap or long press and wherever on the
     * header it was touched.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(CategoryGroupViewHolder holder, int groupPosition, int childPosition, int viewType, boolean isLongPress) {
        return true;
    }

    /**
     * Inflates the category header layout without attaching it; the list attaches it itself.
     */
    public CategoryGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_group_item, parent, false);
        return new CategoryGroupViewHolder(v);
    }

    /**
     * Product rows use the product's own id as the stable child id. The interlink row, which has
     * no product, reports 0.
     */
    @Override
    public long getChildId(int group, int position) {
        if (isInterlinkRow(group, position)) {
            return 0;
        } else {
            Product item = categories.get(group).getProducts().get(position);
            return item.getId();
        }
    }

    /**
     * Product rows get the product layout with the interlink flag false, and every other view type
     * gets the interlink layout with the flag true.
     */
    public CategoryChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == childViewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_child_item, parent, false);
            return new CategoryChildViewHolder(v, false);
        } else {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_interlink_child_item, parent, false);
            return new CategoryChildViewHolder(v, true);
        }
    }

    /**
     * One group per category, read live from the shared list, so list changes need a notify call
     * before the widget sees them.
     */
    @Override
    public int getGroupCount() {
        return categories.size();
    }

    /**
     * The interlink test is made first, so the extra index after the products never reaches the
     * product lookup.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        if(isInterlinkRow(groupPosition,childPosition))
            return interlinkViewType;
        else
            return childViewType;
    }

    /**
     * Delegates to createChildViewHolder, which picks the layout from the view type returned
     * above.
     */
    @Override
    public CategoryChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    /**
     * Example: 3 products and 2 interlinks give 4 child rows, with index 3 as the interlink row. 3
     * products and no interlinks give 3 rows.
     */
    @Override
    public int getChildCount(int groupPosition) {
        // one extra row holds the interlinks
        if(categories.get(groupPosition).getInterlinks()!=null && categories.get(groupPosition).getInterlinks().size()>0)
            return categories.get(groupPosition).getProducts().size()+1;
        else
            return categories.get(groupPosition).getProducts().size();
    }

    /**
     * Delegates to createGroupViewHolder; there is only one kind of group row, so the view type is
     * ignored there.
     */
    @Override
    public CategoryGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    /**
     * The category's id is the stable group id, which setHasStableIds in the constructor relies on
     * when groups are added, moved or expanded.
     */
    @Override
    public long getGroupId(int groupPosition) {
        ProductCategory category = categories.get(groupPosition);
        return category.getId();

    }

}
