/*
 * Supplies the rows of a color spinner, each a circle filled from a hex color with a dark gray
 * bordered selector. The row at the selected position gets a lightened primary background, and
 * every other row gets a second theme color. Views are recycled through a holder stored in each
 * row's tag.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vellaza.baselib.model.category_list_model.ColorMap;
import com.vellaza.baselib.util.ColorUtils;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.businesscenterlib.R;

import java.util.List;

public class ColorSpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<ColorMap> colors;
    private LayoutInflater inflater;
    private SpinnerViewHolder holder;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called. That
     * setter doesn't notify, so the highlight changes only when rows are next drawn.
     */
    private int selectedPosition = -1;

    public ColorSpinnerAdapter(Context context, List<ColorMap> colors) {
        this.context = context;
        this.colors = colors;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated and its holder tagged only when no recycled view is passed;
        // otherwise the holder already tagged on the view is reused.
        if (convertView == null) {
            holder = new SpinnerViewHolder();
            convertView = inflater.inflate(R.layout.color_spinner_item, parent, false);
            holder.circleView = convertView.findViewById(R.id.view_circle);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        int color = Color.parseColor(colors.get(position).getHexColor());
        holder.circleView.setBackground(DrawableUtils.createBorderedSelector(color, Color.DKGRAY));
        convertView.setBackgroundColor(selectedPosition == position ? ColorUtils.lightenColor(context.getResources().getColor(R.color.primary_color_one)) : context.getResources().getColor(R.color.primary_color_three));
        return convertView;
    }

    private static class SpinnerViewHolder {
        View circleView;
    }
}
