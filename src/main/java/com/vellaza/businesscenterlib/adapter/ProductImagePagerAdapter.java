/*
 * Feeds a pager with one ProductImageFragment per document; each fragment is created from its
 * position and the whole document list.
 */
package com.vellaza.businesscenterlib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vellaza.baselib.model.category_list_model.DocumentList;
import com.vellaza.businesscenterlib.fragment.ProductImageFragment;

import java.util.List;

/**
 * The images of a product, one page each.
 */
public class ProductImagePagerAdapter extends FragmentStatePagerAdapter {
    private final List<DocumentList> documents;

    public ProductImagePagerAdapter(FragmentManager fragmentManager, List<DocumentList> documents) {
        // With this behavior only the page on screen is resumed, while the other loaded pages stay
        // in the started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.documents = documents;
    }

    @Override
    public Fragment getItem(int position) {
        return ProductImageFragment.newInstance(position, documents);
    }

    @Override
    public int getCount() {
        // The number of pages follows the list size, so an empty list shows no pages.
        return documents.size();
    }
}
