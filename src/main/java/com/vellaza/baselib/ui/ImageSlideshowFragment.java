/*
 * Full-screen dialog that pages through a list of image URLs with a ViewPager. When the dialog is
 * created, it reads the URL list and the start page from the fragment's arguments. Each page is an
 * ImageView that Picasso fills, and the view is removed again when the pager drops that page.
 */
package com.vellaza.baselib.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The images of argument "imageUrlList" full screen, one a page, opening at argument "position".
 */
public class ImageSlideshowFragment extends DialogFragment {

    /**
     * The context is unused, and the fragment is returned without arguments. The caller must set
     * "imageUrlList" (a serializable ArrayList of strings) and "position" before showing it, or
     * requireArguments throws IllegalStateException.
     */
    public static ImageSlideshowFragment newInstance(Context context) {
        return new ImageSlideshowFragment();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<String> urls = (ArrayList<String>) requireArguments().getSerializable("imageUrlList");
        ViewPager pager = new ViewPager(requireContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This works because instantiateItem returns the ImageView itself as the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // Picasso loads the image asynchronously, so the view is added empty and is filled
                // when the load finishes.
                Picasso.with(container.getContext()).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter because the ViewPager ignores a current item while it has no
        // pages. An out-of-range value is clamped: for example, position 7 with 3 URLs opens page
        // 2.
        pager.setCurrentItem(requireArguments().getInt("position"));
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
        return dialog;
    }
}
