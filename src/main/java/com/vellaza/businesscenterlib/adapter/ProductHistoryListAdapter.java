/*
 * Lists orders followed by one footer row whose progress bar is shown or hidden by a flag.
 * orderType picks the layout of every item row for the life of the adapter: "request" gives
 * RequestViewHolder, and any other value gives PaymentViewHolder, which adds the total and the
 * payment status. Both item kinds show the display ID, the creation time, the product count and
 * the comment count. Tapping either kind opens ProductHistoryDetailActivity through
 * startDetailActivity. setHideFooter only stores the flag, and the footer reads it the next time
 * it is bound.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.model.order_history_list_model.Order;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.LogUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.businesscenterlib.activity.ProductHistoryDetailActivity;
import com.vellaza.language.widget.ApplicationTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = LogUtils.makeLogTag(ProductHistoryListAdapter.class);
    private ArrayList<Order> orders;
    private Context context;
    /**
     * Defaults to false, so the footer spinner is visible until setHideFooter(true) is called and
     * the footer is rebound.
     */
    private boolean hideFooter;
    private String screenType;
    int paymentLinkId;
    /**
     * The constructor replaces this default. A null orderType would throw in createItemViewHolder,
     * because equals is called on it.
     */
    String orderType = "";

    public ProductHistoryListAdapter(Context context, String screenType, int paymentLinkId, List<Order> orders, String orderType) {
        // Callers must pass an ArrayList or null because of this cast.
        this.orders = (ArrayList<Order>) orders;
        this.context = context;
        this.screenType = screenType;
        this.paymentLinkId = paymentLinkId;
        this.orderType = orderType;
    }


    private RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // orderType does not vary per row, so a single view type, 1, covers both item layouts.
        if(this.orderType.equals("request")){
            return new RequestViewHolder(inflater.inflate(R.layout.product_category_history_list_request_item, parent, false));
        }else{
            return new PaymentViewHolder(inflater.inflate(R.layout.product_category_history_list_payment_item, parent, false));
        }

    }

    /**
     * screenType must be non-null. "products" adds nothing extra, "payment_link" adds
     * PAYMENT_LINK_ID, and any other value gets only the common extras.
     */
    private void startDetailActivity(Context context, Class<?> cls, String screenType, int paymentLinkId, int productId, String orderId, String orderType) {
        Intent intent = new Intent(context, cls);
        if (screenType.equals("products")) {
        }else if (screenType.equals("payment_link")) {
            intent.putExtra("PAYMENT_LINK_ID", paymentLinkId);
        }
        intent.putExtra("order_type", orderType);
        intent.putExtra("SCREEN_TYPE", screenType);
        intent.putExtra("PRODUCT_ID", productId);
        intent.putExtra("ORDER_ID", orderId);
        // SOURCE is always the fixed string naming this adapter.
        intent.putExtra("SOURCE", "ProductHistoryListAdapter");
        context.startActivity(intent);
    }

    private RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new FooterViewHolder(inflater.inflate(R.layout.recyclerview_footer_layout, parent, false));
    }

    private boolean isFooterPosition(int position) {
        // The footer sits one past the last order. With 3 orders, positions 0 to 2 are orders and
        // position 3 is the footer. This is only reached when orders is non-null, since a null
        // list gives zero rows.
        return position == orders.size();
    }

    // One extra row for the loading footer
    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no footer appears either.
        return orders != null ? orders.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the footer and type 1 an order row. onCreateViewHolder switches on these
        // same values.
        return isFooterPosition(position) ? 2 : 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                return createItemViewHolder(inflater, parent);
            case 2:
                return createFooterViewHolder(inflater, parent);
            default:
                // getItemViewType returns only 1 or 2, so this branch is not reached through this
                // adapter's own type mapping.
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }

    }

    public String formatDate(Date dateTime) {
        // A new formatter is built on every call using the default locale. The pattern gives an
        // unpadded day, an abbreviated month, a four-digit year and a 12-hour time with an AM/PM
        // marker.
        SimpleDateFormat customDateTimeFormatter = new SimpleDateFormat("d MMM yyyy, h:mm aaa");
        return customDateTimeFormatter.format(dateTime);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PaymentViewHolder) {
            final Order order = orders.get(position);
            PaymentViewHolder holder = (PaymentViewHolder) viewHolder;

            // getDisplayId() must not be null here, since it is upper-cased directly.
            holder.historyId.setText(order.getDisplayId().toUpperCase());
            holder.dateTime.setText(formatDate(order.getCreatedAt()));
            // The total is turned into a string by concatenation before AppUtils.formatCurrency
            // formats it.
            holder.productPrice.setText(AppUtils.formatCurrency("" + order.getTotal_amount()));

            // Colour and text are set in both branches, so a recycled row never keeps the previous
            // order's status styling.
            if (order.isPayment_status()) {
                holder.paymentStatus.setTextColor(context.getResources().getColor(R.color.primary_color_one));
                holder.paymentStatus.setText(context.getResources().getString(R.string.text_payment_success));
            } else {
                holder.paymentStatus.setTextColor(context.getResources().getColor(R.color.primary_color_danger));
                holder.paymentStatus.setText(context.getResources().getString(R.string.text_payment_failure));
            }

            // The item-count block is visible only on the "products" screen. The count text below
            // is still set either way.
            if (screenType.equals("products")) {
                holder.itemCountLayout.setVisibility(View.VISIBLE);
            } else {
                holder.itemCountLayout.setVisibility(View.GONE);
            }

            // With no products the count shows 0, not a recycled row's earlier count.
            if(order.getNumberOfProducts() > 0){
                holder.historyItems.setText("" + order.getNumberOfProducts());
            } else {
                holder.historyItems.setText("0");
            }
            // The label is the comments string resource followed by the count in parentheses, so 3
            // comments gives "<label> (3)".
            holder.commentCount.setText(context.getResources().getString(R.string.comments) + " (" + order.getNumberOfComments() + ")");
            // The listener is replaced on every bind so it captures this row's order. Note that
            // order.getId() is sent as PRODUCT_ID and the display ID as ORDER_ID.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startDetailActivity(context, ProductHistoryDetailActivity.class, screenType, paymentLinkId, order.getId(), order.getDisplayId(), orderType);
                }
            });
        }else if(viewHolder instanceof RequestViewHolder){
            final Order order = orders.get(position);
            RequestViewHolder holder = (RequestViewHolder) viewHolder;

            holder.historyId.setText(order.getDisplayId().toUpperCase());
            holder.dateTime.setText(formatDate(order.getCreatedAt()));

            if (screenType.equals("products")) {
                holder.itemCountLayout.setVisibility(View.VISIBLE);
            } else {
                holder.itemCountLayout.setVisibility(View.GONE);
            }

            // Same as in payment rows.
            if(order.getNumberOfProducts() > 0){
                holder.historyItems.setText("" + order.getNumberOfProducts());
            } else {
                holder.historyItems.setText("0");
            }
            holder.commentCount.setText(context.getResources().getString(R.string.comments) + " (" + order.getNumberOfComments() + ")");
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startDetailActivity(context, ProductHistoryDetailActivity.class, screenType, paymentLinkId, order.getId(), order.getDisplayId(), orderType);
                }
            });

        }else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = ((FooterViewHolder) viewHolder);
            // Visibility is set in both branches because the footer holder can be recycled.
            if (hideFooter) {
                footerViewHolder.footerProgress.setVisibility(View.GONE);
            } else {
                footerViewHolder.footerProgress.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * This does not notify the adapter, so callers must trigger a rebind of the footer for the
     * change to show.
     */
    public void setHideFooter(boolean isFooterHidden) {
        this.hideFooter = isFooterHidden;
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        ImageView crossIcon;
        LinearLayout itemCountLayout;
        LinearLayout parentLayout;
        ApplicationTextView paymentStatus, productPrice, historyId, dateTime, historyItems, commentCount;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.llParent);
            crossIcon = itemView.findViewById(R.id.imgPaymentSuccesCrossIcon);
            itemCountLayout = itemView.findViewById(R.id.llItemCount);
            paymentStatus = itemView.findViewById(R.id.txtPaymentStatus);
            productPrice = itemView.findViewById(R.id.txtProductPrice);
            historyId = itemView.findViewById(R.id.txtProductHistoryId);
            dateTime = itemView.findViewById(R.id.txtHistoryDateTime);
            historyItems = itemView.findViewById(R.id.txtHistoryItems);
            commentCount = itemView.findViewById(R.id.txtCommentCount);
        }
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemCountLayout;
        LinearLayout parentLayout;
        ApplicationTextView historyId, dateTime, historyItems, commentCount;

        public RequestViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.llParent);
            itemCountLayout = itemView.findViewById(R.id.llItemCount);
            historyId = itemView.findViewById(R.id.txtProductHistoryId);
            dateTime = itemView.findViewById(R.id.txtHistoryDateTime);
            historyItems = itemView.findViewById(R.id.txtHistoryItems);
            commentCount = itemView.findViewById(R.id.txtCommentCount);
        }
    }

    /**
     * Holds only the footer's progress bar, found by its pbFooter id.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar footerProgress;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerProgress = itemView.findViewById(R.id.pbFooter);
        }
    }
}
