/*
 * Feeds a size dropdown from a list of PriceMap entries, showing each entry's size text and
 * highlighting the row at selectedPosition with a lightened primary colour. Views are recycled
 * through a tag-stored holder.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellaza.baselib.model.category_list_model.PriceMap;
import com.vellaza.baselib.util.ColorUtils;
import com.vellaza.businesscenterlib.R;

import java.util.List;

public class SizeSpinnerAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is scratch state, overwritten on every getView call, and does not belong to any
     * particular row.
     */
    private DropdownViewHolder holder;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called. The setter
     * does not notify, so callers must refresh the list for the highlight to move.
     */
    private int selectedPosition;
    private List<PriceMap> priceMaps;
    private LayoutInflater inflater;

    /**
     * priceMaps must be non-null, since getCount and getView read it without a check.
     */
    SizeSpinnerAdapter(Context context, List<PriceMap> priceMaps) {
        this.context = context;
        this.priceMaps = priceMaps;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return priceMaps.size();
    }

    @Override
    public Object getItem(int position) {
        return priceMaps.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is just its position.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated and tagged with a new holder only when there is no view to
        // reuse. Otherwise the stored holder is read back.
        if (convertView == null) {
            holder = new DropdownViewHolder();
            convertView = inflater.inflate(R.layout.size_spinner_dropdown_item, viewGroup, false);
            holder.sizeText = convertView.findViewById(R.id.tvSize);
            convertView.setTag(holder);
        } else {
            holder = (DropdownViewHolder) convertView.getTag();
        }

        holder.sizeText.setText(priceMaps.get(position).getSize());
        // Both branches set a background, so a recycled view never keeps an earlier highlight.
        convertView.setBackgroundColor(selectedPosition == position ? ColorUtils.lightenColor(context.getResources().getColor(R.color.primary_color_one)) :
                context.getResources().getColor(R.color.primary_color_three));

        return convertView;
    }

    private static class DropdownViewHolder {
        TextView sizeText;
    }
}
