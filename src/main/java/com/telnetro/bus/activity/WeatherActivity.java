/*
 * Shows live weather and a multi-day forecast for the city where the device currently is. Each
 * onResume starts LocationTask and shows a loading dialog. When a position arrives, onLocationGet
 * fires two asynchronous AMap weather searches for its city, one live and one forecast. Each
 * search callback dismisses the dialog and fills its own views. The forecast is formatted into one
 * text block by fillforecast. onDestroy stops locating.
 */
package com.telnetro.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.PositionEntity;
import com.telnetro.bus.location.LocationTask;
import com.telnetro.bus.task.OnLocationGetListener;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.dialog.LoadDialog;

import java.util.List;

public class WeatherActivity extends BaseActivity implements
		WeatherSearch.OnWeatherSearchListener, OnLocationGetListener{
	
	@BindView(R.id.tvTitleText) TextView mTvTitle;
	@BindView(R.id.ll_ww_weather) LinearLayout mLlWwWeather;
	@BindView(R.id.tv_weather_forcast) TextView mTvWeatherForcast;
	@BindView(R.id.tv_city) TextView mTvCity;
	@BindView(R.id.tv_tempreature) TextView mTvTempreature;
	@BindView(R.id.tv_wind_humidity) TextView mTvWindHumidity;
	@BindView(R.id.tv_weather) TextView mTvWeather;
	/**
	 * Both queries overwrite these fields. Each search object has its own listener set to this
	 * activity, so both callbacks still arrive.
	 */
	private WeatherSearchQuery mquery;
	private WeatherSearch mweathersearch;
	private LocalWeatherForecast weatherforecast;
	private List<LocalDayWeatherForecast> forecastlist = null;

    private LocationTask mLocationTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		ButterKnife.bind(this);
		mTvTitle.setText(getString(R.string.traffic_indicator));

        // A shared LocationTask, with this activity registered to receive positions.
        mLocationTask = LocationTask.getInstance(this);
        mLocationTask.setOnLocationGetListener(this);
	}


	private void queryWeatherLive(String city){
		mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
		mweathersearch=new WeatherSearch(this);
		mweathersearch.setOnWeatherSearchListener(this);
		mweathersearch.setQuery(mquery);
		mweathersearch.searchWeatherAsyn(); //异步搜索
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Locating restarts and the dialog reappears on every resume, including a return from
		// another screen.
		mLocationTask.startLocate();
		LoadDialog.show(this, getString(R.string.please_wait));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationTask.stopLocate();
	}


	private void queryWeatherForcast(String city){
		mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST);//检索参数为城市和天气类型，实时天气为1、天气预报为2
		mweathersearch=new WeatherSearch(this);
		mweathersearch.setOnWeatherSearchListener(this);
		mweathersearch.setQuery(mquery);
		mweathersearch.searchWeatherAsyn(); //异步搜索
	}


	/**
	 * The dialog is dismissed on any result code, but the views change only on success. A failed
	 * code shows no message. Example wind line: weather "晴", direction "东", power "3", humidity
	 * "40" gives "晴 东风3级 湿度40%"; the doubled percent sign prints a single percent sign.
	 */
	@Override
	public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {

		LoadDialog.dismiss(this);

		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {

				LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();

				mTvCity.setText(weatherlive.getCity());
				mTvTempreature.setText(String.format("%s°",weatherlive.getTemperature()));
				mTvWindHumidity.setText(
						String.format("%s %s风%s级 湿度%s%%",
						weatherlive.getWeather(), weatherlive.getWindDirection(),
								weatherlive.getWindPower(),
								weatherlive.getHumidity()));
			} else {
				Utils.show(this, "无结果");
			}
		}
	}

	@Override
	public void onWeatherForecastSearched(
			LocalWeatherForecastResult weatherForecastResult, int rCode) {
		LoadDialog.dismiss(this);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// Requires a non-empty day list before calling fillforecast, which iterates it without
			// checking.
			if (weatherForecastResult != null && weatherForecastResult.getForecastResult() != null
				&& weatherForecastResult.getForecastResult().getWeatherForecast() != null
				&& weatherForecastResult.getForecastResult().getWeatherForecast().size() > 0 ) {
				weatherforecast  = weatherForecastResult.getForecastResult();
				forecastlist = weatherforecast.getWeatherForecast();
				fillforecast();//填入预测天气
			} else {
				Utils.show(this, "无结果");
				
			}
		}
		
	}
	/**
	 * Builds one line per day with the date, the weekday name and the day/night temperatures. Week
	 * values 1 to 7 map to Monday to Sunday. Any other number leaves week null, and "null" is
	 * printed. A non-numeric week string throws inside the loop and is caught, so the forecast
	 * text stays unchanged.
	 */
	private void fillforecast() {
		try {
			String str = "";
			for (int i = 0; i < forecastlist.size(); i++) {
				LocalDayWeatherForecast forecast = forecastlist.get(i);
				String week = null;
				switch (Integer.valueOf(forecast.getWeek())) {
					case 1:
						week = "周一";
						break;
					case 2:
						week = "周二";
						break;
					case 3:
						week = "周三";
						break;
					case 4:
						week = "周四";
						break;
					case 5:
						week = "周五";
						break;
					case 6:
						week = "周六";
						break;
					case 7:
						week = "周日";
						break;
				}

				// The day temperature is left-aligned and the night temperature right-aligned,
				// each to width 3. Day "25" and night "8" give "25°/ 8°".
				String tempreature = String.format("%-3s/%3s",
						forecast.getDayTemp() + "°",
						forecast.getNightTemp() + "°");
				str += String.format("\n%s       %s       %s\n",
						Utils.formatDate(forecast.getDate()),
						week,
						tempreature);
			}
			mTvWeatherForcast.setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onLocationGet(PositionEntity currentPosition) {
        // Both searches use the same located city. Their callbacks may arrive in either order.
        queryWeatherLive(currentPosition.city);
        queryWeatherForcast(currentPosition.city);
    }

	@OnClick(R.id.btnTitleBack)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnTitleBack:
				finish();
				break;
		}
	}

}
