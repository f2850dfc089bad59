// Stand-in for AMap search's LocalWeatherForecast: a city's forecast days (none for an unknown city).
package com.amap.api.services.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocalWeatherForecast {
    private final List<LocalDayWeatherForecast> mDays = new ArrayList<>();

    LocalWeatherForecast(JSONObject json) throws JSONException {
        JSONArray casts = json == null ? new JSONArray() : json.getJSONArray("casts");
        for (int i = 0; i < casts.length(); i++) mDays.add(new LocalDayWeatherForecast(casts.getJSONObject(i)));
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() { return mDays; }
}
