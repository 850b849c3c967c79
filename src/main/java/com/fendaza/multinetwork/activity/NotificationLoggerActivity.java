/*
 * Shows the signed-in user's notification log as a list that grows one page at a time. loadPage
 * sends the request with the previous page's key. The response is not applied in the callback but
 * posted on EventBus, and onNotificationPage appends it on the main thread, so a page only lands
 * while the activity is between onStart and onStop. The loading and lastPage flags keep at most
 * one request out at a time and stop requests once the server returns no key. The adapter reads
 * the same list the handler appends to.
 */
package com.fendaza.multinetwork.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.holder.NotificationPage;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.model.notification_logger_model.LastEvaluatedKey;
import com.vellaza.baselib.model.notification_logger_model.NotificationItems;
import com.vellaza.baselib.model.notification_logger_model.NotificationLogModel;
import com.vellaza.baselib.util.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The log of the notifications this user was sent, newest first, a page at a time: the next page
 * is asked for, from the last page's key, when the list is scrolled to its end.
 */
public class NotificationLoggerActivity extends BaseActivity {
    /**
     * Backing list of the adapter, which is only ever appended to, so existing positions stay
     * valid for notifyItemRangeInserted.
     */
    private final List<NotificationItems> notifications = new ArrayList<>();
    private final NotificationAdapter adapter = new NotificationAdapter();
    /**
     * The key returned with the last page, or null before the first page, in which case the
     * request sends a null id.
     */
    private LastEvaluatedKey lastKey;
    /**
     * True while a request is out. It is cleared in both callbacks, so a failed request can be
     * tried again by the next scroll.
     */
    private boolean loading;
    /**
     * Set once a page arrives with no key; after that, loadPage does nothing.
     */
    private boolean lastPage;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_logger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notifications);
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        emptyView = findViewById(R.id.txtEmpty);
        RecyclerView recyclerView = findViewById(R.id.recyclerNotifications);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // when its end is shown. Repeated calls while a page is loading are dropped by
                // loadPage.
                if (!view.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, to receive the NotificationPage events that loadPage
        // posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void loadPage() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        SessionManager session = new SessionManager(this);
        // Builds the header from the token and mobile number saved in the session.
        String authorization = "Token token=" + session.getToken() + ",mobile_number=" + session.getMobileNumber();
        ApiClient.getApiService().getNotifications(authorization, lastKey == null ? null : lastKey.getId())
                .enqueue(new Callback<NotificationLogModel>() {
                    @Override
                    public void onResponse(Call<NotificationLogModel> call, Response<NotificationLogModel> response) {
                        // Cleared before anything else, so an error status or a 401 still lets a
                        // later scroll try again.
                        loading = false;
                        if (response.isSuccessful()) {
                            List<NotificationItems> items = response.body().getNotifications();
                            // The page is posted rather than applied, so the list only changes on
                            // the main thread in onNotificationPage. If the activity is stopped,
                            // the page is not delivered and lastKey stays the same, so the next
                            // load asks for the same page again.
                            EventBus.getDefault().post(new NotificationPage(items, items.size(), notifications.size(),
                                    response.body().getLastEvaluatedKey()));
                        } else if (response.code() == 401) {
                            handleUnauthorized();
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationLogModel> call, Throwable t) {
                        loading = false;
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationPage(NotificationPage page) {
        // Worked example: with 20 rows shown and a page of 10 arriving, start is 20 and rows 20 to
        // 29 are announced as inserted.
        int start = notifications.size();
        notifications.addAll(page.getNotifications());
        adapter.notifyItemRangeInserted(start, page.getPageSize());
        lastKey = page.getLastKey();
        // A null key marks the end of the log and stops further loads.
        lastPage = lastKey == null;
        // Shown only when the list is still empty after a page arrives, for example when the first
        // page came back with no items.
        emptyView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds rows straight from the activity's notifications list, so its count and content follow
     * every append.
     */
    private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            NotificationItems item = notifications.get(position);
            holder.title.setText(item.getTitle());
            holder.body.setText(item.getBody());
            holder.date.setText(item.getCreatedAt());
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView body;
            final TextView date;

            ItemHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.txtTitle);
                body = itemView.findViewById(R.id.txtBody);
                date = itemView.findViewById(R.id.txtDate);
            }
        }
    }
}
