/*
 * Binds a list of image URLs to a RecyclerView, one item_image row per URL, and loads each URL
 * into its row's imgGallery view with Picasso. The list is kept by reference, so after the caller
 * changes it, the adapter must be notified.
 */
package com.vellaza.baselib.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vellaza.baselib.R;

import java.util.ArrayList;

/**
 * A strip of images loaded from their urls.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private final Activity activity;
    private final ArrayList<String> urls;

    public ImageAdapter(Activity activity, ArrayList<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // fit() waits until the view is measured and sizes the image to it, and centerCrop fills
        // the view by cropping the overflow; when a recycled view gets a new request, Picasso
        // drops its earlier one.
        Picasso.with(activity).load(urls.get(position)).fit().centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgGallery);
        }
    }
}
