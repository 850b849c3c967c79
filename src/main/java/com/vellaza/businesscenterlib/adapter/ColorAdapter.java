/*
 * Shows a list of colors as circles in a RecyclerView and marks one row with a tick. Each circle
 * is filled from its hex string and given a dark gray bordered selector. A row click reports the
 * color and its position to an optional listener, then moves the tick to that row and redraws
 * every row. setSelectedPosition moves the tick without a redraw.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.model.category_list_model.ColorMap;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.businesscenterlib.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {
    private OnColorClickListener listener;
    private Context context;
    private List<ColorMap> colors;
    /**
     * Row that shows the tick; it starts at 0, so the first color is ticked until a click or
     * setSelectedPosition changes it.
     */
    private int selectedPosition;

    public ColorAdapter(Context context, List<ColorMap> availableColor) {
        this.context = context;
        this.colors = availableColor;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from inflateViewHolder.
        bind((ColorViewHolder) holder, position);
    }

    public void bind(ColorViewHolder holder, final int position) {
        // Color.parseColor throws IllegalArgumentException when the hex string can't be parsed,
        // for example without its leading '#'.
        int color = Color.parseColor(colors.get(position).getHexColor());
        holder.selectedTick.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.circleView.setBackground(DrawableUtils.createBorderedSelector(color, Color.DKGRAY));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorSelected(colors.get(position), position);
                }
                // The listener is told before the tick moves; notifyDataSetChanged then rebinds
                // all rows, so the previously ticked row hides its tick.
                selectedPosition = position;
                notifyDataSetChanged();

            }
        });
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        this.listener = listener;
    }

    public ColorViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_recycler_item, parent, false);
        return new ColorViewHolder(view);
    }

    /**
     * Doesn't notify the adapter, so the tick appears at the new row only once rows are rebound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public interface OnColorClickListener {
        void onColorSelected(ColorMap color, int position);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        View circleView;
        ImageView selectedTick;

        public ColorViewHolder(View view) {
            super(view);
            circleView = view.findViewById(R.id.view_circle);
            selectedTick = (ImageView) view.findViewById(R.id.ivSelectedTick);
        }
    }
}
