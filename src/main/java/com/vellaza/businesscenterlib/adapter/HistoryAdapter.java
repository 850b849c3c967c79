/*
 * Shows a read-only list of name and value pairs, copied from a string map into SimpleObject rows
 * when the adapter is built, so later changes to the map do not appear.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.model.SimpleObject;
import com.vellaza.businesscenterlib.R;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<SimpleObject> items = new ArrayList<>();

    public HistoryAdapter(Context context, HashMap<String, String> fields) {
        this.context = context;

        // Rows follow the HashMap's iteration order, which is not the order in which entries were
        // put in.
        for (Map.Entry<String, String> pair : fields.entrySet()) {

            SimpleObject object = new SimpleObject();
            object.setName(pair.getKey());
            object.setValue(pair.getValue());
            items.add(object);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new HistoryViewHolder(inflater.inflate(R.layout.custom_fields_history_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleObject item = items.get(position);

        // onCreateViewHolder only ever makes a HistoryViewHolder, so this check always passes.
        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder s = (HistoryViewHolder) holder;

            s.titleView.setText(item.getName());
            // A null or empty value is shown as a dash, so the value column is never blank.
            s.valueView.setText(item.getValue() != null && !item.getValue().isEmpty() ? item.getValue() : "-");
        }
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {

        ApplicationTextView titleView, valueView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = (ApplicationTextView) itemView.findViewById(R.id.tvFieldTitle);
            valueView = (ApplicationTextView) itemView.findViewById(R.id.tvFieldValue);
        }
    }
}
