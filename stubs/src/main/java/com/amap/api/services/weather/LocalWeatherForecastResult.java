// Stand-in for AMap search's LocalWeatherForecastResult: the forecast found.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    private final LocalWeatherForecast mForecast;

    LocalWeatherForecastResult(LocalWeatherForecast forecast) { mForecast = forecast; }

    public LocalWeatherForecast getForecastResult() { return mForecast; }
}
