// Stand-in for AMap search's WeatherSearch: a city's live weather or forecast from the replacement server's /amap/weather.
package com.amap.api.services.weather;

import android.content.Context;
import android.net.Uri;

import com.amap.api.services.core.AMapRest;

public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private OnWeatherSearchListener mListener;
    private WeatherSearchQuery mQuery;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) { mListener = listener; }

    public void setQuery(WeatherSearchQuery query) { mQuery = query; }

    /** A city the server does not know gives success with no live result / no forecast days. */
    public void searchWeatherAsyn() {
        String path = "weather?city=" + Uri.encode(mQuery.getCity()) + "&type=" + mQuery.getType();
        if (mQuery.getType() == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
            AMapRest.get(path, json -> new LocalWeatherLiveResult(json == null ? null : new LocalWeatherLive(json)),
                    mListener::onWeatherLiveSearched);
        } else {
            AMapRest.get(path, json -> new LocalWeatherForecastResult(new LocalWeatherForecast(json)),
                    mListener::onWeatherForecastSearched);
        }
    }
}
