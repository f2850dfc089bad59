// Stand-in for AMap's AMapLocation: a position with the address bits AMap adds, or an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String mCity = "", mAdCode = "", mDistrict = "", mStreet = "", mPoiName = "", mErrorInfo = "success";
    private int mErrorCode;

    /** Stand-in only: a device position for AMapLocationClient.setDevicePosition. */
    public AMapLocation(double latitude, double longitude, String city, String adCode,
                        String district, String street, String poiName) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        mCity = city;
        mAdCode = adCode;
        mDistrict = district;
        mStreet = street;
        mPoiName = poiName;
    }

    AMapLocation(AMapLocation p) {
        super(p);
        mCity = p.mCity;
        mAdCode = p.mAdCode;
        mDistrict = p.mDistrict;
        mStreet = p.mStreet;
        mPoiName = p.mPoiName;
        setTime(System.currentTimeMillis());
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
        setTime(System.currentTimeMillis());
    }

    public int getErrorCode() { return mErrorCode; }

    public String getErrorInfo() { return mErrorInfo; }

    public String getCity() { return mCity; }

    public String getAdCode() { return mAdCode; }

    public String getDistrict() { return mDistrict; }

    public String getStreet() { return mStreet; }

    public String getPoiName() { return mPoiName; }

    /**
     * This stub joins city, district, street and POI name with no separators, whereas AMap returns
     * the address string it stores through setAddress.
     */
    public String getAddress() { return mCity + mDistrict + mStreet + mPoiName; }
}
