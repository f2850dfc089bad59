/*
 * Lists nearby bus routes, one row each with line name, destination and a follow icon, and lets
 * the user follow or unfollow a route from that icon. Follow state lives in the history table as
 * type-6 rows keyed by route id and direction. routeIsFollow scans those rows, and the icon's
 * click handler deletes or inserts one with SQL built by String.format, passing text values
 * through sqlText. mRoute, mRouteFollow and mPosition are adapter-wide fields that each bind or
 * click overwrites, so they only hold the last row handled.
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
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.Utils;

import java.util.List;

public class NearbyAdapter extends BaseAdapter{
    private Context mContext;
    private List<Route> mRoutelst;
    protected DBHelper mDBHelper;
    private String mCurrentCity;
    private Route mRoute;

    private boolean mRouteFollow;//是否已关注
    private int mPosition;

    public NearbyAdapter(List<Route> routelst, Context context) {
        super();
        mContext=context;
        mRoutelst=routelst;
        mDBHelper=DBHelper.getInstance(mContext);
        // The name is copied into a field once, so a city change after construction does not reach
        // rows inserted later, which store it as city_name.
        mCurrentCity= AppBundle.getCurrentCityInfo().getName();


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
        // Every row reports id 0; rows are told apart by position, which getView also stores as
        // the icon's tag.
        return 0;
    }

    /**
     * 判断路线是否关注
     */
    public boolean routeIsFollow(Route route){
        //type 6 为关注的线路
        List<History> historyList=mDBHelper.QueryHistory(6);
        // A null query result is read as not followed.
        if (historyList==null){
            return false;
        }
        // Linear scan over every followed row; since getView and each click call this, every row
        // bind runs one database query.
        for (int i = 0; i <historyList.size() ; i++) {
            History history=historyList.get(i);
            // Both route id and direction must match, so following one direction of a route does
            // not mark the other direction as followed.
            if (route.getRouteId().equals(history.getRouteId())&&route.getUpAndDown()==history.getUpOrDown()){
                return true;
            }
        }
        return false;
    }

    //转义单引号，避免拼接的SQL被破坏
    private static String sqlText(Object value) {
        // Doubling quotes keeps the text inside its SQL literal, e.g. Lu's becomes Lu''s and is
        // stored as Lu's; null stays null, which String.format then writes as the text null.
        return value == null ? null : value.toString().replace("'", "''");
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final ViewHolder viewHolder_final;

        // Inflate only when no recycled view is offered; the ViewHolder kept as the tag spares
        // later binds the findViewById lookups.
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).
                    inflate(R.layout.nearby_list_item, parent, false);
            viewHolder=new ViewHolder();
            viewHolder.tvRoute=(TextView)convertView.findViewById(R.id.tvRoute);
            viewHolder.ivCollection=(ImageView)convertView.findViewById(R.id.ivRouteCollect);
            viewHolder.tvDirection=(TextView)convertView.findViewById(R.id.tvDirection);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }

        viewHolder.tvRoute.setText(mRoutelst.get(position).getLineName());
        viewHolder.tvDirection.setText("开往"+mRoutelst.get(position).getEndStation());

        //判断路线是否已关注
        mRoute=mRoutelst.get(position);
        mRouteFollow=routeIsFollow(mRoute);
        if (mRouteFollow){
            viewHolder.ivCollection.setImageResource(R.mipmap.icon_collect_sel);
        }else {
            viewHolder.ivCollection.setImageResource(R.mipmap.icon_collect_nor);
        }

        // The tag carries this bind's position, and the listener below is replaced on every bind,
        // so a recycled icon's click acts on the row it now shows, not an earlier one.
        viewHolder.ivCollection.setTag(position);
        viewHolder_final=viewHolder;
        viewHolder.ivCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition=Integer.parseInt(v.getTag().toString());
                // State is re-read from the database at click time rather than taken from the
                // icon, so the toggle follows what is stored.
                mRouteFollow=routeIsFollow(mRoutelst.get(mPosition));

                if (mRouteFollow) {
                    // Removes every type-6 row for this route and direction, so duplicate rows go
                    // together.
                    String sql = String.format("delete from history where route_id='%s' and upordown='%d' and type=6",
                            sqlText(mRoutelst.get(mPosition).getRouteId()),
                            mRoutelst.get(mPosition).getUpAndDown());
                    mDBHelper.ExecuteSql(sql);
                    viewHolder_final.ivCollection.setImageResource(R.mipmap.icon_collect_nor);
                    mRouteFollow=false;
                    Utils.show(mContext,mContext.getString(R.string.cancel_attention));
                } else {
                    // The direction is inserted unquoted as a number, while every text column goes
                    // through sqlText; the stored city is the one captured in the constructor.
                    String s = "insert into history(type, route_id, route_name, upordown, begin_station, end_station, begin_time, end_time,city_name)" +
                            " values(6, '%s', '%s', %d, '%s', '%s', '%s', '%s','%s')";
                    String sql = String.format(s,
                            sqlText(mRoutelst.get(mPosition).getRouteId()),
                            sqlText(mRoutelst.get(mPosition).getLineName()),
                            mRoutelst.get(mPosition).getUpAndDown(),
                            sqlText(mRoutelst.get(mPosition).getStartStation()),
                            sqlText(mRoutelst.get(mPosition).getEndStation()),
                            sqlText(mRoutelst.get(mPosition).getStartTime()),
                            sqlText(mRoutelst.get(mPosition).getEndTime()),
                            sqlText(mCurrentCity));
                    mDBHelper.ExecuteSql(sql);
                    viewHolder_final.ivCollection.setImageResource(R.mipmap.icon_collect_sel);
                    mRouteFollow=true;
                    Utils.show(mContext,mContext.getString(R.string.attention_success));
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvRoute;
        public TextView tvDirection;
        public ImageView ivCollection;

    }

}
