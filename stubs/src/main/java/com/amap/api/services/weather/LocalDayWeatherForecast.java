// Stand-in for AMap search's LocalDayWeatherForecast: one forecast day (week "1".."7").
package com.amap.api.services.weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only date, week and the two temperatures are kept; AMap's class also gives day and night weather
 * and wind.
 */
public class LocalDayWeatherForecast {
    private final String mDate, mWeek, mDayTemp, mNightTemp;

    LocalDayWeatherForecast(JSONObject o) throws JSONException {
        mDate = o.getString("date");
        mWeek = o.getString("week");
        mDayTemp = o.getString("dayTemp");
        mNightTemp = o.getString("nightTemp");
    }

    public String getDate() { return mDate; }

    public String getWeek() { return mWeek; }

    public String getDayTemp() { return mDayTemp; }

    public String getNightTemp() { return mNightTemp; }
}
