/*
 * Wraps one AMap location client as a process-wide singleton that, once started, reports a
 * high-accuracy position with address every 10 seconds. Each client callback becomes a
 * PositionEntity handed to the listener set through setOnLocationGetListener, so that listener
 * must be set before startLocate. getLastLocation reads the client's cached fix on demand instead,
 * and onDestroy releases the client and clears the singleton so the next getInstance builds a
 * fresh one.
 */
package com.telnetro.bus.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telnetro.bus.bean.PositionEntity;
import com.telnetro.bus.task.OnLocationGetListener;
import com.telnetro.bus.utils.StringUtils;

public class LocationTask implements AMapLocationListener,OnLocationGetListener{
    /**
     * Shared instance, created by getInstance and reset to null by onDestroy.
     */
    private static LocationTask mLocationTask;
    private PositionEntity entity;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient=null;
    private AMapLocationClientOption locationOption = null;
    private OnLocationGetListener mOnLocationGetListener;
    public void setOnLocationGetListener(OnLocationGetListener li){
        mOnLocationGetListener=li;
    }
    /**
     * Private so instances come only from getInstance; registers this object as the client's
     * callback and hands it the option set built here.
     */
    private LocationTask(Context c)
    {

        locationClient = new AMapLocationClient(c);
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        //该方法默认为false。
        locationOption.setNeedAddress(true);//设置获取地址
        locationOption.setOnceLocation(false);

        //设置定位回调监听
        locationClient.setLocationListener(this);
        //设置是否强制刷新WIFI，默认为true，强制刷新。
        locationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        locationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms，最低1000ms
        locationOption.setInterval(10000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }
    /**
     * Lazy singleton: the Context is used only on the first call, or the first after onDestroy;
     * later calls return the existing instance and ignore it.
     */
    public static LocationTask getInstance(Context c) {
        if (mLocationTask == null) {
            mLocationTask = new LocationTask(c);
        }
        return mLocationTask;
    }
    public void startLocate(){

        locationClient.startLocation();

    }
    public void stopLocate(){
        locationClient.stopLocation();
    }
    public void onDestroy(){
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        mLocationTask = null;
    }
    @Override
    public void onLocationGet(PositionEntity position) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            //解析定位结果
            int errorCode=location.getErrorCode();
            // A non-zero error code means this fix failed, so the client's cached last known
            // location is used instead; if there is none the callback ends without notifying the
            // listener.
            if (errorCode != 0) {

                location = locationClient.getLastKnownLocation();
                if (location == null) return;
            }
            entity = new PositionEntity();
            entity.latitue = location.getLatitude();
            entity.longitude = location.getLongitude();
            entity.city=location.getCity();
            entity.direction=location.getBearing();
            entity.speed=location.getSpeed();
            entity.time=location.getTime();
            entity.code=location.getAdCode();
            // The address is set only from a non-empty POI name; otherwise the entity keeps
            // whatever default PositionEntity gives it.
            if (!StringUtils.isEmpty(location.getPoiName())){
                entity.address=location.getPoiName();
            }
            String mCity =  location.getCity();
            String mDistrict = location.getDistrict();
            String mStreet = location.getStreet();
            // Snippet is the plain concatenation of city, district and street, with no separator.
            entity.snippet=mCity+mDistrict+mStreet;
            mOnLocationGetListener.onLocationGet(entity);
        }
    }
    public PositionEntity getLastLocation(){
        // Returns null once onDestroy has released the client, or when no fix is cached.
        AMapLocation location = locationClient == null ? null : locationClient.getLastKnownLocation();
        if (location == null) return null;
        PositionEntity lastLocation=new PositionEntity();
        lastLocation.latitue = location.getLatitude();
        lastLocation.longitude = location.getLongitude();
        lastLocation.direction=location.getBearing();
        lastLocation.speed=location.getSpeed();
        lastLocation.time=location.getTime();
        lastLocation.code=location.getAdCode();
        // Unlike onLocationChanged, this copies the full address rather than the POI name and
        // leaves city and snippet unset.
        if (!TextUtils.isEmpty(location.getAddress())){
            lastLocation.address=location.getAddress();
        }
        return lastLocation;
    }
}
