/*
 * Lists the items of a product order, each with a name, image and category, plus a price, colour
 * swatch and size when present. Every row uses one layout. Each bind sets or hides every optional
 * view, so a recycled holder carries nothing over from the item it showed before. The last row
 * drops its divider.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vellaza.baselib.model.product_history_detail_model.ProductOrderItem;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.baselib.util.LogUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = LogUtils.makeLogTag(ProductOrderAdapter.class);
    private ArrayList<ProductOrderItem> items;
    private Context context;

    /**
     * The list is cast, not copied, so it must be an ArrayList and stays shared with the caller.
     */
    public ProductOrderAdapter(Context context, List<ProductOrderItem> items) {
        this.items = (ArrayList<ProductOrderItem>) items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    private RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ProductOrderViewHolder(inflater.inflate(R.layout.product_order_detail_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductOrderAdapter.ProductOrderViewHolder) {

            ProductOrderItem item = items.get(position);
            ProductOrderViewHolder productViewHolder = (ProductOrderViewHolder) holder;
            productViewHolder.nameView.setText(item.getName());
            // A missing or zero price clears the price text, so a recycled row does not keep an
            // earlier amount.
            if (item.getPrice() != null && item.getPrice() > 0) {
                productViewHolder.priceView.setText(AppUtils.formatCurrency("" + item.getPrice()));
                // Priced items show "× quantity" next to the price. Otherwise only the bare
                // quantity is shown, with no price.
                productViewHolder.countView.setText(Html.fromHtml("&times; " + item.getQuantity()));
            } else {
                productViewHolder.priceView.setText("");
                productViewHolder.countView.setText("" + item.getQuantity());
            }

            // Only the final row hides its divider: with 3 items, positions 0 and 1 show it and
            // position 2 does not.
            if (position == items.size() - 1) {
                productViewHolder.dividerView.setVisibility(View.GONE);
            } else {
                productViewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            // Picasso fits the image to the view. It shows the default product image while loading
            // and also when the load fails.
            Picasso.with(context).load(items.get(position).getImageUrl())
                    .placeholder(R.drawable.ic_default_product_image).fit()
                    .error(R.drawable.ic_default_product_image)
                    .into(productViewHolder.categoryImage);

            productViewHolder.categoryView.setText(item.getCategoryName());

            if (item.getColor() != null) {

                // The colour string must be one that Color.parseColor accepts, such as #RRGGBB, or
                // it throws. It is passed with dark grey to DrawableUtils.createBorderedSelector
                // for the swatch background.
                StateListDrawable colorDrawable = DrawableUtils.createBorderedSelector(Color.parseColor(item.getColor()), Color.DKGRAY);
                productViewHolder.colorView.setBackground(colorDrawable);
                productViewHolder.colorView.setVisibility(View.VISIBLE);
            } else {
                // Hidden here and shown again above, as a recycled holder may come from either.
                productViewHolder.colorView.setVisibility(View.GONE);
            }

            // A null size hides the whole size container, its background included.
            if (item.getSize() != null) {
                productViewHolder.sizeView.setText(item.getSize());
                productViewHolder.sizeContainer.setVisibility(View.VISIBLE);
            } else {
                productViewHolder.sizeContainer.setVisibility(View.GONE);
            }

        }
    }

    public class ProductOrderViewHolder extends RecyclerView.ViewHolder {

        ApplicationTextView countView, nameView, priceView,
                categoryView, sizeView;
        ImageView categoryImage;
        View dividerView, colorView;
        LinearLayout sizeColorLayout , sizeContainer;

        /**
         * Looks up the views once per holder. It also gives the size container its selector
         * background here, built from user_color_f9 and transparent_black_color, so binds only
         * have to toggle its visibility.
         */
        public ProductOrderViewHolder(View itemView) {
            super(itemView);

            dividerView = (View) itemView.findViewById(R.id.deviderView);
            categoryImage = (ImageView) itemView.findViewById(R.id.imgCategoryImages);
            countView = (ApplicationTextView) itemView.findViewById(R.id.txtProductCount);
            nameView = (ApplicationTextView) itemView.findViewById(R.id.txtProductName);
            priceView = (ApplicationTextView) itemView.findViewById(R.id.txtPrice);
            categoryView = (ApplicationTextView) itemView.findViewById(R.id.txtCategoriesName);
            sizeView = (ApplicationTextView) itemView.findViewById(R.id.tvSelectedSize);
            colorView = (View) itemView.findViewById(R.id.viewSelectedColor);
            sizeColorLayout = (LinearLayout) itemView.findViewById(R.id.llSizeColorLayout);
            sizeContainer = (LinearLayout) itemView.findViewById(R.id.llSizeContainer);

            //Size Container
            StateListDrawable sizeContainerBG = DrawableUtils.getSelectorDrawable(itemView.getContext().getResources().getColor(R.color.user_color_f9),
                    itemView.getContext().getResources().getColor(R.color.transparent_black_color));
            sizeContainer.setBackground(sizeContainerBG);

        }
    }
}
