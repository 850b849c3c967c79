/*
 * Binds a list of link items to rows and routes each tap. A web URL takes precedence: it opens in
 * a Custom Tab, or in WebViewActivity through WebViewFallback. Otherwise, an item that is not
 * live, or whose deep link no installed activity handles, goes to NotFoundActivity. A live item
 * starts an ACTION_VIEW intent on its host, with each data entry as an extra. The first row gets
 * extra top padding when files are listed above.
 */
package com.vellaza.webviewlib.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.R;
import com.vellaza.baselib.activity.NotFoundActivity;
import com.vellaza.baselib.model.interlink_model.Item;
import com.vellaza.baselib.model.interlink_model.ListItem;
import com.vellaza.webviewlib.CustomTabActivityHelper;
import com.vellaza.webviewlib.WebViewFallback;

import java.util.ArrayList;

/**
 * The links of a broadcast or payment link to other screens (a live item opens its deep link with
 * its data as extras; one that is not live opens NotFoundActivity) or to a web page.
 */
public class DeeplinkAdapter extends RecyclerView.Adapter<DeeplinkAdapter.LinkViewHolder> {
    /**
     * Must be an Activity whenever a web link is tapped, since open casts it for the Custom Tab
     * launch.
     */
    private final Context activity;
    /**
     * Held untyped; each element must be an Item, because onBindViewHolder casts it.
     */
    private final ArrayList<?> items;
    /** Files are listed above the links: the first link keeps its distance from them. */
    private final boolean filesExist;

    public DeeplinkAdapter(Context activity, ArrayList<?> items, boolean filesExist) {
        this.activity = activity;
        this.items = items;
        this.filesExist = filesExist;
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinkViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_deeplink, parent, false));
    }

    @Override
    public void onBindViewHolder(LinkViewHolder holder, int position) {
        Item item = (Item) items.get(position);
        holder.name.setText(item.getName());
        // Top padding copies the bottom padding and is doubled for the first row under files. With
        // a bottom of 8 px, the first row gets 16 and every other row 8.
        int top = position == 0 && filesExist ? holder.itemView.getPaddingBottom() * 2 : holder.itemView.getPaddingBottom();
        holder.itemView.setPadding(holder.itemView.getPaddingLeft(), top, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        // Set again on each bind, so a recycled row opens the item now bound to it rather than its
        // earlier one.
        holder.itemView.setOnClickListener(v -> open(item));
    }

    private void open(Item item) {
        if (!TextUtils.isEmpty(item.getWebUrl())) {
            CustomTabActivityHelper.openCustomTab((Activity) activity, new CustomTabsIntent.Builder().setShowTitle(true).build(),
                    Uri.parse(item.getWebUrl()), item.getName(), new WebViewFallback());
            return;
        }
        if (!item.isLive()) {
            activity.startActivity(new Intent(activity, NotFoundActivity.class));
            return;
        }
        // The deep link is the fixed scheme followed by the item's host. Whichever installed
        // activity declares that link receives the extras below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("forbinary_multinetwork://" + item.getHost()));
        if (item.getData() != null) {
            for (ListItem data : item.getData()) {
                // Entries typed "integer" go in as int extras and all others as strings. For
                // example, key count, type integer, value 3 gives the target an int 3 under count.
                if (data.getType().equals("integer")) {
                    intent.putExtra(data.getKey(), Integer.parseInt(data.getValue()));
                } else {
                    intent.putExtra(data.getKey(), data.getValue());
                }
            }
        }
        // Added to every deep-link intent from this list, after the item's own data, so it
        // overrides any data entry with the same key.
        intent.putExtra("is_interlink_screen", true);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(activity, NotFoundActivity.class));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class LinkViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        LinkViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtLinkName);
        }
    }
}
