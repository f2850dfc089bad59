/*
 * Lists followed routes from History records, one row each with the route name, the destination
 * after the go_to text, and an icon showing whether the route has a car running.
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
import com.telnetro.bus.bean.History;

import java.util.List;

public class StationAttentionAdapter extends BaseAdapter{
    private Context mContext;
    private List<History> mRoutelst;
    private int selectedPosition = -1;


    public StationAttentionAdapter(List<History> routelst, Context context) {
        super();
        mContext=context;

        mRoutelst=routelst;
    }

    @Override
    public int getCount() {
        return mRoutelst.size();
    }

    @Override
    public Object getItem(int position) {
        return mRoutelst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are addressed by position.
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StationAttentionAdapter.ViewHolder viewHolder;

        // Inflate once per recycled view and keep the lookups in the ViewHolder tag.
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).
                    inflate(R.layout.station_attention_item, parent, false);
            viewHolder=new StationAttentionAdapter.ViewHolder();
            viewHolder.tvRoute=(TextView)convertView.findViewById(R.id.tvRoute);
            viewHolder.tvDirection=(TextView)convertView.findViewById(R.id.tvDirection);
            viewHolder.ivCarFlag=(ImageView) convertView.findViewById(R.id.iv_car_flag);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(StationAttentionAdapter.ViewHolder) convertView.getTag();
        }

        // Route name and end station must be non-null, since toString is called on each.
        viewHolder.tvRoute.setText(mRoutelst.get(position).getRouteName().toString());
        // The format joins the go_to text and the end station with one space.
        viewHolder.tvDirection.setText(String.format("%s %s",mContext.getString(R.string.go_to),mRoutelst.get(position).getEndStation().toString()));

        // Any positive car number shows the car icon, while zero or a negative count shows the
        // empty one; the icon is set on every bind, so recycled rows never keep an earlier route's
        // flag.
        if (mRoutelst.get(position).getCarNum()>0) {
            viewHolder.ivCarFlag.setImageResource(R.mipmap.iv_exsit_car);
        }else{
            viewHolder.ivCarFlag.setImageResource(R.mipmap.iv_empty_car);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvRoute;
        public TextView tvDirection;
        public ImageView ivCarFlag;//线路有车标识
    }

}
