/*
 * Shows one bus route on an AMap map and tracks its buses live. Station markers are built from
 * AppBundle's station list, converted from GPS to AMap coordinates, with distinct icons for the
 * first, last and selected station. Once the map has loaded, a driving route is requested for each
 * pair of neighbouring stations, and each result is drawn as a textured polyline. While the screen
 * is resumed, a Timer sends a bus-position request every 10 seconds. When onReceive gets the
 * matching action, the bus markers are rebuilt and a sound or vibration reminder may start. A
 * Google MapView is created alongside but kept hidden, and Google variants of station and bus
 * drawing act on it.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.Position;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.utils.PreferenceUtil;
import com.telnetro.bus.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RouteMapActivity extends BaseActivity implements
        AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener,OnMapReadyCallback{

    /**
     * Views bound by ButterKnife.bind in onCreate; mapView is the AMap view and mMapView is the
     * Google view, and both receive the lifecycle calls below.
     */
    @BindView(R.id.btnTitleBack)ImageButton mBtnTitleBack;
    @BindView(R.id.tvTitleText) TextView mTvTitleText;
    @BindView(R.id.btnTitleMore) ImageButton mBtnTitleMore;
    @BindView(R.id.mapRoute) com.amap.api.maps.MapView mapView;
    @BindView(R.id.google_map) MapView mMapView;
    @BindView(R.id.ibRoadCondition) ImageView mIbRoadCondition;
    @BindView(R.id.ll_traffic_indicator) LinearLayout mLlTrafficIndicator;
    /**
     * Index into mStationList of the selected station, taken from the "position" extra; it stays 0
     * when the extra is absent.
     */
    private int mPosition;
    private int mMapType;
    /**
     * A value of 2 selects the English start and end icons in both station-drawing methods.
     */
    private int mLangType;
    private AMap mAMap;
    private RouteSearch mRouteSearch;
    private Route mRoute;
    /**
     * Ordered station list from AppBundle; index 0 is the first station and the last index is the
     * terminal, which the icon choice and the timer request rely on.
     */
    private List<Station> mStationList;
    /**
     * Marker most recently tapped, set in onMarkerClick.
     */
    private Marker mMarker;
    /**
     * Bus markers currently on the AMap map; each refresh destroys them and builds a new list.
     */
    private List<Marker> mBusList;
    /**
     * Google-map counterpart of mBusList, rebuilt by GoogleMapFlushBus.
     */
    private List<com.google.android.gms.maps.model.Marker> mGBusList;
    private TimerTask taskFlushBus;
    private LatLngBounds.Builder mBuilder;
    /**
     * Reminder settings: mCbStation switches reminders on, mRemindType holds the chosen
     * radio-button id, and mRemindStation is how many stops before the selected station a bus may
     * be and still trigger one.
     */
    private boolean mCbStation;
    private int mRemindType;
    private int mRemindStation;
    /**
     * Traffic-layer state, false at start and flipped by the road-condition button.
     */
    private boolean mRoadConditionSwitch;
    private Timer mTimer;
    /**
     * Null until onMapReady runs, so Google drawing methods must not run before that callback.
     */
    GoogleMap mGoogleMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_map);
        ButterKnife.bind(this);
        try{
            // Preferences are read before init() because RouteInit already uses mLangType to
            // choose the start and end icons.
            mMapType = PreferenceUtil.getInt("MAP_TYPE", 1);
            mLangType  = PreferenceUtil.getInt("LANGUAGE_TYPE", 1);
            // Only the AMap view is shown; the Google view stays gone even though it is created
            // and driven through the lifecycle.
            Utils.setVisible(mapView);
            Utils.setGone(mMapView);
            // The AMap view must get onCreate before init() calls getMap on it.
            mapView.onCreate(savedInstanceState);// 此方法必须重写
            mMapView.onCreate(savedInstanceState);
            // The Google map is delivered later, through onMapReady.
            mMapView.getMapAsync(this);
            mTvTitleText.setText(mAppContext.getString(R.string.map_show));
            init();
        }catch (Exception e){
            e.printStackTrace();
            // A half-set-up map would crash in the timer and map callbacks, so the screen closes.
            finish();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check means listeners, station markers and the RouteSearch are set up only once
        // per AMap instance.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            setUpMap();
            // Station markers and mPosition are set up here; mRouteSearch is created after them,
            // and onMapLoaded uses it later.
            RouteInit();
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registers this activity for map clicks, map-loaded and marker clicks; onMapLoaded is
        // what starts the route drawing.
        mAMap.setOnMapClickListener(this);
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示

    }

    /**
     * 地图被点击时回调
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * 地图已经加载完成回调此方法
     */
    @Override
    public void onMapLoaded() {

        // Route requests begin only after the map reports it has loaded; each answer comes back
        // asynchronously in onDriveRouteSearched.
        routePlanSearch(mStationList);

    }

    /**
     *点击标记回调接监听
     *
     * @param marker 被点击的标记
     * @return True if the listener consumed the event (i.e., the default behavior should not
     * occur); false otherwise (i.e., the default behavior should occur). The default behavior
     * is for the camera to move to the marker and an info window to appear.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            // Keeps the tapped marker, centres the camera on it and opens its info window; the
            // false return value also leaves AMap's default handling in place.
            mMarker = marker;
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
            marker.showInfoWindow();
        }
        return false;
    }

    /**
     * 路线选择处理
     */
    public void RouteInit() {
        Intent intent = getIntent();
        // Defaults when nothing is saved: remind one stop ahead, sound only, reminders on.
        mRemindStation  = PreferenceUtil.getInt("remindStation", 1);
        mRemindType  = PreferenceUtil.getInt("remindType", R.id.rbAlertSound);
        mCbStation  = PreferenceUtil.getBoolean("cbStation", true);
        mRoute = AppBundle.getCurrentRoute();
        mStationList = AppBundle.getLstStation();
        //定位到当前选择站点
        if(mAMap!=null && intent.hasExtra("position")){
            // If mPosition falls outside the list, get throws; because this runs inside onCreate's
            // try block, the screen then closes.
            mPosition = intent.getIntExtra("position", mStationList.size()/2);
            Station station = mStationList.get(mPosition);
            LatLng ll =gpsToAMap(Double.valueOf(station.getStationLatitude()), Double.valueOf(station.getStationLongitude()));
            if(ll!=null){

                // 缩放比例 :3-19 (数字越大越精细)
                // 地图视角的倾斜角度　:0-30 (0度表示从正上方垂直往下看,视角是个黑色的圆，看不见地图)
                CameraUpdate camera = CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, 13, 0, 30));
                mAMap.moveCamera(camera);
            }
            TextView tvInfo = new TextView(this);
            tvInfo.setText(station.getStationName());
            tvInfo.setTextColor(Color.RED);
            tvInfo.setBackgroundColor(Color.GRAY);
            tvInfo.getBackground().setAlpha(30);// 设置背景透明度
        }

        // Used to detect the last station inside the loop.
        int size = mStationList.size();
        //定位到所有站点
        for(int i=0;i<mStationList.size(); i++){
            Station station = mStationList.get(i);
            LatLng ll = gpsToAMap(Double.valueOf(station.getStationLatitude()), Double.valueOf(station.getStationLongitude()));
            if(ll!=null){
                MarkerOptions  markerOption = new MarkerOptions();
                markerOption.position(ll);
                // The first and last checks come before the selected-station check, so a selected
                // terminal keeps its start or end icon. For example, with 10 stations and
                // mPosition 9, station 9 gets the end icon.
                if(i==0){
                    //首站
                    if(mLangType == 2) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_start_en));
                    }else{
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_start));
                    }
                }else if(i == size-1){
                    //最后一站
                    if(mLangType == 2) {
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_end_en));
                    }else{
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_end));
                    }
                }else if(i == mPosition){
                    //当前站
                    markerOption.anchor(0.5f, 0.5f);
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_red));// 触摸到的标记
                }else{
                    //普通站点
                    markerOption.anchor(0.5f, 0.5f);
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.busstation_normal_a));// 触摸到的标记
                }
                // The title is the station index followed by a dot, for example "5."; the snippet
                // shows the station name.
                markerOption.title(Integer.toString(station.getStationIndex())+".");
                markerOption.snippet(station.getStationName());
                Marker marker = mAMap.addMarker(markerOption);
                // Only the selected station's marker opens its info window; station markers are
                // not stored, so later refreshes never remove them.
                if(i==mPosition){
                    marker.showInfoWindow();
                }
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only a successful search with at least one path is drawn. The first path's steps are
        // joined, in order, into one polyline 10 px wide with the line texture. Each pair of
        // neighbouring stations brings its own callback and its own polyline.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {

            if (driveRouteResult != null &&
                    driveRouteResult.getPaths() != null &&
                    driveRouteResult.getPaths().size() > 0) {
                DrivePath drivePath = driveRouteResult.getPaths().get(0);

                PolylineOptions mPolylineOptions = new PolylineOptions()
                        .width(10);
                for (int i = 0; i < drivePath.getSteps().size(); i++) {
                    DriveStep step = drivePath.getSteps().get(i);
                    List<LatLonPoint> points = step.getPolyline();
                    for (int j = 0; j < points.size(); j++) {
                        LatLonPoint point = points.get(j);
                        // Points returned by RouteSearch are used as they are, without the GPS
                        // conversion applied to station coordinates.
                        LatLng ll = new LatLng(point.getLatitude(), point.getLongitude());
                        mPolylineOptions.add(ll);
                    }
                }
                mPolylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.ic_busstation_line));

                mAMap.addPolyline(mPolylineOptions);
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * 站点连线
     * @param stationList
     */
    private void routePlanSearch(List<Station> stationList) {
        // Pairs are taken from AppBundle's current station list, starting at i = 1. For example, 4
        // stations give 3 requests (0→1, 1→2, 2→3), and 0 or 1 station gives none.
        List<Station> lstStation = AppBundle.getLstStation();
        for(int i=0;i<lstStation.size();i++){
            if(i>0){
                double fromLatitude= lstStation.get(i-1).getStationLatitude();
                double fromLongitude = lstStation.get(i-1).getStationLongitude();
                double toLatitude= lstStation.get(i).getStationLatitude();
                double toLongitude = lstStation.get(i).getStationLongitude();

                // Both ends are converted from GPS first, so the search works in the same
                // coordinates as the markers.
                LatLng gFrom = gpsToAMap(fromLatitude, fromLongitude);
                LatLng gTo = gpsToAMap(toLatitude, toLongitude);

                LatLonPoint lpFrom = new LatLonPoint(gFrom.latitude, gFrom.longitude);
                LatLonPoint lpTo = new LatLonPoint(gTo.latitude, gTo.longitude);
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                        lpFrom, lpTo);

                //driving=0 最快捷模式；
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");

                // Runs asynchronously; results arrive in onDriveRouteSearched, one call per
                // request.
                mRouteSearch.calculateDriveRouteAsyn(query);
            }
        }

    }
    /**
     * Polls bus positions with no initial delay and then every 10000 ms, on the Timer's own
     * thread. The request carries the route, the station count cast to a byte, and the last
     * station's id, so mStationList must be non-empty.
     */
    public void startTimer(){
        mTimer = new Timer();
        taskFlushBus = new TimerTask(){
            @Override
            public void run(){
                mTcpRequestTask.tcpRequestBusPosition(mRoute,(byte)mStationList.size(), null, mStationList.get(mStationList.size()-1).getStationId());
            }//定时执行的方法体
        };
        mTimer.schedule(taskFlushBus, 0, 10000);
    }
    /**
     * Does nothing when no timer exists, which lets onResume call it first without ending up with
     * two timers.
     */
    public void stopTimer(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer=null;
        }
        if(taskFlushBus != null){
            taskFlushBus.cancel();
            taskFlushBus=null;
        }
    }

    /**
     * GPS 坐标转换为高德坐标
     * @param latitude
     * @param longitude
     * @return
     */
    private LatLng gpsToAMap(double latitude, double longitude) {
        // A new converter is built on each call; it treats the input as GPS coordinates and
        // returns the AMap-system LatLng.
        CoordinateConverter converter  = new CoordinateConverter(this);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        LatLng sourceLatLng = new LatLng(latitude, longitude);
        converter.coord(sourceLatLng);
        // 执行转换操作
        return converter.convert();
    }

    @Override
    public void onReceive(String action) {
        // The two actions choose the data source: tcp0x04 redraws from AppBundle's bus list, and
        // tcp0x54 redraws from AppBundle's bus-position object.
        if (action.equals("com.telnetro.app.tcp0x04")) {
            flushBus();
        }else if (action.equals("com.telnetro.app.tcp0x54")) {
// 获取 View 的可见状态
            int status = mMapView.getVisibility();
            jsonFlushBus();
        }
    }

    /**
     * 刷新公交车显示坐标
     * */
    private void flushBus() {
        // Removes the previous round of bus markers so each refresh shows only the latest
        // positions.
        if(mBusList != null){
            for(Marker marker : mBusList){
                marker.destroy();
            }
            mBusList.clear();
            mBusList =  null;
        }
        // staNO ends up as the highest bus station index not past the selected station, or -1 if
        // every bus is beyond it.
        int staNO = -1;//当前屏幕的最大站号
        mBusList = new ArrayList<Marker>();
        List<Bus> lstBus = AppBundle.getLstBus();
        for(Bus bus : lstBus){
            int sNo = 0;
            // In TCP mode the 1-based station index becomes a list index. Otherwise the count runs
            // back from the end: with 20 stations and station_no 3, sNo = 16.
            if(AppBundle.isTcp()){
                sNo = bus.getStationIndex() - 1;
            }else{
                //当前公交车所在站 = (int)statcount - station_no(返还数字后的站为目标站，最后为起点站);
                sNo =  mStationList.size()-bus.getStation_no()-1;
            }
            // Example: mPosition 8 and buses at indices 3, 6 and 10 give staNO 6, the closest bus
            // still approaching.
            if(sNo > staNO && sNo <= mPosition){
                staNO = sNo;
            }
        }
        for(Bus bus : lstBus){
            int sNo = 0;
            //当前公交车所在站
            if(AppBundle.isTcp()){
                sNo = bus.getStationIndex() - 1;
            }else{
                //当前公交车所在站 = (int)statcount - station_no(返还数字后的站为目标站，最后为起点站);
                sNo =  mStationList.size()-bus.getStation_no()-1;
            }
            //GPS 坐标转换为高德坐标
            LatLng ll = gpsToAMap(bus.getBusLatitude(), bus.getBusLongitude());
            if(ll!=null){
                Marker marker;
                // Every bus sharing index staNO is drawn blue and runs the reminder check; all
                // other buses are drawn black.
                if(sNo == staNO){
                    marker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ll).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_blue)));
                    //前方是否有停靠点
                    if(mCbStation && sNo <=  mPosition  && (sNo +mRemindStation) >=  mPosition){
                        // The two startRemind flags follow the saved choice: shake sets only the
                        // second, sound sets only the first, and both sets both. Any other stored
                        // id starts no reminder.
                        switch(mRemindType){
                            case R.id.rbAlertShake:
                                mAppContext.startRemind(false, true);
                                break;
                            case R.id.rbAlertSound:
                                mAppContext.startRemind(true, false);
                                break;
                            case R.id.rbAlertBoth:
                                mAppContext.startRemind(true, true);
                                break;
                        }
                    }
                }else{
                    marker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ll).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_black)));
                }

                // Only buses whose position converted successfully get a marker, so the next
                // refresh removes exactly what was added here.
                mBusList.add(marker);
            }
        }
    }/**
     * 刷新公交车显示坐标
     * */
    private void jsonFlushBus() {
        if(mBusList != null){
            for(Marker marker : mBusList){
                marker.destroy();
            }
            mBusList.clear();
            mBusList =  null;
        }
        // Same flow as flushBus but on the position list; station numbers are held as bytes, and
        // the comparisons with int fields promote them to int.
        byte staNO = -1;//当前屏幕的最大站号
        mBusList = new ArrayList<Marker>();
        List<Position> lstPosition = AppBundle.getBusPosition().getCarPoses();
        for(Position position : lstPosition){
            byte sNo = (byte) (position.getStaNO() - 1);
            // Same nearest-approaching-bus rule as in flushBus; the 1-based staNO becomes a row index
            // like mPosition.
            if(sNo > staNO && sNo <= mPosition){
                staNO = sNo;
            }
        }
        for(Position position : lstPosition){
            byte sNo = (byte) (position.getStaNO() - 1);
            //GPS 坐标转换为高德坐标
            LatLng ll = gpsToAMap(position.getLat(), position.getLng());
            // Positions whose conversion returns null are skipped, with no marker added.
            if(ll==null){
                continue;
            }
            Marker marker;
            if(sNo == staNO){
                marker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ll).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_blue)));
                //前方是否有停靠点
                if(mCbStation && sNo <=  mPosition  && (sNo +mRemindStation) >=  mPosition){
                    switch(mRemindType){
                        case R.id.rbAlertShake:
                            mAppContext.startRemind(false, true);
                            break;
                        case R.id.rbAlertSound:
                            mAppContext.startRemind(true, false);
                            break;
                        case R.id.rbAlertBoth:
                            mAppContext.startRemind(true, true);
                            break;
                    }
                }
            }else{
                marker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ll).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_black)));
            }

            mBusList.add(marker);


        }
    }



    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        mMapView.onResume();
        // Stopping before starting keeps a single polling timer across repeated resumes.
        stopTimer();
        startTimer();
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        mMapView.onPause();
        // Polling stops while the screen is not in the foreground; onResume starts it again.
        stopTimer();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both map views are destroyed and polling is stopped, so no later timer tick keeps
        // requesting positions for this screen.
        mapView.onDestroy();
        mMapView.onDestroy();
        stopTimer();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the Google map view is told about low memory here.
        mMapView.onLowMemory();
    }

    @OnClick({R.id.btnTitleBack, R.id.ibRoadCondition})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.ibRoadCondition:
                // The new icon reflects the state after the toggle, and the traffic layer follows
                // the flag. For example, the first tap sets the icon to "on" and enables traffic.
                if(mRoadConditionSwitch){
                    mIbRoadCondition.setImageResource(R.mipmap.icon_roadcondition_off);
                }else{
                    mIbRoadCondition.setImageResource(R.mipmap.icon_roadcondition_on);
                }
                mRoadConditionSwitch =!mRoadConditionSwitch;
                mAMap.setTrafficEnabled(mRoadConditionSwitch);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the Google map and configures it: zoom buttons on, compass off.
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.getUiSettings().setCompassEnabled(false);
    }

    /**
     * Google-map version of RouteInit: it reads the same preferences and draws the same icon
     * scheme. It uses raw station coordinates without conversion and zoom 12.5, and it needs
     * mGoogleMap to be set already.
     */
    public void GoogleRouteInit() {
        Intent intent = getIntent();
        mRemindStation  = PreferenceUtil.getInt("remindStation", 1);
        mRemindType  = PreferenceUtil.getInt("remindType", R.id.rbAlertSound);
        mCbStation  = PreferenceUtil.getBoolean("cbStation", true);
        mRoute = AppBundle.getCurrentRoute();
        mStationList = AppBundle.getLstStation();
        //定位到当前选择站点
        if(intent.hasExtra("position")){
            mPosition = intent.getIntExtra("position", mStationList.size()/2);
            Station station = mStationList.get(mPosition);
            double sLatitude= Double.valueOf(station.getStationLatitude());
            double sLongitude = Double.valueOf(station.getStationLongitude());
            com.google.android.gms.maps.model.LatLng ll = new com.google.android.gms.maps.model.LatLng(sLatitude, sLongitude);
            if(ll!=null){
                com.google.android.gms.maps.CameraUpdate camera = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.CameraPosition(ll, 12.5f, 0, 30));
                mGoogleMap.moveCamera(camera);
                TextView tvInfo = new TextView(this);
                tvInfo.setText(station.getStationName());
                tvInfo.setTextColor(Color.RED);
                tvInfo.setBackgroundColor(Color.GRAY);
                tvInfo.getBackground().setAlpha(30);// 设置背景透明度
            }
        }

        int size = mStationList.size();
        //定位到所有站点
        com.google.android.gms.maps.model.LatLngBounds.Builder builder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
        for(int i=0;i<mStationList.size(); i++){
            Station station = mStationList.get(i);
            double sLatitude= Double.valueOf(station.getStationLatitude());
            double sLongitude = Double.valueOf(station.getStationLongitude());
            com.google.android.gms.maps.model.LatLng ll = new com.google.android.gms.maps.model.LatLng(sLatitude, sLongitude);
            if(ll!=null){
                com.google.android.gms.maps.model.MarkerOptions  markerOption = new com.google.android.gms.maps.model.MarkerOptions();
                markerOption.position(ll);
                if(i==0){
                    //首站
                    if(mLangType == 2) {
                        markerOption.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_start_en));
                    }else{
                        markerOption.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_start));
                    }
                }else if(i == size-1){
                    //最后一站
                    if(mLangType == 2) {
                        markerOption.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_end_en));
                    }else{
                        markerOption.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_end));
                    }
                }else if(i == mPosition){
                    //当前站
                    markerOption.anchor(0.5f, 0.5f);
                    markerOption.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_nav_red));// 触摸到的标记
                }else{
                    //普通站点
                    markerOption.anchor(0.5f, 0.5f);
                    markerOption.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.busstation_normal_a));// 触摸到的标记
                }
                markerOption.title(Integer.toString(station.getStationIndex())+".");
                markerOption.snippet(station.getStationName());
                com.google.android.gms.maps.model.Marker marker = mGoogleMap.addMarker(markerOption);
                if(i==mPosition){
                    marker.showInfoWindow();
                }
            }
        }
    }


    /**
     * 刷新公交车显示坐标
     * */
    private void GoogleMapFlushBus() {
        // Google-map version of jsonFlushBus: markers are removed with remove(), coordinates are
        // used unconverted, and getStaNO is compared with mPosition without subtracting 1.
        if(mGBusList != null){
            for(com.google.android.gms.maps.model.Marker marker : mGBusList){
                marker.remove();
            }
            mGBusList.clear();
            mGBusList =  null;
        }
        byte staNO = -1;//当前屏幕的最大站号
        mGBusList = new ArrayList<com.google.android.gms.maps.model.Marker>();
        List<Position> lstPosition = AppBundle.getBusPosition().getCarPoses();
        for(Position position : lstPosition){
            byte sNo = position.getStaNO();
            if(sNo > staNO && sNo <= mPosition){
                staNO = sNo;
            }
        }
        for(Position position : lstPosition){
            byte sNo = position.getStaNO();
            com.google.android.gms.maps.model.LatLng ll = new com.google.android.gms.maps.model.LatLng(position.getLat(), position.getLng());
            com.google.android.gms.maps.model.Marker marker = null;
            if(sNo == staNO){
                marker = mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().anchor(0.5f, 0.5f).position(ll).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.bus_blue)));
                //前方是否有停靠点
                if(mCbStation && sNo <=  mPosition  && (sNo +mRemindStation) >=  mPosition){
                    switch(mRemindType){
                        case R.id.rbAlertShake:
                            mAppContext.startRemind(false, true);
                            break;
                        case R.id.rbAlertSound:
                            mAppContext.startRemind(true, false);
                            break;
                        case R.id.rbAlertBoth:
                            mAppContext.startRemind(true, true);
                            break;
                    }
                }
            }else{
                marker = mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().anchor(0.5f, 0.5f).position(ll).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.bus_black)));
            }
            mGBusList.add(marker);
        }
    }

}
