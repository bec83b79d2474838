/*
 * Shows a list of regions in a ListView, with one platform single-line text row per region holding
 * its name. A new row is inflated, colored and tagged with a holder once; a reused row only has
 * its text reset.
 */
package com.prinelia.addresschoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class AreaAdapter extends BaseAdapter {
    private Context context;
    private List<Area> areas = new ArrayList<>();

    private int textColor;

    /**
     * The given list is kept by reference, not copied, so later changes to it show once the list
     * view redraws.
     */
    AreaAdapter(Context context, List<Area> areas,int textColor) {
        this.context = context;
        this.areas = areas;
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id; the regions' own ids are read through getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The color is set only when the row is created, since a recycled row keeps it and
            // only its text changes per position.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            ((TextView) convertView).setTextColor(textColor);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Area area = areas.get(position);
        holder.textView.setText(area.getName());
        return convertView;
    }


    private class ViewHolder {
        private TextView textView;

        ViewHolder(View view) {
            textView = view.findViewById(android.R.id.text1);
        }
    }
}
