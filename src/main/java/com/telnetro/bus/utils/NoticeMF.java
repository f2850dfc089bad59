/*
 * Supplies the marquee's item views for notice titles by turning each title string into a TextView
 * inflated from the item layout.
 */
package com.telnetro.bus.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.widget.MarqueeFactory;

/** Marquee items for the notice titles: one TextView per title. */
public class NoticeMF extends MarqueeFactory<TextView, String> {

    private final LayoutInflater mInflater;

    public NoticeMF(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public TextView generateMarqueeItemView(String data) {
        // The layout is inflated with no parent, so its root element must be a TextView for this
        // cast to succeed.
        TextView textView = (TextView) mInflater.inflate(R.layout.item_notice, null);
        textView.setText(data);
        return textView;
    }
}
