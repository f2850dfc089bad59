// Stand-in for AMap's AMapLocationListener: a position (or an error) arrived.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
