/*
 * Shows bus stations near the user on a map and, in a sliding panel, the routes that pass a tapped
 * station. Two map views are created: the AMap view is shown and drives the station features,
 * while the Google map view stays hidden and only gets a marker from the platform LocationManager.
 * AMap's location client delivers fixes to Location(), which draws the own-position marker and
 * asks MainActivity for stations around that point. showNearbyStation and showNearbyLines take no
 * arguments and read the replies held in AppBundle. Tapping a station marker requests its routes,
 * and tapping a route opens RouteStationActivity.
 */
package com.telnetro.bus.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telnetro.bus.R;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.RouteStationActivity;
import com.telnetro.bus.activity.SearchActivity;
import com.telnetro.bus.adapter.NearbyAdapter;
import com.telnetro.bus.base.BaseFragment;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.NearbyStation;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.utils.PreferenceUtil;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.slidingbottompanel.SlidingUpPanelLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * As the AMap LocationSource, the fragment is told through activate and deactivate when the map's
 * my-location layer wants fixes; the platform LocationListener methods it implements stay empty
 * because platform updates go to mLocationListener.
 */
public class NearbyFragment extends BaseFragment implements LocationListener, LocationSource,
        AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
        OnMapReadyCallback {
    protected static final String TAG = "NearbyFragment";
    GoogleMap mGoogleMap;
    private AMap mAMap;
    private Activity mActivity;
    private LocationManager mLocationManager;
    private com.amap.api.maps.model.LatLng mStationLocation;
    /**
     * Minimum gap between platform location updates: 1000 * 5 = 5000 ms.
     */
    public static int LOCATION_UPDATE_MIN_TIME = 1000 * 5;
    /**
     * No assignment appears in this class, so it defaults to 0 and platform updates are limited by
     * time alone.
     */
    public static int LOCATION_UPDATE_MIN_DISTANCE;
    private LatLng mCurLocation;
    /**
     * Last tapped station marker; the own-position marker is never stored here, and
     * showNearbyStation leaves this marker on the map when it removes the other station markers.
     */
    private Marker mMarker;
    /**
     * Title of the last tapped marker, shown in the panel headers once its routes arrive.
     */
    private String mStationName;
    @BindView(R.id.btn_zoom_ll)
    LinearLayout mLlBtnZoom;
    @BindView(R.id.ll_traffic_line)
    LinearLayout mLlTrafficIndicator;
    @BindView(R.id.llSearch)
    LinearLayout mLlSearch;
    @BindView(R.id.ibRoadCondition)
    ImageView mIbRoadCondition;
    @BindView(R.id.dragView)
    LinearLayout mLlSlideArea;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mLayout;
    @BindView(R.id.lvStation)
    ListView mNearbyStationlst;
    @BindView(R.id.llNearStation)
    LinearLayout mLlNearbyStation;
    @BindView(R.id.tvRouteNumber)
    TextView mTvRouteNumber;
    @BindView(R.id.tvLocalStation)
    TextView mTvLocalStation;
    @BindView(R.id.tvPassStationCounts)
    TextView mTvPassStationCounts;
    @BindView(R.id.tvNearbyStation)
    TextView mTvNearbyStation;
    @BindView(R.id.rlNoData)
    RelativeLayout mRlNoData;
    @BindView(R.id.tvNoData)
    TextView mTvNoData;
    @BindView(R.id.google_map)
    MapView mMapView;
    @BindView(R.id.mapNearby)
    com.amap.api.maps.MapView mapView;
    private NearbyAdapter mNearbyAdapter;
    /**
     * Backing list handed to NearbyAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so replacing it with a new list would disconnect the adapter.
     */
    private List<Route> mRoutelst = new ArrayList<>();
    /**
     * Station markers drawn by the last showNearbyStation call.
     */
    private List<Marker> mStationMarkerLst = new ArrayList<>();
    /**
     * Last position handled by Location(); null before the first fix and after init switches maps,
     * and compared against each new fix to skip repeats.
     */
    private com.amap.api.maps.model.LatLng mMyLocation;
    /**
     * Set only between activate and deactivate; AMap fixes arriving while it is null are dropped.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private int mMapType;
    private boolean mHasLocation;
    private List<Station> stationList;
    /**
     * Traffic layer state, reapplied by Location() after every redraw.
     */
    private boolean mRoadConditionSwitch;
    private boolean isFirstShowMarker;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.telnetro.bus.R.layout.fragment_nearby, container, false);
        ButterKnife.bind(this, view);
        mMapType = PreferenceUtil.getInt("MAP_TYPE", 1);
        // Only the AMap view is shown, but both views get onCreate with the saved state before the
        // Google map is requested.
        Utils.setVisible(mapView);
        Utils.setGone(mMapView);
        mapView.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
        // onMapReady runs later with the Google map, so mGoogleMap stays null until then and
        // drawMarker does nothing.
        mMapView.getMapAsync(this);

        mActivity = getActivity();
        mTvRouteNumber.setText(getString(R.string.input_route));
        mRoadConditionSwitch = false;
        // Must follow ButterKnife.bind because init reads the bound mapView.
        init();

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The header with the station name appears only near full expansion: an offset of
                // 0.95 shows it, 0.5 hides it.
                if (slideOffset >= 0.9) {
                    Utils.setVisible(mLlNearbyStation);
                } else {
                    Utils.setGone(mLlNearbyStation);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i(TAG, "onPanelStateChanged " + newState);
            }
        });

        // Tapping the dimmed area outside the panel collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        mNearbyAdapter = new NearbyAdapter(mRoutelst, getActivity());
        mNearbyStationlst.setAdapter(mNearbyAdapter);
        mNearbyStationlst.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mLayout.setFocusable(true);
                // Returning false leaves the touch to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });

        mNearbyStationlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes mRoutelst directly because the adapter was built on that
                // same list; the chosen route is passed through AppBundle while the intent carries
                // only a flag.
                AppBundle.setCurrentRoute(mRoutelst.get(i));
                Intent intent = new Intent();
                intent.putExtra("fromQueryFragment", true);
                intent.setClass(getActivity(), RouteStationActivity.class);
                startActivity(intent);
            }
        });
        // The framework attaches the returned view to the container itself, and a view can have
        // only one parent, so any existing parent is removed first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mGoogleMap = googleMap;
            mGoogleMap.getUiSettings().setZoomControlsEnabled(true);

            // From API 23 the grant is checked at runtime; a missing grant only shows a notice,
            // and any exception thrown later in this block is caught and printed below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PackageManager.PERMISSION_GRANTED != ContextCompat
                        .checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Utils.show(getActivity(), getString(R.string.permission_dennied));
                }
            }
            mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            getCurrentLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers mLocationListener with each enabled provider and draws the last known position at
     * once if there is one. GPS is read after the network provider, so when both are enabled and
     * both have a last fix, the GPS fix is drawn. With neither provider enabled, nothing is
     * registered and no marker appears.
     */
    private void getCurrentLocation() {
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        if (!isGPSEnabled && !isNetworkEnabled) {
            // no location provider is enabled
        } else {
            if (isNetworkEnabled) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME,
                        LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
                location = mLocationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // if GPS Enabled get lat/long using GPS Services
            if (isGPSEnabled) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME,
                        LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
                location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
        if (location != null) {
            drawMarker(location);
        }
    }


    /**
     * clear() removes the previous marker, so only one marker is shown at a time; the camera zooms
     * to level 15 on the point.
     */
    private void drawMarker(Location location) {

        if (mGoogleMap != null) {
            mGoogleMap.clear();
            LatLng gps = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOpt = new MarkerOptions().position(gps);
            mGoogleMap.addMarker(markerOpt);
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(gps, 15));
        }
    }

    private LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

        // The first non-null fix draws the marker and then unregisters the listener from every
        // provider, so this listener yields one position per getCurrentLocation call.
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                mCurLocation = new LatLng(location.getLatitude(), location.getLongitude());
                Logger.d(String.format("%f, %f", location.getLatitude(), location.getLongitude()));
                drawMarker(location);
                mLocationManager.removeUpdates(mLocationListener);
            } else {
                Logger.d("Location is null");
            }
        }
    };

    /**
     * Platform updates requested in this class go to mLocationListener, so these callbacks stay
     * empty.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    private void init() {
        // A recreated view brings a new map, which needs the listeners and a fresh first fix.
        if (mAMap != mapView.getMap()) {
            // Location() returns early for coordinates equal to mMyLocation, so clearing it lets
            // the first fix on the new map be drawn.
            mMyLocation = null;
            mAMap = mapView.getMap();
            setUpMap();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    /**
     * Wires this fragment to the AMap map as info window adapter, location source and click
     * listener.
     */
    private void setUpMap() {
        mAMap.setInfoWindowAdapter(this);
        // The source must be set before the my-location layer is enabled, because enabling it is
        // what makes AMap call activate on this fragment.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.setOnMapClickListener(this);
        mAMap.setOnMarkerClickListener(this);
        // The built-in button and zoom controls are off; the layout's own ivLocation and zoom
        // buttons handle these actions instead.
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
    }


    @OnClick({R.id.ivLocation,
            R.id.ibRoadCondition,
            R.id.ivSearch,
            R.id.btn_zoom_in,
            R.id.btn_zoom_out,
            R.id.tvRouteNumber,
            R.id.ivLocalStation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zoom_in:
                // Moves one zoom level without animation; zoom-out below works the same way.
                mAMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomIn());
                break;

            case R.id.btn_zoom_out:
                mAMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomOut());
                break;

            case R.id.ibRoadCondition:
                // The icon is set to the new state before the flag flips: if traffic was on, the
                // off icon is shown, the flag becomes false and the layer is disabled.
                if (mRoadConditionSwitch) {
                    mIbRoadCondition.setImageResource(R.mipmap.icon_roadcondition_off);
                } else {
                    mIbRoadCondition.setImageResource(R.mipmap.icon_roadcondition_on);
                }
                mRoadConditionSwitch = !mRoadConditionSwitch;
                mAMap.setTrafficEnabled(mRoadConditionSwitch);
                break;

            case R.id.ivLocalStation:
                if (mStationLocation == null) {
                    return;
                } else {
                    // Recentres on the station while keeping the current zoom, with tilt and
                    // bearing 0, over 500 ms.
                    CameraUpdate cameraUpdate = com.amap.api.maps.CameraUpdateFactory.newCameraPosition(new CameraPosition(mStationLocation, mAMap.getCameraPosition().zoom, 0, 0));
                    mAMap.animateCamera(cameraUpdate, 500, null);
                }
                break;
            case R.id.ivLocation:
                // Does nothing until a first AMap fix has set mMyLocation.
                if (mMyLocation == null) {
                    return;
                }
                // Recentres on the last fix, keeping the current zoom, with tilt and bearing 0,
                // over 500 ms.
                CameraUpdate cameraUpdate = com.amap.api.maps.CameraUpdateFactory.newCameraPosition(new CameraPosition(mMyLocation, mAMap.getCameraPosition().zoom, 0, 0));
                mAMap.animateCamera(cameraUpdate, 500, null);
                showLoadingTip();
                Location(mMyLocation.latitude, mMyLocation.longitude);
                break;
            case R.id.ivSearch:
            // The search icon and the route number text both open the route search.
            case R.id.tvRouteNumber:
                Intent intent = new Intent();
                intent.putExtra("searchType", SearchActivity.ROUTE_SEARCH);
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * The dialog is dismissed after 1500 ms whether or not any reply has arrived.
     */
    private void showLoadingTip() {
        showProgressDialog(getResources().getString(R.string.loading_nearby_station));
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 1500);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment; here it
     * only runs the delayed dismiss.
     */
    private Handler handler = new Handler() {

    };

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        mMapView.onPause();
        // Stops and discards the location client on every pause; the next activate builds a new
        // one.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /*
     * 销毁地图
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mMapView.onDestroy();
        // The client may already be null here because onPause calls deactivate.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        if (null != mLocationManager) {
            // Covers the case where no platform fix arrived, so mLocationListener was never
            // unregistered.
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Redraws the map around a new AMap position and asks MainActivity for the stations near it.
     */
    private void Location(double latitude, double longitude) {
        if (mMyLocation != null) {
            // Exact double comparison: only a fix with identical coordinates is skipped, so a
            // change in the last digit still redraws and sends a new request.
            if (mMyLocation.latitude == latitude && mMyLocation.longitude == longitude) {
                return;
            }
        }


        // Also removes the station markers; showNearbyStation draws them again.
        mAMap.clear();// 清理所有的Marker

        com.amap.api.maps.model.LatLng curLatLng =
                new com.amap.api.maps.model.LatLng(latitude, longitude);

        mMyLocation = curLatLng;

        com.amap.api.maps.model.MarkerOptions markerOptions = new com.amap.api.maps.model.MarkerOptions();
        markerOptions.setFlat(true);
        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the position, like a pin tip.
        markerOptions.anchor(0.5f, 1.0f);
        markerOptions.position(curLatLng);
        markerOptions.title("我的位置");
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.icon_my_location)));
        mAMap.addMarker(markerOptions);

        CameraUpdate cameraUpdate = com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(curLatLng, 15);
        mAMap.animateCamera(cameraUpdate);
        // Reapplied so the traffic layer matches the toggle after the redraw.
        mAMap.setTrafficEnabled(mRoadConditionSwitch);
        ((MainActivity) getActivity()).tcpRequestNearbyStation(curLatLng, 1000);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                Location(latitude, longitude);
            } else {
                Log.e("debug", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built once per activation cycle; a repeated activate only replaces the
        // listener. The listener and option are set before startLocation so the first result
        // reaches onLocationChanged, with fixes every 60 seconds in high-accuracy mode.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mActivity);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setInterval(60 * 1000);
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore any fix still in flight.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }


    @Override
    public void onMapClick(com.amap.api.maps.model.LatLng latLng) {
        // Acts only while the tapped station's info window is open: it hides the window, collapses
        // the panel to height 0 and empties the route list.
        if (mMarker != null) {
            if (mMarker.isInfoWindowShown()) {
                mMarker.hideInfoWindow();
                mLayout.setPanelHeight(0);
                mRoutelst.clear();
                mNearbyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The own-position marker is kept out of mMarker, but its title is still stored and sent
        // in the route request below.
        if (!marker.getTitle().equals("我的位置")) {
            mMarker = marker;
        }
        mStationName = marker.getTitle();
        ((MainActivity) getActivity()).tcpRequestLine(marker.getTitle(), 1);
        // Returning true reports the click as handled to AMap.
        return true;
    }

    public void showNearbyLines() {
        List<Route> lst = AppBundle.getLstLine();
        // A null list changes nothing. An empty list clears the old routes and shows the no-data
        // view.
        if (lst != null) {
            if (lst.size() > 0) {
                Utils.setGone(mRlNoData);
                mRoutelst.clear();
                mRoutelst.addAll(lst);
                mNearbyAdapter.notifyDataSetChanged();
                Utils.dismissProgressDialog();

                // The resource is a format string that receives the route count, so 3 routes give
                // the string formatted with 3.
                String tips = getResources().getString(R.string.passby_station_counts);

                mTvLocalStation.setText(mStationName);
                mTvNearbyStation.setText(mStationName);
                mTvPassStationCounts.setText(String.format(tips, mRoutelst.size()));

            } else {
                mRoutelst.clear();
                mNearbyAdapter.notifyDataSetChanged();
                Utils.dismissProgressDialog();
                Utils.setVisible(mRlNoData);
                mTvNoData.setText("暂无数据");
                mTvPassStationCounts.setText("附近暂无班车车经过");
            }
            // Runs for both a filled and an empty list, so the panel opens either way.
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }


    @Override
    public View getInfoContents(Marker marker) {
        // Returning null means no separate contents view is supplied; getInfoWindow provides the
        // whole window.
        return null;
    }

    /**
     * 自定义infowindow窗口
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView tvStationName = (TextView) view.findViewById(R.id.tvStationName);
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            // Colours the whole title gray and also copies it into the panel header.
            titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0,
                    titleText.length(), 0);
            tvStationName.setTextSize(15);
            tvStationName.setText(titleText);
            mTvNearbyStation.setText(titleText);
        } else {
            tvStationName.setText("");
        }
    }

    /**
     * 自定义infoWindow
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated for every call, with no parent, and then filled by render().
        View infoWindow = getActivity().getLayoutInflater().inflate(
                R.layout.map_station_nearby, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 显示附近站点
     */
    public void showNearbyStation() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();

        List<NearbyStation.StationsBean> list = AppBundle.getLstNearbyStation();
        // An empty or missing reply returns before anything is removed, so the old markers stay.
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < mStationMarkerLst.size(); i++) {
            // Every old station marker except the tapped one is removed from the map.
            if (!mStationMarkerLst.get(i).equals(mMarker)) {
                mStationMarkerLst.get(i).remove();
            }
        }
        mStationMarkerLst.clear();
        for (int i = 0; i < list.size(); i++) {
            // Station coordinates arrive as GPS values and are converted to AMap's coordinate
            // system before use.
            com.amap.api.maps.model.LatLng position = gpsToAMap(list.get(i).getStaLat(), list.get(i).getStaLng());
            if (position != null) {
                View customMarkerView = LayoutInflater.from(getActivity()).inflate(R.layout.marker, null);
                ImageView imageView = (ImageView) customMarkerView.findViewById(R.id.iv_station_marker);

                com.amap.api.maps.model.MarkerOptions markerOption = new com.amap.api.maps.model.MarkerOptions();
                markerOption.position(position);
                // Anchor (1.0, 0.5) puts the middle of the icon's right edge on the station.
                markerOption.anchor(1.0f, 0.5f);// 设置锚点
                markerOption.icon(BitmapDescriptorFactory.fromView(customMarkerView));
                markerOption.title(list.get(i).getStaName());
                mStationMarkerLst.add(mAMap.addMarker(markerOption));
                bounds.include(position);
                // The camera is refitted after each added station, so after the last one the
                // bounds cover every converted position.
                mAMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngBounds(bounds.build(), getZoom()));
            }
        }

        // Routes listed earlier belong to the previously tapped station, so the list is emptied
        // and the panel collapsed.
        mRoutelst.clear();
        mLayout.setPanelHeight(0);
        mNearbyAdapter.notifyDataSetChanged();
    }

    /**
     * 获得地图缩放级别
     */
    private int getZoom() {
        try {
            if (mAMap == null || mAMap.getCameraPosition() == null) {
                return 13;
            } else {
                float zoom = mAMap.getCameraPosition().zoom;
                return (int) zoom;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 13;
    }


    private com.amap.api.maps.model.LatLng gpsToAMap(double latitude, double longitude) {
        // A new converter is built for each point, with GPS as the source type.
        CoordinateConverter converter = new CoordinateConverter(getActivity());
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new com.amap.api.maps.model.LatLng(latitude, longitude));
        return converter.convert();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards low-memory calls to the Google map view.
        mMapView.onLowMemory();
    }


}
