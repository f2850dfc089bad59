/*
 * Adapter for a share grid whose cell count and items come from the names array; each cell's icon
 * comes from the icons array at the same index, so icons must be at least as long as names.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnetro.bus.R;

/**
 * Grid of share targets: one icon and its label per cell, names and icons at the same index.
 */
public class ShareAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mNames;
    private int[] mIcons;

    public ShareAdapter(Context context, String[] names, int[] icons) {
        mContext = context;
        mNames = names;
        mIcons = icons;
    }

    @Override
    public int getCount() {
        return mNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a cell only when no recycled view is given; a reused cell has both its icon and
        // label overwritten, so no earlier cell's values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.ivShareIcon)).setImageResource(mIcons[position]);
        ((TextView) convertView.findViewById(R.id.tvShareName)).setText(mNames[position]);
        return convertView;
    }
}
