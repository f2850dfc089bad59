/*
 * Lists the lines passing through a station whose name arrives in the intent, and requests them
 * over TCP once the list view is wired up. When a reply event arrives, onReceive copies the lines
 * from AppBundle into the list backing the adapter and refreshes it. Tapping a row stores that
 * line in AppBundle as the current route before opening its stations screen.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.adapter.NearbyAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines through one station (command 83, type 1); a line opens its stations.
 */
public class StationAllRouteActivity extends BaseActivity {

    /**
     * This is the object passed to the adapter in onCreate, so it is refilled in place rather than
     * reassigned.
     */
    private List<Route> mRoutelst = new ArrayList<>();
    private NearbyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_all_route);
        String station = getIntent().getStringExtra("station_name");
        ((TextView) findViewById(R.id.tvTitleText)).setText(station);
        findViewById(R.id.btnTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lvRoute = (ListView) findViewById(R.id.lvRoute);
        mAdapter = new NearbyAdapter(mRoutelst, this);
        lvRoute.setAdapter(mAdapter);
        lvRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mRoutelst, the same list object the adapter was given.
                AppBundle.setCurrentRoute(mRoutelst.get(position));
                Intent intent = new Intent(StationAllRouteActivity.this, RouteStationActivity.class);
                intent.putExtra("fromQueryFragment", true);
                startActivity(intent);
            }
        });
        // Sent last, after the adapter exists, so a reply always has a list to fill.
        mTcpRequestTask.tcpRequestClassInfo(station, 1);
    }

    @Override
    public void onReceive(String action) {
        // TCP cities answer with 0x53, HTTP cities with 0xA3; both leave the lines in AppBundle.
        if (action.equals("com.telnetro.app.tcp0x53") || action.equals("com.telnetro.app.tcp0xA3")) {
            List<Route> lst = AppBundle.getLstLine();
            // Cleared even when AppBundle has no list, so a null result shows an empty list and
            // the no-data toast.
            mRoutelst.clear();
            if (lst != null) {
                mRoutelst.addAll(lst);
            }
            mAdapter.notifyDataSetChanged();
            if (mRoutelst.size() == 0) {
                Utils.show(this, "暂无数据");
            }
        }
    }
}
