/*
 * Holds the views of one category row. The indicators, corner view and image are public so the
 * adapter can switch them between the collapsed and expanded look, while the name and product
 * count are set only through bindData.
 */
package com.vellaza.businesscenterlib.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.vellaza.businesscenterlib.R;

/**
 * A category row of the catalogue: its image, name and number of products, and its expand state.
 */
public class CategoryGroupViewHolder extends AbstractExpandableItemViewHolder {
    public final View groupLayout;
    public final View collapsedIndicator;
    public final View expandedIndicator;
    public final View expandedCornerView;
    public final ImageView categoryImage;
    private final TextView nameText;
    private final TextView countText;

    public CategoryGroupViewHolder(View itemView) {
        super(itemView);
        groupLayout = itemView.findViewById(R.id.llGroupLayout);
        collapsedIndicator = itemView.findViewById(R.id.imgCollapsed);
        expandedIndicator = itemView.findViewById(R.id.imgExpanded);
        expandedCornerView = itemView.findViewById(R.id.viewExpandedCorner);
        categoryImage = itemView.findViewById(R.id.imgCategory);
        nameText = itemView.findViewById(R.id.txtCategoryName);
        countText = itemView.findViewById(R.id.txtCategoryProductCount);
    }

    public void bindData(Context context, String name, int numberOfProducts) {
        nameText.setText(name);
        // getQuantityString picks the plural form that matches numberOfProducts and also uses that
        // number as the format argument, so 1 and 5 can get different wording.
        countText.setText(context.getResources().getQuantityString(R.plurals.product_count, numberOfProducts, numberOfProducts));
    }
}
