// Stand-in for AMap search's LocalWeatherLive: a city's weather now.
package com.amap.api.services.weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps six of AMap's fields; the province, adcode and report time that AMap's LocalWeatherLive
 * also returns are not kept here.
 */
public class LocalWeatherLive {
    private final String mCity, mTemperature, mWeather, mWindDirection, mWindPower, mHumidity;

    LocalWeatherLive(JSONObject o) throws JSONException {
        mCity = o.getString("city");
        mTemperature = o.getString("temperature");
        mWeather = o.getString("weather");
        mWindDirection = o.getString("windDirection");
        mWindPower = o.getString("windPower");
        mHumidity = o.getString("humidity");
    }

    public String getCity() { return mCity; }

    public String getTemperature() { return mTemperature; }

    public String getWeather() { return mWeather; }

    public String getWindDirection() { return mWindDirection; }

    public String getWindPower() { return mWindPower; }

    public String getHumidity() { return mHumidity; }
}
