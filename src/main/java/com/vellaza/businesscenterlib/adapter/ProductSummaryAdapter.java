/*
 * Lists the products chosen for an order summary, one row per product, with name, image, quantity,
 * chosen color and size, and line totals. Each row reads the product at its position together with
 * the order item at the same position, so the two lists must run in parallel. A price is shown for
 * sized products and for products with exactly one price map, as unit selling price times
 * quantity. The cost-price total and a discount percent are added when the product has a discount
 * and a positive cost price. Taps on the row, image or count open the product popup in the hosting
 * activity, and the delete icon opens its removal dialog.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vellaza.baselib.model.category_list_model.DocumentList;
import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.model.category_list_model.ProductCategory;
import com.vellaza.baselib.model.post_order_data_model.ProductOrderItem;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.baselib.util.LogUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.CategoriesSummaryActivity;
import com.vellaza.language.widget.ApplicationTextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = LogUtils.makeLogTag(OrderSummaryAdapter.class);
    /**
     * Must be a CategoriesSummaryActivity, since every click handler casts it to one; any other
     * context fails with ClassCastException on click.
     */
    private Context context;
    private ProductCategory category;
    /**
     * Held as an ArrayList, so the constructor's cast fails unless the list passed in is one.
     */
    private ArrayList<Product> products;
    private ArrayList<ProductOrderItem> orderItems;
    /**
     * Passed through unchanged to the popup and delete dialog calls.
     */
    int summaryType;
    /**
     * Built in the constructor as "#.##" with CEILING rounding, keeping at most two decimals and
     * rounding up, e.g. 1.231 becomes "1.24".
     */
    DecimalFormat quantityFormat;

    public ProductSummaryAdapter(Context context, ProductCategory productCategory, List<Product> selectedProductDetail, ArrayList<ProductOrderItem> productOrderItems, int type) {
        this.products = (ArrayList<Product>) selectedProductDetail;
        this.summaryType = type;
        this.context = context;
        this.orderItems = productOrderItems;
        this.category = productCategory;
        quantityFormat = new DecimalFormat("#.##");
        quantityFormat.setRoundingMode(RoundingMode.CEILING);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // A null product list shows as an empty list rather than failing.
        if (this.products != null) {
            return this.products.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int viewType) {
        // Every row uses the same layout, so one constant view type suffices.
        return 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createChildViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    /**
     * Inflates the child summary row without attaching it, as RecyclerView attaches rows itself.
     */
    private RecyclerView.ViewHolder createChildViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new SelectedProductViewHolder(layoutInflater.inflate(R.layout.child_summary_item, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        float sellingPrice;
        // Only SelectedProductViewHolder rows receive data; any other holder is left untouched.
        if (!(holder instanceof SelectedProductViewHolder)) {
            return;
        }
        final SelectedProductViewHolder selectedProductViewHolder = (SelectedProductViewHolder) holder;
        final Product product = this.products.get(position);
        selectedProductViewHolder.productName.setText(product.getName());
        int quantity;
        // Sized or colored products take the quantity from the order item at the same position;
        // the others use the count kept on the product.
        if (product.getHasSize() || product.getHasColor()) {
            quantity = this.orderItems.get(position).getQuantity();
        } else {
            quantity = product.getProduct_count();
        }
        // Only the first document's image is loaded. The default product image shows while loading
        // and when loading fails.
        if (product.getDocumentList() != null && product.getDocumentList().size() > 0) {
            Picasso.with(this.context).load(((DocumentList) product.getDocumentList().get(0)).getDirectUploadUrl()).placeholder(R.drawable.ic_default_product_image).error(R.drawable.ic_default_product_image).into(selectedProductViewHolder.productImage);
        }
        // Parses the order item's color string, so a colored product needs a parseable color on
        // its order item.
        if (product.getHasColor()) {
            selectedProductViewHolder.selectedColorView.setBackground(DrawableUtils.createBorderedSelector(Color.parseColor(this.orderItems.get(position).getColor()), -12303292));
            selectedProductViewHolder.selectedColorView.setVisibility(0);
        } else {
            // Visibility 8 is GONE and 0 is VISIBLE; a view hidden here for one row is shown again
            // for the next row that has it, as holders are recycled.
            selectedProductViewHolder.selectedColorView.setVisibility(8);
        }
        // Sized products show the chosen size. Their price block and discount percent are hidden
        // entirely when the order item has no selling price.
        if (product.getHasSize()) {
            selectedProductViewHolder.sizeText.setText(this.orderItems.get(position).getSize());
            selectedProductViewHolder.sizeText.setVisibility(0);
            if (this.orderItems.get(position).getSellingPrice() == null) {
                selectedProductViewHolder.priceLayout.setVisibility(8);
                selectedProductViewHolder.discountPercentText.setVisibility(8);
            } else {
                selectedProductViewHolder.priceLayout.setVisibility(0);
                // The line total is unit price times quantity, e.g. 12.5 × 3 = 37.5, passed to
                // formatCurrency as the string "37.5".
                sellingPrice = this.orderItems.get(position).getSellingPrice() * quantity;
                selectedProductViewHolder.productPrice.setText(AppUtils.formatCurrency("" + sellingPrice));
                // The cost total and percent appear only for a discounted product whose cost price
                // is set and above zero. The cost total is multiplied by quantity, while the
                // percent is computed from the unit cost and selling prices.
                if (product.getHasDiscount() && this.orderItems.get(position).getCostPrice() != null && this.orderItems.get(position).getCostPrice() > 0.0f) {
                    selectedProductViewHolder.discountPriceLayout.setVisibility(0);
                    selectedProductViewHolder.discountPriceText.setText(AppUtils.formatCurrency((this.orderItems.get(position).getCostPrice() * quantity) + ""));
                    selectedProductViewHolder.discountPercentText.setText(AppUtils.formatDiscount(this.orderItems.get(position).getCostPrice(), this.orderItems.get(position).getSellingPrice()));
                    selectedProductViewHolder.discountPercentText.setVisibility(0);
                } else {
                    selectedProductViewHolder.discountPriceLayout.setVisibility(8);
                    selectedProductViewHolder.discountPercentText.setVisibility(8);
                }
            }
        } else if (product.getPriceMapList() != null && product.getPriceMapList().size() == 1) {
            selectedProductViewHolder.sizeText.setVisibility(8);
            // This is the same null selling-price check as the sized case: without a price, the
            // whole price block and the percent stay hidden.
            if (this.orderItems.get(position).getSellingPrice() == null) {
                selectedProductViewHolder.priceLayout.setVisibility(8);
                selectedProductViewHolder.discountPercentText.setVisibility(8);
            } else {
                selectedProductViewHolder.priceLayout.setVisibility(0);
                sellingPrice = this.orderItems.get(position).getSellingPrice() * quantity;
                selectedProductViewHolder.productPrice.setText(AppUtils.formatCurrency("" + sellingPrice));
                if (product.getHasDiscount() && this.orderItems.get(position).getCostPrice() != null && this.orderItems.get(position).getCostPrice() > 0.0f) {
                    selectedProductViewHolder.discountPriceLayout.setVisibility(0);
                    selectedProductViewHolder.discountPriceText.setText(AppUtils.formatCurrency((this.orderItems.get(position).getCostPrice() * quantity) + ""));
                    selectedProductViewHolder.discountPercentText.setText(AppUtils.formatDiscount(this.orderItems.get(position).getCostPrice(), this.orderItems.get(position).getSellingPrice()));
                    selectedProductViewHolder.discountPercentText.setVisibility(0);
                } else {
                    selectedProductViewHolder.discountPriceLayout.setVisibility(8);
                    selectedProductViewHolder.discountPercentText.setVisibility(8);
                }
            }
        } else {
            // Products whose price map list is null, empty or longer than one show no size, price
            // or discount percent.
            selectedProductViewHolder.sizeText.setVisibility(8);
            selectedProductViewHolder.priceLayout.setVisibility(8);
            selectedProductViewHolder.discountPercentText.setVisibility(8);
        }
        // This is the same quantity used in the totals above, so the shown count and the totals
        // agree.
        selectedProductViewHolder.quantityText.setText(quantity + "");
        // Opens the popup with the category, the product, the order item's size and color ids, the
        // summary type and the product's index in the category's product list. indexOf gives -1 if
        // the product isn't in that list.
        selectedProductViewHolder.productContainer.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ((CategoriesSummaryActivity) ProductSummaryAdapter.this.context).showPopupFragment(ProductSummaryAdapter.this.category, product, ((ProductOrderItem) ProductSummaryAdapter.this.orderItems.get(position)).getSizeId(), ((ProductOrderItem) ProductSummaryAdapter.this.orderItems.get(position)).getColorId(), ProductSummaryAdapter.this.summaryType, ProductSummaryAdapter.this.category.getProducts().indexOf(product), false, true);
            }
        });
        // Image and count taps reuse the container's click, so all three open the same popup.
        selectedProductViewHolder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                selectedProductViewHolder.productContainer.performClick();
            }
        });
        selectedProductViewHolder.countLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                selectedProductViewHolder.productContainer.performClick();
            }
        });
        // Hands the order item's key, the whole product list, this position and the summary type
        // to the activity's dialog.
        selectedProductViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ((CategoriesSummaryActivity) ProductSummaryAdapter.this.context).showChildDialog(ProductSummaryAdapter.this.context, ((ProductOrderItem) ProductSummaryAdapter.this.orderItems.get(position)).getKey(), ProductSummaryAdapter.this.products, position, ProductSummaryAdapter.this.summaryType);
            }
        });
    }

    /**
     * Caches the row's views once per inflated row, so binding doesn't search the layout again.
     */
    public class SelectedProductViewHolder extends RecyclerView.ViewHolder {
        ApplicationTextView discountPercentText;
        ApplicationTextView discountPriceText;
        LinearLayout discountPriceLayout;
        ImageView deleteImage;
        ImageView productImage;
        ApplicationTextView productName;
        ApplicationTextView productPrice;
        LinearLayout productContainer;
        ApplicationTextView quantityText;
        View selectedColorView;
        ApplicationTextView sizeText;
        LinearLayout sizeContainer;
        LinearLayout countLayout;
        LinearLayout priceLayout;
        RelativeLayout headerLayout;
        FrameLayout countContainer;

        public SelectedProductViewHolder(View view) {
            super(view);
            this.productName = (ApplicationTextView) view.findViewById(R.id.txtProductName);
            this.productPrice = (ApplicationTextView) view.findViewById(R.id.txtProductPrice);
            this.countLayout = (LinearLayout) view.findViewById(R.id.llCount);
            this.priceLayout = (LinearLayout) view.findViewById(R.id.llPriceLayout);
            this.headerLayout = (RelativeLayout) view.findViewById(R.id.llHeaderItemLayout);
            this.deleteImage = (ImageView) view.findViewById(R.id.imgDelete);
            this.productImage = (ImageView) view.findViewById(R.id.imgChildSummaryimage);
            this.countContainer = (FrameLayout) view.findViewById(R.id.flCountContainer);
            this.quantityText = (ApplicationTextView) view.findViewById(R.id.tvProductQuantity);
            this.selectedColorView = view.findViewById(R.id.viewSelectedColor);
            this.sizeText = (ApplicationTextView) view.findViewById(R.id.tvSelectedSize);
            this.sizeContainer = (LinearLayout) view.findViewById(R.id.llSizeContainer);
            this.discountPriceLayout = (LinearLayout) view.findViewById(R.id.llDiscountPriceLayout);
            this.discountPriceText = (ApplicationTextView) view.findViewById(R.id.txtDiscountPrice);
            this.discountPercentText = (ApplicationTextView) view.findViewById(R.id.txtDiscountPercent);
            this.productContainer = (LinearLayout) view.findViewById(R.id.llProductContainer);
            // The size and count containers get selector backgrounds built by DrawableUtils from
            // these theme colors, set once here rather than on every bind.
            this.sizeContainer.setBackground(DrawableUtils.getSelectorDrawable(itemView.getContext().getResources().getColor(R.color.user_color_f9), itemView.getContext().getResources().getColor(R.color.transparent_black_color)));
            this.countContainer.setBackground(DrawableUtils.getSelectorDrawable(itemView.getContext().getResources().getColor(R.color.primary_color_one)));
        }
    }
}
