/*
 * Adapter that turns a list of saved history rows into one line each, showing the start and end
 * stations joined by an arrow. The list is held as passed in, so changes to it appear once the
 * owner notifies the adapter.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnetro.bus.bean.History;
import com.telnetro.bus.R;

import java.util.List;

/**
 * List adapter for followed transfers (history type 5), one "start → end" row each.
 */
public class TransferAttentionAdapter extends BaseAdapter {
    private List<History> mTransferlst;
    private Context mContext;

    public TransferAttentionAdapter(List<History> transferlst, Context context) {
        mTransferlst = transferlst;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTransferlst.size();
    }

    @Override
    public Object getItem(int position) {
        return mTransferlst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its single text is replaced, so rows carry no
        // other per-item state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_attention, parent, false);
        }
        History history = mTransferlst.get(position);
        ((TextView) convertView.findViewById(R.id.tvTransferAttention)).setText(
                String.format("%s → %s", history.getBeginStation(), history.getEndStation()));
        return convertView;
    }
}
