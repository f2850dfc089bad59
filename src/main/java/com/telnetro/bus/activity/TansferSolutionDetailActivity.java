/*
 * Shows the step-by-step detail of one transfer plan and opens the route page for a leg the user
 * taps. onCreate reads the origin/destination pair and a position from the launching intent, takes
 * that plan's legs from AppBundle, and lays them out as rows through generateList. Tapping a leg
 * row runs processClick, which stores the leg's route in AppBundle, remembers its boarding station
 * and sends a route-station request. onReceive then reacts to three broadcast actions, reading the
 * stationName, stationInt and route left by processClick, and may start RouteStationActivity.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.adapter.StationDetaiAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.bean.TransferDetail;

import java.util.ArrayList;
import java.util.List;

public class TansferSolutionDetailActivity extends BaseActivity
        implements View.OnClickListener {

    @BindView(R.id.btnTitleBack) ImageButton mBtnTitleBack;
    @BindView(R.id.btnTitleMenu) ImageButton mBtnTitleMenu;
    @BindView(R.id.btnTitleMore) ImageButton mBtnTitleMore;
    @BindView(R.id.tvTitleText) TextView mTvTitleText;

    @BindView(R.id.tvStationFrom) TextView mTvStationFrom;
    @BindView(R.id.tvStationTo) TextView mTvStationTo;

    @BindView(R.id.lvStation) ListView mLvStation;

    /**
     * Origin at index 0 and destination at index 1. It may be null or short, so each read checks
     * the length first.
     */
    private String[] mFromTo;
    /**
     * The legs of the chosen plan, in riding order; processClick indexes it directly for legs 0
     * and 1.
     */
    private List<Transfer> mTransferList;
    private List<TransferDetail> mTransferDetailList;
    /**
     * Set by processClick and compared against the received line list in onReceive.
     */
    private Route route;
    /**
     * Boarding station of the tapped leg; onReceive looks for it by name in the received station
     * list.
     */
    private String stationName="";
    /**
     * Zero-based position of the boarding station, clamped at 0, passed to RouteStationActivity as
     * "stationInt".
     */
    private int stationInt=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_solution_detail);
        ButterKnife.bind(this);

        mTvTitleText.setText(getString(R.string.transfer_plan_detail));
        Intent i = getIntent();
        mFromTo = i.getStringArrayExtra("from_to");

        // Defaults to 0, so a missing extra shows the first plan in AppBundle's solution list.
        int index = i.getIntExtra("position", 0);

        if (mFromTo != null && mFromTo.length > 1) {
            mTvStationFrom.setText(mFromTo[0]);
            mTvStationTo.setText(mFromTo[1]);
        }

        // Must run before generateList, which reads mTransferList.
        mTransferList = AppBundle.getLstSolution().get(index);

        mTransferDetailList = generateList();

        StationDetaiAdapter mSolutionAdapter
                = new StationDetaiAdapter(this, mTransferDetailList);
        mLvStation.setAdapter(mSolutionAdapter);

        // Row clicks go to processClick, which acts only on rows that hold legs.
        mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                processClick(position);
            }
        });
    }


    /**
     * The exchange icon ends the screen with RESULT_OK and no data. The back button ends it with
     * no result set.
     */
    @OnClick({R.id.btnTitleBack,R.id.ivExchange})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.ivExchange:
                setResult(RESULT_OK,null);
                finish();
                break;
        }
    }

    /**
     * Builds the rows as origin (type 1), then each leg (type 2) followed by its alighting stop
     * (type 3) except after the last leg, then destination (type 1). For two legs that is five
     * rows: origin, leg 0, stop, leg 1, destination. The origin and destination rows keep no
     * station name when mFromTo is too short.
     */
    private List<TransferDetail> generateList() {

        TransferDetail mTransferDetail = new TransferDetail();
        List<TransferDetail> detailList = new ArrayList<>();
        mTransferDetail.setNodeType(1);

        if (mFromTo != null && mFromTo.length > 0 ) {
            mTransferDetail.setStationName(mFromTo[0]);
        }
        detailList.add(mTransferDetail); // 起点

        for (int i = 0; i < mTransferList.size(); i++) {

            Transfer transfer = mTransferList.get(i);
            mTransferDetail = new TransferDetail();
            mTransferDetail.setNodeType(2);
            mTransferDetail.setSelected(false);
            mTransferDetail.setTransfer(transfer);
            detailList.add(mTransferDetail); // 加入路段

            // No alighting row after the last leg, because the destination row follows it.
            if (i !=  mTransferList.size() - 1) { // 不是最后一路段
                mTransferDetail = new TransferDetail();
                mTransferDetail.setNodeType(3);
                mTransferDetail.setStationName(transfer.getTakeOffStationName());
                detailList.add(mTransferDetail); // 加入下车点
            }
        }

        mTransferDetail = new TransferDetail();
        mTransferDetail.setNodeType(1);
        if (mFromTo != null && mFromTo.length > 1) {
            mTransferDetail.setStationName(mFromTo[1]);
        }
        detailList.add(mTransferDetail); // 终点

        return detailList;
    }

    /**
     * Maps a row position back to a leg using the layout from generateList. Row 1 is leg 0 and row
     * 3 is leg 1. Rows 0, 2 and 4 are endpoints or stops and return at once. Any other position
     * leaves mTransfer null and returns at the null check.
     */
    private void processClick(int position) {

        Transfer mTransfer = null;

        switch (position) {
            case 0:
                return;
            case 1:
                mTransfer = mTransferList.get(0);
                stationName=mTransfer.getTakeOnStationName();
                // Converts the boarding index to zero-based and clamps it at 0. A boarding index
                // of 5 gives 4, and 1 or 0 gives 0.
                if(mTransferList.get(0).getTakeOnStationIndex()-1>0){
                    stationInt=mTransferList.get(0).getTakeOnStationIndex()-1;
                }else {
                    stationInt=0;
                }
                break;
            case 2:
                return;
            case 3:
                mTransfer = mTransferList.get(1);
                stationName=mTransfer.getTakeOnStationName();
                if(mTransferList.get(1).getTakeOnStationIndex()-1>0){
                    stationInt=mTransferList.get(1).getTakeOnStationIndex()-1;
                }else {
                    stationInt=0;
                }
                break;
            case 4:
                return;
        }

        if (mTransfer == null) {
            return;
        }

        // A fresh Route holding only id, name and direction. onReceive later swaps in the full
        // entry from the received line list when all three match.
        route=new Route();
        route.setRouteId(mTransfer.getRouteId());//路线ID
        route.setLineName(mTransfer.getRouteName());//路线名
        route.setUpAndDown(mTransfer.getUpAndDown());//上下行
        // Stored before the request so that onReceive can read it back through
        // AppBundle.getCurrentRoute().
        AppBundle.setCurrentRoute(route);
        mTcpRequestTask.tcpRequestRouteStation(route);
    }



    /**
     * For the first action, class info is requested for the current route only when the remembered
     * boarding station appears in the received station list. For the other two actions, each line
     * entry whose direction, id and name all match replaces the route in AppBundle, with the last
     * match winning. RouteStationActivity then starts with stationInt whether or not any entry
     * matched.
     */
    @Override
    public void onReceive(String action) {
        if(action.equals("com.telnetro.app.tcp0x51")){
            List<Station> mListStation = AppBundle.getLstStation();
            for(int i=0;i<mListStation.size();i++){

                if(stationName.equals(mListStation.get(i).getStationName())){
                    Route mRoute=AppBundle.getCurrentRoute();
                    mTcpRequestTask.tcpRequestClassInfo(mRoute.getLineName(), 0);
                    break;
                }
            }
        }else if(action.equals("com.telnetro.app.tcp0x53")){
            List<Route> lstLine=AppBundle.getLstLine();
            for (int i=0;i<lstLine.size();i++) {
                if(lstLine.get(i).getUpAndDown()==route.getUpAndDown() &&
                        lstLine.get(i).getRouteId().equals(route.getRouteId()) &&
                        lstLine.get(i).getLineName().equals(route.getLineName())){
                    route=lstLine.get(i);
                    AppBundle.setCurrentRoute(route);
                }
            }
            Intent intent=new Intent();
            intent.putExtra("stationInt", stationInt);
            intent.setClass(TansferSolutionDetailActivity.this,RouteStationActivity.class);
            startActivity(intent);
        }else if(action.equals("com.telnetro.app.tcp0xA3")){
            // This local shadows the route field, so only AppBundle's current route is updated
            // here. The field keeps the value processClick set.
            Route route=AppBundle.getCurrentRoute();
            List<Route> lstLine=AppBundle.getLstLine();
            for (int i=0;i<lstLine.size();i++) {
                if(lstLine.get(i).getUpAndDown()==route.getUpAndDown() &&
                        lstLine.get(i).getRouteId().equals(route.getRouteId()) &&
                        lstLine.get(i).getLineName().equals(route.getLineName())){
                    route=lstLine.get(i);
                    AppBundle.setCurrentRoute(route);
                }
            }
            Intent intent=new Intent();
            intent.putExtra("stationInt", stationInt);
            intent.setClass(TansferSolutionDetailActivity.this,RouteStationActivity.class);
            startActivity(intent);
        }
    }
}
