// Stand-in for AMap's AMapLocationClient: a device that reports the position the host set, on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static AMapLocation sPosition;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) mListener.onLocationChanged(locate());
            if (!mOption.isOnceLocation()) mHandler.postDelayed(this, mOption.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** Stand-in only: the device's position; null = none, so locating fails with error code 13. */
    public static synchronized void setDevicePosition(AMapLocation position) { sPosition = position; }

    /**
     * getLastKnownLocation also builds its result here, so it never returns null in this stub;
     * AMap's returns null without a cached fix.
     */
    private static synchronized AMapLocation locate() {
        return sPosition != null ? new AMapLocation(sPosition) : new AMapLocation(13, "no position available");
    }

    public void setLocationOption(AMapLocationClientOption option) { mOption = option; }

    public void setLocationListener(AMapLocationListener listener) { mListener = listener; }

    public void startLocation() {
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void stopLocation() { mHandler.removeCallbacks(mTick); }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    /** The device's current position, or an AMapLocation carrying the error code when it has none. */
    public AMapLocation getLastKnownLocation() { return locate(); }
}
