// Stand-in for AMap's AMapLocationClientOption: how often to locate; the other choices do not apply to the stand-in.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Only Hight_Accuracy exists here; the AMap enum also offers Battery_Saving and
     * Device_Sensors.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    private long mInterval = 2000;
    private boolean mOnce;

    public AMapLocationClientOption setInterval(long interval) { mInterval = interval; return this; }

    public long getInterval() { return mInterval; }

    public AMapLocationClientOption setOnceLocation(boolean once) { mOnce = once; return this; }

    public boolean isOnceLocation() { return mOnce; }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }

    public AMapLocationClientOption setNeedAddress(boolean need) { return this; }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) { return this; }

    public AMapLocationClientOption setMockEnable(boolean enable) { return this; }
}
