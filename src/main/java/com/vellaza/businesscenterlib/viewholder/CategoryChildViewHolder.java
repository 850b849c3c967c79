/*
 * Finds the views of one child row in the expandable catalogue list. The constructor flag chooses
 * which views it looks up: a link row binds only the link container and its RecyclerView, while a
 * product row binds the product, option, price and count views. Only bottomCornerView is bound for
 * both kinds; the fields of the other kind stay null, so binding code must know the row kind
 * before it touches them. All fields are public and set once here.
 */
package com.vellaza.businesscenterlib.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.utils.ApplicationViewSpinner;

/**
 * A row under a category: a product with its size and colour choices, price and count, or (the last
 * row of a category with links) the category's links.
 */
public class CategoryChildViewHolder extends AbstractExpandableItemViewHolder {
    /**
     * Set only for link rows; null in product rows.
     */
    public View interlinkLayout;
    public RecyclerView interlinkRecyclerView;
    /**
     * This field and all those below it are set only for product rows; they stay null in link
     * rows.
     */
    public View productLayout;
    public View bottomCornerView;
    public View addButton;
    public View quantityLayout;
    public TextView quantityText;
    public View indicatorView;
    public ImageView productImage;
    public TextView productName;
    /**
     * Both spinners report a selection together with their own adapter, through the listener that
     * ApplicationViewSpinner offers.
     */
    public ApplicationViewSpinner colorSpinner;
    public ApplicationViewSpinner sizeSpinner;
    public View optionsLayout;
    public View colorSelector;
    public View sizeSelector;
    public View priceLayout;
    public TextView priceText;
    public View displayPriceLayout;
    public TextView displayPriceText;
    public TextView discountText;
    public View countView;
    public View decrementButton;
    public View incrementButton;
    public View detailsView;

    public CategoryChildViewHolder(View itemView, boolean isInterlinkRow) {
        super(itemView);
        // Looked up before the branch, so both row kinds have it.
        bottomCornerView = itemView.findViewById(R.id.viewBottomCorner);
        if (isInterlinkRow) {
            interlinkLayout = itemView.findViewById(R.id.llInterlinkLayout);
            interlinkRecyclerView = itemView.findViewById(R.id.recyclerInterlinks);
            // Returning early here leaves every product view field null.
            return;
        }
        productLayout = itemView.findViewById(R.id.llProductLayout);
        addButton = itemView.findViewById(R.id.btnAdd);
        quantityLayout = itemView.findViewById(R.id.llQuantity);
        quantityText = itemView.findViewById(R.id.txtQuantity);
        indicatorView = itemView.findViewById(R.id.viewIndicator);
        productImage = itemView.findViewById(R.id.imgProduct);
        productName = itemView.findViewById(R.id.txtProductName);
        colorSpinner = itemView.findViewById(R.id.spnColor);
        sizeSpinner = itemView.findViewById(R.id.spnSize);
        optionsLayout = itemView.findViewById(R.id.llOptions);
        colorSelector = itemView.findViewById(R.id.llColorSelector);
        sizeSelector = itemView.findViewById(R.id.llSizeSelector);
        priceLayout = itemView.findViewById(R.id.llPrice);
        priceText = itemView.findViewById(R.id.txtPrice);
        displayPriceLayout = itemView.findViewById(R.id.llDisplayPrice);
        displayPriceText = itemView.findViewById(R.id.txtDisplayPrice);
        discountText = itemView.findViewById(R.id.txtDiscount);
        countView = itemView.findViewById(R.id.viewCount);
        decrementButton = itemView.findViewById(R.id.btnDecrement);
        incrementButton = itemView.findViewById(R.id.btnIncrement);
        detailsView = itemView.findViewById(R.id.llDetails);
    }
}
