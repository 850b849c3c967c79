/*
 * Gives every list item except the first an 8dp gap on its left and top, so the first item stays
 * flush.
 */
package com.vellaza.baselib;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a list 8dp apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingItemDecoration(Context context) {
        // Converted to pixels once and rounded: at a density of 2.625, 8 × 2.625 = 21 px.
        space = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0, and views with no adapter position (-1, as during removal), get no offset;
        // right and bottom stay 0 for all items.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
            outRect.top = space;
        }
    }
}
