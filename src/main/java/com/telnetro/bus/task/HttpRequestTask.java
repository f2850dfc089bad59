/*
 * Turns bus data queries into HttpUtil.get calls, forwarding the caller's Handler and resultCode
 * unchanged with each request. Access goes through a lazily created shared instance;
 * destroyInstance clears it, so the next getInstance builds a fresh one. The line and station
 * searches send lat, lon and range to search endpoints under ptgjbus/ptgjbus. askAllCity uses the
 * URL from AppBundle with no parameters, and appStatis hands a URL and JSON string straight to
 * HttpUtil.
 */
package com.telnetro.bus.task;

import android.os.Handler;
import android.util.Log;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

@SuppressWarnings("deprecation")
public class HttpRequestTask {
	// *****************************UI View Index************************************* //
	public static final int UI_OBTAIN_BUS = 1011;
	/**
	 * These codes are not read inside this class; callers may pass them as resultCode.
	 */
	public static final int UI_OBTAIN_CONDITION_LINES = 1012;
	public static final int UI_OBTAIN_CONDITION_STATIONS = 1013;

	/**********************************Attributes***********************************/
	public static HttpRequestTask sInstance;

	/**********************************应用统计***********************************/
	public void appStatis(Handler handler, String url, String json, int resultCode) {
		HttpUtil.appStatis(url, json, handler, resultCode);
	}

	/**********************************ACCESS***********************************/
	public static HttpRequestTask getInstance() {
		if (sInstance == null) {
			sInstance = new HttpRequestTask();
		}
		return sInstance;
	}

	public static synchronized void destroyInstance() {
		if (sInstance != null) {
			sInstance = null;
		}
	}

	public void askAllCity(Handler handler, int resultCode){
		Log.d("Bus", "==== > askAllCity!!!");
		HttpUtil.get(AppBundle.getCityUrl(), null, null, handler, resultCode);
	}
	
	public void askLineStatus(Handler handler, int resultCode, String lineId, int stationId, int linePassNo){
		RequestParams params = new RequestParams();
		params.put("line_id", lineId);
		params.put("station_id", stationId);
		// linePassNo is sent under the name station_no, alongside line_id and station_id.
		params.put("station_no", linePassNo);
		HttpUtil.get("/line_station.xml","ptgjbus/ptgjbus", params, handler, resultCode);
	}

	public void askConditionLines(Handler handler, int resultCode, double lat, double lng, int range) {
		RequestParams params = new RequestParams();
		params.put("lat", lat);
		params.put("lon", lng);
		params.put("range", range);
		HttpUtil.get("/search/line.xml", "ptgjbus/ptgjbus", params, handler, resultCode);
	}

	public void askConditionStations(Handler handler, int resultCode, double lat, double lng, int range) {
		RequestParams params = new RequestParams();
		params.put("lat", lat);
		params.put("lon", lng);
		params.put("range", range);
		HttpUtil.get("/search/station.xml", "ptgjbus/ptgjbus", params, handler, resultCode);
	}

	/**
	 * Hits the same line search endpoint as askConditionLines, but sends the line id as query
	 * instead of coordinates and range.
	 */
	public void askRoute(Handler handler, int resultCode, String lineId) {
		RequestParams params = new RequestParams();
		params.put("query", lineId);
		HttpUtil.get("/search/line.xml", "ptgjbus/ptgjbus", params, handler, resultCode);
	}
}
