/*
 * Shows one item_file row per document with its upload file name, and reports each tap to the
 * ItemClickListener with the tapped view, its position and the documents. The list is kept by
 * reference, so after it changes, the adapter must be notified.
 */
package com.vellaza.baselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.R;
import com.vellaza.baselib.model.DocumentList;
import com.vellaza.baselib.ui.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of a broadcast or payment link, by name; a tap goes to the listener.
 */
public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.FileViewHolder> {
    private final Context context;
    private final ItemClickListener listener;
    private final List<DocumentList> documents;

    public PdfAdapter(Context context, ItemClickListener listener, List<DocumentList> documents) {
        this.context = context;
        this.listener = listener;
        this.documents = documents;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.name.setText(documents.get(position).getUploadFileName());
        // Each tap hands over a fresh ArrayList copy, so the listener can keep or change it
        // without touching the adapter's list; the position is read at tap time, so it matches the
        // current row.
        holder.itemView.setOnClickListener(v ->
                listener.onItemClick(v, holder.getAdapterPosition(), new ArrayList<>(documents)));
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FileViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtFileName);
        }
    }
}
