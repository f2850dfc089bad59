/*
 * Shows the stations of a route as a vertical line of rows, each with its index and name, line
 * segments above and below, and start or end markers on the first and last rows. Counts of buses
 * heading to or standing at a station appear as badges, and the row at mSelectedPosition also
 * shows a divider, a function area and a highlight colour. The caller sets the selection through
 * setSelectedPosition, which only stores it, so rows change on their next bind; the map button
 * opens RouteMapActivity with that selection.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.activity.RouteMapActivity;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.PreferenceUtil;

import java.util.List;

public class StationAdapter extends BaseAdapter{
    Context mContext;
    private List<Station> mStationList;
    protected DBHelper mDBHelper;
    /**
     * Index of the highlighted row, or -1 when none is selected, since no row has a negative
     * position.
     */
    int mSelectedPosition;


    public StationAdapter(List<Station> stationList, Context context) {
        super();
        mContext=context;
        mSelectedPosition=-1;
        mStationList=stationList;
    }

    public void setSelectedPosition(int selectedPosition){
        mSelectedPosition=selectedPosition;
    }

    public int getSelectedPosition(){
        return  mSelectedPosition;
    }



    @Override
    public int getCount() {
        return mStationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        //语言类型：2 为英文
        int languageType = PreferenceUtil.getInt("LANGUAGE_TYPE", 1);

        // Views are cached and listeners attached only when a row is inflated, so the same
        // listeners stay on the view through every recycling.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.route_station_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.ivStationAbove = (ImageView)convertView.findViewById(R.id.iv_above_line);
            viewHolder.ivStationMiddle = (ImageView)convertView.findViewById(R.id.ivCircle);
            viewHolder.ivStationBelow = (ImageView)convertView.findViewById(R.id.iv_below_line);
            viewHolder.tvStationIndex = (TextView)convertView.findViewById(R.id.tvStationIndex);
            viewHolder.tvStationName = (TextView)convertView.findViewById(R.id.tvStationName);

            viewHolder.llytStationGoingto = (LinearLayout)convertView.findViewById(R.id.ll_kaiwang);
            viewHolder.ivStationGoingto = (ImageView)convertView.findViewById(R.id.icon_kaiwang_bus);
            viewHolder.tvStationGoingto = (TextView)convertView.findViewById(R.id.kaiwang_bus_count);

            viewHolder.llytStationArrive = (LinearLayout)convertView.findViewById(R.id.ll_daoda);
            viewHolder.ivStationArrive = (ImageView)convertView.findViewById(R.id.icon_daoda_bus);
            viewHolder.tvStationArrive = (TextView)convertView.findViewById(R.id.daoda_bus_count);

            viewHolder.ivHorizontal_line = (ImageView)convertView.findViewById(R.id.horizontal_line);

            //选中时展现功能区
            viewHolder.llytFunction_area = (LinearLayout)convertView.findViewById(R.id.function_area);

            viewHolder.ivPoi=(ImageView)convertView.findViewById(R.id.imagebtn_poi);
            viewHolder.ivRoute=(ImageView)convertView.findViewById(R.id.imagebtn_allroutes);
            viewHolder.ivMap=(ImageView)convertView.findViewById(R.id.imagebtn_map);

            convertView.setTag(viewHolder);

            viewHolder.ivPoi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            viewHolder.ivRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


            viewHolder.ivMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mSelectedPosition is read when the button is clicked, so the activity gets
                    // the current selection, not the row the view was inflated for.
                    Intent mapIntent = new Intent(mContext, RouteMapActivity.class);
                    mapIntent.putExtra("position", mSelectedPosition);
                    mContext.startActivity(mapIntent);
                }
            });

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        Station station = (Station)this.getItem(position);

        // Only a null list entry skips binding; such a row keeps whatever its recycled view last
        // showed.
        if(station != null){
            // The index comes back as a byte and is shown as its decimal value.
            byte stationIndex = station.getStationIndex();
            viewHolder.tvStationIndex.setText(String.valueOf(stationIndex));
            viewHolder.tvStationName.setText(station.getStationName());

            // Middle-row defaults are restored first because a recycled view may have been the
            // first or last row.
            viewHolder.ivStationAbove.setVisibility(View.VISIBLE);
            viewHolder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_mid);
            viewHolder.ivStationBelow.setVisibility(View.VISIBLE);

            if(position == 0)
            {
                viewHolder.tvStationIndex.setText("");
                viewHolder.ivStationAbove.setVisibility(View.INVISIBLE);
                // languageType is read on every bind and defaults to 1 when the preference is
                // unset, which picks the non-English image.
                if(languageType == 2){
                    viewHolder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_start_en);
                }
                else{
                    viewHolder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_start);
                }
            }
            // With a single station both branches run, and the end image, set last, replaces the
            // start image.
            if(position == (getCount() - 1)){
                viewHolder.tvStationIndex.setText("");
                viewHolder.ivStationBelow.setVisibility(View.INVISIBLE);
                if(languageType == 2){
                    viewHolder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_end_en);
                }
                else{
                    viewHolder.ivStationMiddle.setImageResource(R.drawable.direction_bus_list_end);
                }
            }

            // Both badges are hidden first so a recycled row does not keep counts from its earlier
            // station.
            viewHolder.llytStationGoingto.setVisibility(View.GONE);
            viewHolder.llytStationArrive.setVisibility(View.GONE);

            int toCount = station.getToCount();
            int atCount = station.getAtCount();

            // A positive count shows the heading-to badge; for station index 1 only its container
            // is shown, while its icon and text stay hidden even though the text is still set.
            if(toCount >0 ){
                viewHolder.llytStationGoingto.setVisibility(View.VISIBLE);
                if (stationIndex == 1){
                    viewHolder.ivStationGoingto.setVisibility(View.GONE);
                    viewHolder.tvStationGoingto.setVisibility(View.GONE);
                }else{
                    viewHolder.ivStationGoingto.setVisibility(View.VISIBLE);
                    viewHolder.tvStationGoingto.setVisibility(View.VISIBLE);
                }
                viewHolder.tvStationGoingto.setText(toCount + mContext.getResources().getString(R.string.bus_to));
            }
            if(atCount > 0){
                // At station index 1 the count is worded with bus_resident instead of bus_arrived.
                if(stationIndex == 1) {
                    viewHolder.tvStationArrive.setText(atCount + mContext.getResources().getString(R.string.bus_resident));
                }
                else{
                    viewHolder.tvStationArrive.setText(atCount + mContext.getResources().getString(R.string.bus_arrived));
                }
                viewHolder.llytStationArrive.setVisibility(View.VISIBLE);
                viewHolder.ivStationArrive.setVisibility(View.VISIBLE);
                viewHolder.tvStationArrive.setVisibility(View.VISIBLE);
            }

            // Every bind sets one of the two states, so a recycled row that was selected is
            // cleared again; e.g. with selection 3, only row 3 shows the function area.
            if (mSelectedPosition != position){
                viewHolder.ivHorizontal_line.setVisibility(View.GONE);
                viewHolder.llytFunction_area.setVisibility(View.GONE);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }else{
                viewHolder.ivHorizontal_line.setVisibility(View.VISIBLE);
                viewHolder.llytFunction_area.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_list_item_bk_selected));
            }

        }

        return convertView;
    }

    /**
     * Caches a row's line images, badges and function buttons so rebinding needs no lookups.
     */
    public static class ViewHolder{
        public ImageView ivStationAbove;
        public ImageView ivStationMiddle;
        public TextView tvStationIndex;
        public TextView tvStationName;
        public TextView tvStationGoingto;
        public TextView tvStationArrive;
        public ImageView ivStationBelow;

        public ImageView ivStationGoingto;
        public LinearLayout llytStationGoingto;
        public ImageView ivStationArrive;
        public LinearLayout llytStationArrive;


        public ImageView ivHorizontal_line;//线路中站点水平分隔线
        public LinearLayout llytFunction_area;

        public ImageView ivMap;
        public ImageView ivRoute;
        public ImageView ivPoi;
    }


}
