// Stand-in for AMap search's LocalWeatherLiveResult: the live weather found, or null.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private final LocalWeatherLive mLive;

    LocalWeatherLiveResult(LocalWeatherLive live) { mLive = live; }

    public LocalWeatherLive getLiveResult() { return mLive; }
}
