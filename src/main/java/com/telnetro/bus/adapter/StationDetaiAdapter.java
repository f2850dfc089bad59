/*
 * Adapter over a list of transfer-plan nodes that draws each row in one of two shapes from a
 * single layout: a station line, or a ride block built from the node's Transfer. getView picks the
 * shape from the node type, shows that part and hides the other.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.bean.TransferDetail;
import com.telnetro.bus.utils.Utils;

import java.util.List;

/**
 * Rows of one transfer plan: node type 1 start/end station, 2 a ride leg (route, take-on → take-off,
 * stop count), 3 the stop where the rider gets off to transfer.
 */
public class StationDetaiAdapter extends BaseAdapter {
    private Context mContext;
    private List<TransferDetail> mDetailList;

    public StationDetaiAdapter(Context context, List<TransferDetail> detailList) {
        mContext = context;
        mDetailList = detailList;
    }

    @Override
    public int getCount() {
        return mDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled between node types, so both branches below set the visibility of both
        // parts; dropping either call would leave a reused row showing the wrong block.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_station_detail, parent, false);
        }
        TransferDetail detail = mDetailList.get(position);
        TextView tvStation = (TextView) convertView.findViewById(R.id.tvDetailStation);
        View llLeg = convertView.findViewById(R.id.llDetailLeg);
        if (detail.getNodeType() == 2) {
            Utils.setGone(tvStation);
            Utils.setVisible(llLeg);
            // The stop count is the take-off index minus the take-on index, formatted into
            // max_stops; boarding at index 3 and leaving at index 8 shows 5.
            Transfer transfer = detail.getTransfer();
            ((TextView) convertView.findViewById(R.id.tvDetailRoute)).setText(transfer.getRouteName());
            ((TextView) convertView.findViewById(R.id.tvDetailFromTo)).setText(String.format("%s → %s",
                    transfer.getTakeOnStationName(), transfer.getTakeOffStationName()));
            ((TextView) convertView.findViewById(R.id.tvDetailStops)).setText(String.format(
                    mContext.getString(R.string.max_stops),
                    transfer.getTakeOffStationIndex() - transfer.getTakeOnStationIndex()));
        } else {
            // Every node type other than 2 lands here; only type 3 gets the transfer prefix, and
            // any other type shows the plain station name.
            Utils.setVisible(tvStation);
            Utils.setGone(llLeg);
            // A get-off stop is marked as the transfer point; start and end show the bare name.
            tvStation.setText(detail.getNodeType() == 3
                    ? mContext.getString(R.string.transfer_at_stop) + " " + detail.getStationName()
                    : detail.getStationName());
        }
        return convertView;
    }
}
