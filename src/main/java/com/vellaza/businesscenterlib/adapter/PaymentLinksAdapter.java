/*
 * Lists payment links as cards showing a name, an optional price and an image, and opens the
 * detail screen for a link when its card is tapped. A single row type is used. A position counter
 * shared across binds picks each row's slide-in animation from the direction of scrolling.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vellaza.baselib.model.payment_link_model.PaymentLink;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.LogUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.PaymentLinksDetailAcivity;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.List;

public class PaymentLinksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = LogUtils.makeLogTag(PaymentLinksAdapter.class);
    private ArrayList<PaymentLink> links;
    private Context context;
    /**
     * Holds the position of the previously bound row; starting at -1 makes the first bind count as
     * scrolling down.
     */
    private int lastPosition = -1;

    /**
     * The list is cast, not copied, so it must be an ArrayList and stays shared with the caller.
     */
    public PaymentLinksAdapter(Context ctx, List<PaymentLink> links) {
        this.links = (ArrayList<PaymentLink>) links;
        this.context = ctx;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return links != null ? links.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    private RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new PaymentLinkViewHolder(inflater.inflate(R.layout.payment_links_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PaymentLinkViewHolder) {
            final PaymentLink link = links.get(position);
            PaymentLinkViewHolder paymentLinkHolder = (PaymentLinkViewHolder) holder;
            paymentLinkHolder.titleView.setText(link.getName());
            // A missing, zero or negative price hides the price block. INVISIBLE keeps its space
            // in the layout, unlike GONE.
            if (link.getPrice() != null && link.getPrice() > 0) {
                paymentLinkHolder.priceLayout.setVisibility(View.VISIBLE);
                // The amount goes to AppUtils.formatCurrency as a string and gets a /- suffix.
                paymentLinkHolder.priceView.setText(AppUtils.formatCurrency("" + link.getPrice()) + " /-");
            } else {
                paymentLinkHolder.priceLayout.setVisibility(View.INVISIBLE);
            }

            if (link.getImageUrl() != null && !link.getImageUrl().isEmpty()) {
                // The image is only loaded when a URL is present; without one the default image
                // replaces a recycled holder's earlier image.
                Picasso.with(context).load(link.getImageUrl()).centerCrop()
                        .resize(AppUtils.dpToPx(60), AppUtils.dpToPx(60)).placeholder(R.drawable.ic_default_product_image)
                        .into(paymentLinkHolder.imageView);
            } else {
                // Cancelling first stops a pending load, started for a recycled holder's earlier
                // link, from overwriting the default image set next.
                Picasso.with(context).cancelRequest(paymentLinkHolder.imageView);
                paymentLinkHolder.imageView.setImageResource(R.drawable.ic_default_product_image);
            }

            // The detail screen receives the extras id and payment_link_name. The link is looked
            // up by the position captured at bind time.
            paymentLinkHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setSelected(true);
                    Intent intent = new Intent(context, PaymentLinksDetailAcivity.class);
                    intent.putExtra("id", links.get(position).getId());
                    intent.putExtra("payment_link_name", links.get(position).getName());
                    context.startActivity(intent);
                }
            });
            Animation animation;
            // Example: after row 4 was bound, binding row 5 plays down_to_top_scroll and binding
            // row 3 plays top_to_down_scroll. Binding row 4 again plays nothing.
            if (position > lastPosition) {
                animation = AnimationUtils.loadAnimation(context, R.anim.down_to_top_scroll);
                holder.itemView.startAnimation(animation);
            } else if (lastPosition > position) {
                animation = AnimationUtils.loadAnimation(context, R.anim.top_to_down_scroll);
                holder.itemView.startAnimation(animation);
            }
            lastPosition = position;
        }
    }

    public class PaymentLinkViewHolder extends RecyclerView.ViewHolder {

        ApplicationTextView titleView;
        ApplicationTextView priceView;
        LinearLayout priceLayout;
        ImageView imageView;
        CardView cardView;


        public PaymentLinkViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.llParent);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.llProdctPriceLayout);
            titleView = (ApplicationTextView) itemView.findViewById(R.id.OneTimeTitle);
            priceView = (ApplicationTextView) itemView.findViewById(R.id.OneTimeProductPrice);
            imageView = (ImageView) itemView.findViewById(R.id.ivPaymentLinkImage);
        }
    }

}
