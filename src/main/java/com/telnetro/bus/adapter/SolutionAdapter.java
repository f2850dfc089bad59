/*
 * Lists transit solutions, each a list of Transfer legs, and fills one row per solution. getView
 * reads the first leg, plus the second when there are two or more, and chooses a direct layout for
 * one leg and a transfer layout otherwise. From the number of stops ridden it derives rough
 * estimates of 3 minutes, 0.6 km and 60 m of walking per stop. The adapter keeps only the list and
 * context and holds no selection or other state between binds.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Transfer;

import java.util.List;

public class SolutionAdapter extends BaseAdapter {
    Context mContext;
    private List<List<Transfer>> solutionList;

    public SolutionAdapter(List<List<Transfer>> solutionList, Context context) {
        this.solutionList = solutionList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The count follows the outer list, so a solution is one row however many legs it holds.
        return solutionList.size();
    }

    @Override
    public List<Transfer> getItem(int location) {
        return solutionList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate once per recycled view and cache every child in the ViewHolder tag; both
        // layouts' views are looked up because one row may later show either case.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.tansfer_solution_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.tvSolutionIndex = (TextView)convertView.findViewById(R.id.tvSolutionIndex);

            viewHolder.tvStartTip = (TextView)convertView.findViewById(R.id.tvStartTip);
            viewHolder.tvStartStation = (TextView)convertView.findViewById(R.id.tvStartStation);
            viewHolder.tvTakeOnTip = (TextView)convertView.findViewById(R.id.tvTakeOnTip);
            viewHolder.tvTakeOnRoute = (TextView)convertView.findViewById(R.id.tvTakeOnRoute);

            viewHolder.llytNonstop = (LinearLayout)convertView.findViewById(R.id.llytNonstop);
            viewHolder.tvNonstopTip = (TextView)convertView.findViewById(R.id.tvNonstopTip);
            viewHolder.tvNonstopRoute = (TextView)convertView.findViewById(R.id.tvNonstopRoute);
            viewHolder.tvNonstopFromTo = (TextView)convertView.findViewById(R.id.tvNonstopFromTo);

            viewHolder.llytTransfer =  (LinearLayout)convertView.findViewById(R.id.llytTransfer);
            viewHolder.tvTakeOnFromTo = (TextView)convertView.findViewById(R.id.tvTakeOnFromTo);
            viewHolder.tvTakeOffTip = (TextView)convertView.findViewById(R.id.tvTakeOffTip);
            viewHolder.tvTakeOffStation = (TextView)convertView.findViewById(R.id.tvTakeOffStation);
            viewHolder.tvTakeOnNextTip = (TextView)convertView.findViewById(R.id.tvTakeOnNextTip);
            viewHolder.tvTakeOnNextRoute = (TextView)convertView.findViewById(R.id.tvTakeOnNextRoute);
            viewHolder.tvTakeOnNextFromTo = (TextView)convertView.findViewById(R.id.tvTakeOnNextFromTo);

            viewHolder.tvRouteStations = (TextView)convertView.findViewById(R.id.tvRouteStations);
            viewHolder.tv_route_list_use_time = (TextView) convertView.findViewById(R.id.tv_route_list_use_time);
            viewHolder.tv_route_list_distance = (TextView) convertView.findViewById(R.id.tv_route_list_distance);
            viewHolder.tv_route_list_walk = (TextView) convertView.findViewById(R.id.tv_route_list_walk);

            viewHolder.tv_has_bus_online = (TextView) convertView.findViewById(R.id.tvHasCar);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Shown one-based, so the first solution is labelled 1.
        viewHolder.tvSolutionIndex.setText(Integer.toString(position + 1));
        int stationNum = 0;

        List<Transfer> solutions = getItem(position);
        // Each solution must hold at least one leg; an empty list would make get(0) throw.
        Transfer trans = solutions.get(0);
        // Stops ridden on a leg are its alight index minus its board index, e.g. boarding at 3 and
        // leaving at 10 counts 7.
        stationNum += trans.getTakeOffStationIndex() - trans.getTakeOnStationIndex();
        viewHolder.tvStartTip.setText(mContext.getResources().getString(R.string.at));
        viewHolder.tvStartStation.setText(trans.getTakeOnStationName());
        viewHolder.tvTakeOnTip.setText(mContext.getResources().getString(R.string.take));
        AppBundle.getCurrentCityInfo().getName();

        // Exactly one leg means a direct ride; with two or more, only legs 0 and 1 are shown and
        // counted, so any third leg is left out of the text and the estimates.
        if (solutions.size() == 1) {
            // Both layouts' visibility is set on every bind because a recycled row may come from
            // the other case.
            viewHolder.llytNonstop.setVisibility(View.VISIBLE);
            viewHolder.llytTransfer.setVisibility(View.GONE);
            viewHolder.tvNonstopTip.setText(mContext.getResources().getString(R.string.direct_route));
            viewHolder.tvNonstopRoute.setText(trans.getRouteName());
            viewHolder.tvNonstopFromTo.setText("");
            // A positive car count on the only leg shows the buses-online text.
            if (trans.getCarNum() > 0){
                viewHolder.tv_has_bus_online.setText(mContext.getString(R.string.have_bus_online));
            }else{
                viewHolder.tv_has_bus_online.setText(mContext.getString(R.string.no_bus_online));
            }
        } else {
            Transfer transNext = solutions.get(1);
            // The second leg's stops are added, e.g. 7 + 5 gives 12.
            stationNum += transNext.getTakeOffStationIndex() - transNext.getTakeOnStationIndex();

            viewHolder.llytNonstop.setVisibility(View.GONE);
            viewHolder.llytTransfer.setVisibility(View.VISIBLE);

            viewHolder.tvTakeOnRoute.setText(trans.getRouteName());
            viewHolder.tvTakeOnFromTo.setText("");
            viewHolder.tvTakeOffTip.setText(mContext.getResources().getString(R.string.transfer_at_stop));
            viewHolder.tvTakeOffStation.setText(trans.getTakeOffStationName());

            viewHolder.tvTakeOnNextTip.setText(mContext.getResources().getString(R.string.transfer));
            viewHolder.tvTakeOnNextRoute.setText(transNext.getRouteName());
            viewHolder.tvTakeOnNextFromTo.setText("");
            // One leg with a car is enough to show buses online.
            if (trans.getCarNum() > 0 || transNext.getCarNum() > 0){
                viewHolder.tv_has_bus_online.setText(mContext.getString(R.string.have_bus_online));
            }else{
                viewHolder.tv_has_bus_online.setText(mContext.getString(R.string.no_bus_online));
            }
        }
        String temp_route_stations = mContext.getResources().getString(R.string.max_stops);
        viewHolder.tvRouteStations.setText(String.format(temp_route_stations, stationNum));

        // Each estimate scales stationNum: 12 stops give 36 minutes, 7.2 km and 720 m.
        int temp_route_list_use_time = stationNum * 3;  //minute
        double temp_route_list_distance = stationNum * 0.6;  //km
        int use_time_about_minutes;
        int walking_meters = stationNum * 60;
        // From 1000 m up the value is passed in kilometres as a double, e.g. 20 stops give 1200 m
        // and pass 1.2; below that the whole metres are passed.
        if (walking_meters >= 1000) {
            double walking_meters_double;
            walking_meters_double = (double)walking_meters;
            String temp_route_list_walk = mContext.getResources().getString(R.string.by_walking_miles);
            viewHolder.tv_route_list_walk.setText(String.format(temp_route_list_walk, walking_meters_double / 1000));
        } else {
            String temp_route_list_walk = mContext.getResources().getString(R.string.by_walking);
            viewHolder.tv_route_list_walk.setText(String.format(temp_route_list_walk, walking_meters));
        }
        // From 60 minutes up the value is passed in hours as a double, e.g. 25 stops give 75
        // minutes and pass 1.25; below that the whole minutes are passed.
        if (temp_route_list_use_time >= 60) {
            double use_time_minutes_double;
            use_time_minutes_double = (double)temp_route_list_use_time;
            String temp_use_time = mContext.getResources().getString(R.string.about_hours);
            viewHolder.tv_route_list_use_time.setText(String.format(temp_use_time, use_time_minutes_double / 60));
        } else {
            use_time_about_minutes = temp_route_list_use_time;
            String temp_use_time = mContext.getResources().getString(R.string.about_minutes);
            viewHolder.tv_route_list_use_time.setText(String.format(temp_use_time, use_time_about_minutes));
        }
        String temp_route_list_distance_km =mContext.getResources().getString(R.string.about_km);
        // The kilometre figure is always passed as the double, with no cutoff between units.
        viewHolder.tv_route_list_distance.setText(String.format(temp_route_list_distance_km, temp_route_list_distance));
        // Both from-to views are marked selected on every bind, whether or not their layout is
        // visible.
        viewHolder.tvTakeOnFromTo.setSelected(true);
        viewHolder.tvTakeOnNextFromTo.setSelected(true);
        return convertView;
    }

    /**
     * Holds the views of both the direct and the transfer layout, so one recycled row can switch
     * between them.
     */
    public static class ViewHolder {
        public TextView tvSolutionIndex;

        public TextView tvStartTip;
        public TextView tvStartStation;
        public TextView tvTakeOnTip;
        public TextView tvTakeOnRoute;

        public LinearLayout llytNonstop;
        public TextView tvNonstopTip;
        public TextView tvNonstopRoute;
        public TextView tvNonstopFromTo;

        public LinearLayout llytTransfer;
        public TextView tvTakeOnFromTo;
        public TextView tvTakeOffTip;
        public TextView tvTakeOffStation;
        public TextView tvTakeOnNextTip;
        public TextView tvTakeOnNextRoute;
        public TextView tvTakeOnNextFromTo;

        public TextView tvRouteStations;
        public TextView tv_route_list_use_time;
        public TextView tv_route_list_distance;
        public TextView tv_route_list_walk;
        public TextView tv_has_bus_online;
    }
}
