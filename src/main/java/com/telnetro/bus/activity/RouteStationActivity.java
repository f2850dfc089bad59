/*
 * Shows the stations of the route held in AppBundle as the current route, marks where buses are
 * along it, and can ring or vibrate as a bus nears the station the user picked. onCreate asks
 * mTcpRequestTask for the station list, and the replies come back through onReceive as action
 * strings. A station reply fills mStationList, which the adapter shares, and then starts a
 * 10-second Timer that asks for bus positions while the screen is resumed. Each position reply is
 * turned into per-station "at" and "to" bus counts and checked against the reminder settings, and
 * updatePrompt describes the nearest buses to the selected row. Reminder settings come from
 * PreferenceUtil and are edited in a popup, and following a route adds or removes a type-6 row in
 * the history table.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnetro.bus.R;
import com.telnetro.bus.adapter.StationAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.ADInfo;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.BusPosition;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Position;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.task.HttpRequestTask;
import com.telnetro.bus.utils.JsonUtil;
import com.telnetro.bus.utils.PreferenceUtil;
import com.telnetro.bus.utils.UiUtils;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.BadgeView;
import com.telnetro.bus.widget.CustomNumberPicker;
import com.telnetro.bus.widget.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RouteStationActivity extends BaseActivity {
	@BindView(R.id.btnTitleBack)
	ImageButton mBtnTitleBack;
	@BindView(R.id.tvTitleText)
	TextView mTvTitleText;
	@BindView(R.id.btnTitleMenu)
	ImageButton mBtnTitleMenu;
	@BindView(R.id.llShowTitleMore)
	LinearLayout mLlytShowTitleMore;
	@BindView(R.id.btnTitleMore)
	ImageButton mBtnTitleMore;
	@BindView(R.id.promptDiv)
	View mPromptDiv;
	@BindView(R.id.tvRoute)
	TextView mTvRoute;
	@BindView(R.id.ivRouteDirection)
	ImageView mIvRouteDirection;
	@BindView(R.id.tvPlanTime)
	TextView mTvPlanTime;
	@BindView(R.id.tvBeginEndTime)
	TextView mTvBeginEndTime;
	@BindView(R.id.tvFares)// 票价
	TextView mTvFares;
	@BindView(R.id.tvPromptStationCount1)
	TextView mTvPromptStationCount1;
	@BindView(R.id.tvPromptTimeAndMile1)
	TextView mTvPromptTimeAndMile1;
	@BindView(R.id.tvPromptStationCount2)
	TextView mTvPromptStationCount2;
	@BindView(R.id.tvPromptTimeAndMile2)
	TextView mTvPromptTimeAndMile2;
	@BindView(R.id.llPrompt)
	LinearLayout mLlPrompt;
	@BindView(R.id.llPrompt1)
	LinearLayout mLlPrompt1;
	@BindView(R.id.llPrompt2)
	LinearLayout mLlPrompt2;
	@BindView(R.id.tvWaitingForDeparture)
	TextView mTvWaitingForDeparture;
	@BindView(R.id.lvStation)
	ListView mLvStation;

	/**
	 * Read from AppBundle in onResume and written back to it in onPause, so AppBundle holds this
	 * value again once the screen is paused.
	 */
	private List<Route> mRouteList;
	/**
	 * Replaced by AppBundle.getCurrentRoute() in onCreate. lineReverse and the tcp0x53 reply
	 * change or swap it later, and every request and label reads this field.
	 */
	private Route mRoute = new Route();
	/**
	 * The same list object is given to StationAdapter, so it is cleared and refilled in place
	 * rather than reassigned. It is also the lock shared by the timer thread and the station
	 * reply.
	 */
	private List<Station> mStationList = new ArrayList<>();
	private StationAdapter mAdapter;
	/**
	 * True while a type-6 history row matches this route's id and direction. It decides whether
	 * the follow button inserts or deletes.
	 */
	private boolean mRouteFollow;
	private String mCurrentCity;
	private TextView mTvTips;
	private CheckBox cbAlertStation;
	private CheckBox cbAlertDistance;
	private RadioGroup rbAlert;
	/**
	 * mRemindType holds a radio button id (rbAlertBoth, rbAlertShake or rbAlertSound) rather than
	 * a small code, and mRemindStation is a count of stations from 1 to 9, as the popup picker
	 * sets it.
	 */
	private int mRemindType, mRemindStation;
	/**
	 * Kilometres as a "whole.tenth" string such as "1.0". The popup splits it on the dot, and
	 * calTimeAndMile parses it and multiplies by 1000 to compare it with metres.
	 */
	private String mRemindDistance;
	/**
	 * Change only when the popup's confirm button is pressed. Each refresh reads them to decide
	 * whether station-count or distance reminders may fire.
	 */
	private boolean mCbStation, mCbDistance;
	private TextView tvAlertStation1, tvAlertStation2, tvAlertDistance1, tvAlertDistance2, tvAlertPoint;
	/**
	 * Created on the first showPopuWindow call and reused afterwards, together with the views
	 * found inside contentView.
	 */
	private PopupWindow mPopuWindow;
	private View contentView;
	private CustomNumberPicker npStation;
	private NumberPicker npDistanceReal;
	private NumberPicker npDistanceImaginary;
	private Timer mTimer;
	private TimerTask taskFlushBus;
	/**
	 * Direction flag, 0 or 1, used only in TCP mode, where lineReverse flips it and writes it back
	 * into mRoute.
	 */
	private byte mUpAndDown;
	/**
	 * Bus number from the intent. When it is present the direction toggle is hidden, and it is
	 * sent with every position request.
	 */
	private String busNumber;
	@BindView(R.id.llAd)
	LinearLayout mLlytAd;
	@BindView(R.id.ivUnderLine)
	ImageView mIvUnderLine;
	@BindView(R.id.llytAlertSetting)
	LinearLayout mLlytAlertSetting;
	@BindView(R.id.tvRemindTips)
	TextView mTvRemindTips;
	@BindView(R.id.ivAd)
	ImageCycleView mIvAd;
	private boolean mIsShowAd;
	private BadgeView mBadge;// 圆点徽章
	/**
	 * Row to preselect from the intent extra "stationInt". -1 means no preselection.
	 */
	private int mStationPosition = 0;
	/**
	 * Loads each ad image by URL through ImageLoader. Clicks on an ad do nothing.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView);
		}

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
		}
	};
	/**
	 * Receives the reply to appStatis, which posts it with what code 6. The body is decoded and
	 * parsed as JSON, and any exception is printed rather than thrown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 6) {
					try {
						byte[] body = (byte[]) msg.obj;
						String str = new String(body);
						JSONObject jsonObject = new JSONObject(str);
						if (body != null) {
							int i = body.length;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Set only when the city's stats URL contains "appstats.aspx". Otherwise it keeps its earlier
	 * value.
	 */
	private String statsUrl;

	/**
	 * Setup runs in this order: bind views, read the intent, load the current route, request its
	 * stations, load reminder preferences, attach the adapter, apply any preselected row, draw the
	 * header, check whether the route is followed, send statistics, and finally set up the ad
	 * strip.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_station);
		ButterKnife.bind(this);
		mTvTitleText.setText(getResources().getString(R.string.route_station));
		Utils.setVisible(mLlytShowTitleMore);
		Intent intent = getIntent();
		// Read before the route is loaded, so the preselection below can be applied even before
		// any station data arrives.
		mStationPosition = intent.getIntExtra("stationInt", -1);
		busNumber = getIntent().getStringExtra("busNumber");
		if (busNumber != null && !busNumber.isEmpty()) {
			UiUtils.setInvisible(mIvRouteDirection);
		}
		// The reminder setting bar and its underline stay hidden until a station row is selected,
		// by a tap or by the intent.
		UiUtils.setGone(mLlytAlertSetting, mIvUnderLine);
		mLlytAlertSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopuWindow(view);
			}
		});

		// Without a current route, the rest of the setup is skipped. startTimer in onResume then
		// returns at once, because mStationList stays empty unless a station reply fills it.
		this.mRoute = AppBundle.getCurrentRoute();
		if (this.mRoute == null) {
			return;
		}
		String startStation = "";
		startStation = !TextUtils.isEmpty(mRoute.getStartStation()) ? mRoute.getStartStation().toString() : "";
		String endStation = "";
		endStation = !TextUtils.isEmpty(mRoute.getEndStation()) ? mRoute.getEndStation().toString() : "";
		// A circular line has equal start and end names, so reversing it would show the same stops
		// and the toggle is hidden. Two missing names also compare equal and hide it.
		if (startStation.equals(endStation)) {
			UiUtils.setInvisible(mIvRouteDirection);
		}
		boolean fromInterChange = intent.getBooleanExtra("fromQueryFragment", false);

		// The answer comes back later as the "tcp0x51" action in onReceive. Until then the list is
		// empty.
		mTcpRequestTask.tcpRequestRouteStation(mRoute);
		mUpAndDown = (byte) mRoute.getUpAndDown();

		// Defaults when nothing is saved: sound reminder, 1 station ahead, 1.0 km, station
		// reminder on, distance reminder off.
		mRemindType = PreferenceUtil.getInt("remindType", R.id.rbAlertSound);
		mRemindStation = PreferenceUtil.getInt("remindStation", 1);
		mRemindDistance = PreferenceUtil.getString("remindDistance", "1.0");
		mCbStation = PreferenceUtil.getBoolean("cbStation", true);
		mCbDistance = PreferenceUtil.getBoolean("cbDistance", false);

		this.mAdapter = new StationAdapter(this.mStationList, this);

		this.mLvStation.setAdapter(mAdapter);
		// Each tap moves the highlight, recomputes the arrival prompt for the new row, refreshes
		// the reminder summary and reveals the reminder setting bar.
		this.mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setSelectedPosition(position);
				mAdapter.notifyDataSetInvalidated();
				mLvStation.smoothScrollToPosition(position);
				updatePrompt();
				updateTvRemid();
				UiUtils.setVisible(mLlytAlertSetting, mIvUnderLine);
			}
		});

		// The selection is stored in the adapter while the list may still be empty, so the
		// highlight appears once the station reply fills it.
		if (mStationPosition != -1) {
			mAdapter.setSelectedPosition(mStationPosition);
			mAdapter.notifyDataSetInvalidated();
			updateTvRemid();
			this.mLvStation.setSelection(mStationPosition);
			this.mLvStation.setSelected(true);
			UiUtils.setVisible(mLlytAlertSetting, mIvUnderLine);
		}
		displayRoute();
		mRouteFollow = routeIsFollow();
		if (mRouteFollow)
			mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
		else
			mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
		appStatis();
		mCurrentCity = AppBundle.getCurrentCityInfo().getName();
		mIsShowAd = AppBundle.isShowAd();
		// Ads appear only for one specific city name and only while the global ad flag is on.
		if (mCurrentCity.equals("惠州公交") && mIsShowAd) {// 广告
			String currentCityLogoUrl = AppBundle.getCurrentCityInfo().getLogoUrl();
			// Falls back to the product logo URL when the city's URL is null, empty or shorter
			// than 6 characters. If the fallback fails the same test, no ads are shown.
			if (currentCityLogoUrl == null || currentCityLogoUrl.isEmpty() || currentCityLogoUrl.length() < 6) {
				currentCityLogoUrl = AppBundle.getProductLogoUrl();
			}
			if (currentCityLogoUrl == null || currentCityLogoUrl.isEmpty() || currentCityLogoUrl.length() < 6) {
				return;
			}
			// The value is a semicolon-separated list, and only the entries from index 5 onward
			// become ads, so at least 6 entries are needed. For example, 8 entries give 3 ads,
			// taken from indexes 5, 6 and 7.
			String[] adurls = currentCityLogoUrl.split(";");
			if (adurls.length < 6) {
				return;
			}
			ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
			if (adurls != null && adurls.length > 5) {
				for (int i = 5; i < adurls.length; i++) {
					ADInfo adInfo = new ADInfo();
					adInfo.setUrl(adurls[i]);
					infos.add(adInfo);
				}
			}
			mIvAd.setImageResources(infos, mAdCycleViewListener);
			Utils.setVisible(mLlytAd);
			// The badge on the ad works as a close button. It hides the ad and the badge and
			// clears AppBundle's ad flag, which is the flag onCreate checks before showing ads.
			mBadge = new BadgeView(this, mIvAd);
			mBadge.setBackgroundResource(R.mipmap.iv_close_ad);
			mBadge.show();
			mBadge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.setGone(mIvAd, mBadge);
					AppBundle.setShowAd(false);
				}
			});
		}
	}

	// 应用统计
	private void appStatis() {
		// Reports a visit to this route as JSON. Nothing is sent when there is no city or the city
		// has no stats URL.
		City currentCityInfo = AppBundle.getCurrentCityInfo();
		if (currentCityInfo == null || currentCityInfo.getAppStats().isEmpty()) {
			return;
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("sig", "");
		map.put("os", "android " + Build.VERSION.RELEASE);
		map.put("brand", Build.MODEL);// 手机品牌 型号
		map.put("city", currentCityInfo.getName());
		map.put("maptype", "AMap");// 地图类型
		map.put("appname", "掌上出行");// 应用名称
		// The route name is sent without its bracketed part, so "K5(North→South)" is reported as
		// "K5", and the direction goes in the separate upDown field.
		if (mRoute != null) {
			String lineName = processRouteName(mRoute.getLineName());// 去除中文后面的括号
			map.put("rname", lineName);
			map.put("upDown", mRoute.getUpAndDown());
		}
		map.put("appversion", Utils.getAppVersionName(this));
		map.put("imei", Utils.getTelephonyManager(this).getDeviceId());
		map.put("time", Utils.getUTCTimeStr());
		String json = JsonUtil.toJson(map);
		String appstaticFmt = currentCityInfo.getAppStats();
		// The visit endpoint is derived from the city's stats URL by swapping the page name. For
		// example, ".../appstats.aspx" becomes ".../routevisit.aspx".
		if (appstaticFmt.contains("appstats.aspx"))// 修改url
			statsUrl = appstaticFmt.replace("appstats.aspx", "routevisit.aspx");
		// The last argument, 6, is the message code that mHandler checks for when the reply
		// arrives.
		HttpRequestTask.getInstance().appStatis(mHandler, statsUrl, json, 6);
	}

	// 去除中文后面的括号
	protected String processRouteName(String oldRouteName) {
		// Returns an empty string when no city is selected. Otherwise it trims the name and cuts
		// it at the first '(', so " K5(North→South) " becomes "K5", and a name without '(' comes
		// back trimmed but otherwise unchanged.
		if (AppBundle.getCurrentCityInfo() == null) {
			return "";
		}
		oldRouteName = oldRouteName.trim();
		int indexOf = oldRouteName.indexOf('(');
		if (indexOf != -1) {
			return oldRouteName.substring(0, indexOf);
		}
		return oldRouteName;
	}

	/**
	 * stopTimer runs before startTimer so that resuming never leaves two Timers polling.
	 */
	@Override
	protected void onResume() {
		mRouteList = AppBundle.getLstLine();
		stopTimer();
		startTimer();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Any reminder sound or vibration that is running is stopped when the screen leaves the
		// foreground, along with the polling.
		stopTimer();
		this.mAppContext.stopRemind();
		AppBundle.setLstLine(mRouteList);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled again in case onPause did not run first.
		super.onDestroy();
		stopTimer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReceive(String action) {
		if (action.equals("com.telnetro.app.tcp0x51")) {
			AppBundle.setCurrentRoute(mRoute);// 站点信息查询
			// Clearing the next-trip time here keeps tcpFlushBus from showing a departure time
			// left over from an earlier route or direction.
			AppBundle.setNextBusStartTime("");// 把下趟车时间赋为空
			List<Station> stationList = AppBundle.getLstStation();
			// A null or empty station list is ignored, so the screen keeps whatever stations it
			// already showed.
			if (stationList != null && stationList.size() > 0) {
				AppBundle.setLstStation(stationList);
				// Holds the same lock as the timer task, so a poll never sees the list
				// half-cleared.
				synchronized (mStationList) {
					mStationList.clear();
					mStationList.addAll(stationList);
				}
				mAdapter.notifyDataSetChanged();
				// In TCP mode the timer is not restarted here. The "tcp0x53" branch below restarts
				// it once a matching route arrives.
				if (AppBundle.isTcp()) {
					this.mTcpRequestTask.tcpRequestClassInfo(mRoute.getLineName(), 0);
				} else {
					AppBundle.setCurrentRoute(mRoute);
					displayRoute();
					stopTimer();
					startTimer();
				}
			}
		} else if (action.equals("com.telnetro.app.tcp0x04")) {
			// The same action carries buses in two formats, so the station matching rule depends
			// on the transport mode.
			if (AppBundle.isTcp()) {

				tcpFlushBus();
			} else {
				httpFlushBus();// http
			}
		} else if (action.equals("com.telnetro.app.tcp0x54")) {
			// Only this branch refreshes the arrival prompt. The tcp0x04 branch updates the
			// station counts alone.
			jsonBus();
			updatePrompt();
			return;

		} else if (action.equals("com.telnetro.app.tcp0x53")) {
			// Looks for the entry with the same direction, route id and line name. The first match
			// replaces mRoute and restarts polling; with no match nothing changes.
			List<Route> list = AppBundle.getLstLine();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getUpAndDown() == mRoute.getUpAndDown()
						&& list.get(i).getRouteId().equals(mRoute.getRouteId())
						&& mRoute.getLineName().equals(list.get(i).getLineName())) {
					mRoute = list.get(i);
					AppBundle.setCurrentRoute(mRoute);
					displayRoute();
					stopTimer();
					startTimer();
					return;
				}
			}
		}
	}

	/**
	 * Does nothing while no stations are loaded. Otherwise the first poll runs after 1 ms and then
	 * every 10000 ms on the Timer's own thread. Each call makes a new Timer, and every caller in
	 * this class calls stopTimer first.
	 */
	public void startTimer() {
		if (mStationList == null || mStationList.size() == 0)
			return;
		mTimer = new Timer();
		taskFlushBus = new TimerTask() {
			@Override
			public void run() {
				// The station count is cast to byte for the request, so it assumes a line of at
				// most 127 stations before the value turns negative. The lock keeps a station reply
				// from clearing the list between the size and the get.
				synchronized (mStationList) {
					mTcpRequestTask.tcpRequestBusPosition(mRoute, (byte) mStationList.size(), busNumber,
							mStationList.get(mStationList.size() - 1).getStationId());
				}
			}
		};
		mTimer.schedule(taskFlushBus, 1, 10000);
	}

	/**
	 * Returns AppBundle's stored station index, or the size of the given list when the stored
	 * value is 0.
	 */
	private int getStationIndex(List<Station> list) {
		int temp = AppBundle.getStationIndex();
		if (temp == 0) {
			if (mStationList != null) {
				temp = list.size();
			}
		}
		return temp;
	}

	/**
	 * Repeated calls are harmless, because both references are nulled after being cancelled.
	 */
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (taskFlushBus != null) {
			taskFlushBus.cancel();
			taskFlushBus = null;
		}
	}

	/**
	 * Rebuilds the per-station bus counts from a JSON position reply. The counts are zeroed first
	 * so buses from the previous poll do not build up.
	 */
	public void jsonBus() {
		BusPosition busPosition = AppBundle.getBusPosition();
		if (busPosition == null) {
			return;
		}

		for (Station s : mStationList) {
			s.setToCount(0);
			s.setAtCount(0);
		}

		// staNO is 1-based, so row no - 1 is the bus's station. A bus that has left (inOut not 0)
		// is counted as heading to row no, the next station. For example, with 10 stations, staNO
		// 4 marks row 4 and staNO 10 wraps to row 0.
		for (int i = 0; i < busPosition.getCarPoses().size(); i++) {
			Position bus = busPosition.getCarPoses().get(i);
			int no = bus.getStaNO();
			if (bus.getInOut() == 0) {
				mStationList.get(no - 1).setAtCount(mStationList.get(no - 1).getAtCount() + 1);
			} else {
				if (no == mStationList.size()) {
					mStationList.get(0).setToCount(mStationList.get(0).getToCount() + 1);
				} else {
					mStationList.get(no).setToCount(mStationList.get(no).getToCount() + 1);
				}

			}
			// 选中的站上面车站拉响通知
			if (mCbStation) {
				// Rings when a bus is at or before the selected station and at most mRemindStation
				// stations ahead of it. For example, with the selection at row 6 (staNO 7) and
				// mRemindStation 2, buses with staNO 5, 6 or 7 trigger the reminder.
				if (bus.getStaNO() <= mAdapter.getSelectedPosition() + 1
						&& bus.getStaNO() + mRemindStation >= mAdapter.getSelectedPosition() + 1) {
					switch (mRemindType) {
						case R.id.rbAlertBoth:
							mAppContext.startRemind(true, true);
							break;
						case R.id.rbAlertShake:
							mAppContext.startRemind(false, true);
							break;
						case R.id.rbAlertSound:
							mAppContext.startRemind(true, false);
							break;
					}
				}
			}
		}

		// An empty next-departure time hides the plan-time label. Otherwise the label shows it.
		if (busPosition.getNdTime().isEmpty()) {
			mTvPlanTime.setVisibility(View.GONE);
		} else {
			mTvPlanTime.setVisibility(View.VISIBLE);
			mTvPlanTime.setText(getString(R.string.next_trip) + ": " + busPosition.getNdTime());
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the one or two arrival rows for the selected station. Nothing changes when there is no
	 * position data or no row is selected.
	 */
	public void updatePrompt() {

		BusPosition busPosition = AppBundle.getBusPosition();
		if (busPosition == null) {
			return;
		}

		// position is the 0-based row, while staNO is 1-based, hence the position + 1 comparisons
		// below.
		int position = mAdapter.getSelectedPosition();
		if (position == -1) {
			return;
		}
		List<Position> poslist = new ArrayList<Position>();
		for (Position bus : busPosition.getCarPoses()) {
			if (position != -1) {
				// Keeps buses before the selected station, and buses standing at it (inOut 0). A
				// bus that has already left the selected station is dropped.
				if (bus.getStaNO() <= (position + 1)) {
					if (bus.getStaNO() == (position + 1)) {
						if (bus.getInOut() == 0) {
							poslist.add(bus);
						}
					} else {
						poslist.add(bus);
					}
				}
			}
		}

		// Everything is hidden first, then only the rows that apply are shown again. With no bus
		// before the station, only the waiting-for-departure text is shown.
		UiUtils.setGone(mTvWaitingForDeparture, mLlPrompt, mLlPrompt1, mLlPrompt2, mPromptDiv);
		if (poslist.size() > 0) {
			String station = getString(R.string.station);
			String distance = getString(R.string.distance);
			// Sorted by Position's own ordering, and the first two entries fill the two prompt
			// rows.
			Collections.sort(poslist);
			if (poslist.size() == 1) {
				UiUtils.setVisible(mLlPrompt, mLlPrompt1, mTvPromptStationCount1, mTvPromptTimeAndMile1);
				// Counts the stations still to go. For example, with the selected row 7 (staNO 8)
				// and a bus at staNO 5, index is 3. 0 shows "arrived" and 1 shows "arriving", and
				// neither shows a time or distance.
				int index = position + 1 - poslist.get(0).getStaNO();
				if (index == 0) {
					mTvPromptStationCount1.setText(getString(R.string.has_arrive_station));
					UiUtils.setGone(mTvPromptTimeAndMile1);
				} else if (index == 1) {
					mTvPromptStationCount1.setText(getString(R.string.will_arrive_station));
					UiUtils.setGone(mTvPromptTimeAndMile1);
				} else {
					mTvPromptStationCount1.setText(distance + " " + index + station);
					String timeAndMile = calTimeAndMile(poslist, poslist.get(0).getStaNO(), position);
					mTvPromptTimeAndMile1.setText(timeAndMile);
				}
			} else {
				UiUtils.setVisible(mLlPrompt, mLlPrompt1, mLlPrompt2, mPromptDiv, mTvPromptStationCount1,
						mTvPromptTimeAndMile1, mTvPromptStationCount2, mTvPromptTimeAndMile2);
				int index = position + 1 - poslist.get(0).getStaNO();
				if (index == 0) {
					mTvPromptStationCount1.setText(getString(R.string.has_arrive_station));
					UiUtils.setGone(mTvPromptTimeAndMile1);
				} else if (index == 1) {
					mTvPromptStationCount1.setText(getString(R.string.will_arrive_station));
					UiUtils.setGone(mTvPromptTimeAndMile1);
				} else {
					mTvPromptStationCount1.setText(distance + " " + index + station);
					String timeAndMile = calTimeAndMile(poslist, poslist.get(0).getStaNO(), position);
					mTvPromptTimeAndMile1.setText(timeAndMile);
				}
				// The second row applies the same 0, 1 or N rule to the next bus in sorted order.
				index = position + 1 - poslist.get(1).getStaNO();

				if (index == 0) {
					mTvPromptStationCount2.setText(getString(R.string.has_arrive_station));
					UiUtils.setGone(mTvPromptTimeAndMile2);
				} else if (index == 1) {
					mTvPromptStationCount2.setText(getString(R.string.will_arrive_station));
					UiUtils.setGone(mTvPromptTimeAndMile2);
				} else {
					mTvPromptStationCount2.setText(distance + " " + index + station);
					String timeAndMile = calTimeAndMile(poslist, poslist.get(1).getStaNO(), position);
					mTvPromptTimeAndMile2.setText(timeAndMile);
				}
			}
		} else {
			UiUtils.setVisible(mLlPrompt, mTvWaitingForDeparture);
		}
	}

	/**
	 * Sums the time and distance of rows posStationId to position inclusive. Because posStationId
	 * is the bus's 1-based staNO, used as a row index it is the station after the bus. For
	 * example, a bus at staNO 5 with row 7 selected sums rows 5, 6 and 7. Any call may also start
	 * the distance reminder.
	 */
	public String calTimeAndMile(List<Position> poslist, int posStationId, int position) {
		int stationTime = 0;
		int distance = 0;
		for (int j = posStationId; j <= position; j++) {
			Station station = mStationList.get(j);
			stationTime += station.getStaHrt();
			distance += station.getStaDis();
		}
		String result = "";
		// Time of 60 s or more is shown in whole minutes by integer division, so 150 s shows as 2
		// minutes. Shorter times are shown in seconds.
		if (stationTime >= 60) {
			result += stationTime / 60 + getString(R.string.minute);
		} else {
			result += stationTime + getString(R.string.second);
		}
		result += " ";
		// Distances of 1000 m or more are shown in kilometres with one decimal, so 2300 shows as
		// "2.3". Shorter distances are shown in metres.
		if (distance >= 1000) {
			result += String.format("%.1f", (double) distance / 1000) + getString(R.string.mile);
		} else {
			result += distance + getString(R.string.mi);
		}

		result = getString(R.string.may_be) + " " + result;
		// 临近此车站多少站或多少米拉响通知
		if (mCbDistance && (distance <= Double.valueOf(mRemindDistance) * 1000)) {
			switch (mRemindType) {
				case R.id.rbAlertBoth:
					mAppContext.startRemind(true, true);
					break;
				case R.id.rbAlertShake:
					mAppContext.startRemind(false, true);
					break;
				case R.id.rbAlertSound:
					mAppContext.startRemind(true, false);
					break;
			}
		}
		return result;
	}

	/**
	 * Maps TCP bus records onto stations by comparing stationIndex values. A bus with no matching
	 * station is not counted but is still checked for the reminder.
	 */
	public void tcpFlushBus() {
		for (Station s : mStationList) {
			s.setToCount(0);
			s.setAtCount(0);
		}

		List<Bus> lstBus = AppBundle.getLstBus();
		for (Bus bus : lstBus) {
			for (int i = 0; i < mStationList.size(); i++) {
				if (bus.getStationIndex() != mStationList.get(i).getStationIndex()) {
					continue;
				}
				// A bus 100 or more from its next station counts as travelling toward the next
				// row, wrapping to row 0 after the last. A bus closer than that counts as at its
				// own station.
				if (bus.getNextStationDistance() >= 100) {
					if (i + 1 >= mStationList.size()) {
						mStationList.get(0).setToCount(mStationList.get(0).getToCount() + 1);
					} else {
						mStationList.get(i + 1).setToCount(mStationList.get(i + 1).getToCount() + 1);
					}
				} else {
					mStationList.get(i).setAtCount(mStationList.get(i).getAtCount() + 1);
				}
				break;
			}
			// 选中的站上面车站拉响通知
			if (mCbStation) {
				// Here the bus's stationIndex is compared with the 1-based selected station
				// (selected row + 1).
				if (bus.getStationIndex() <= mAdapter.getSelectedPosition() + 1
						&& bus.getStationIndex() + mRemindStation >= mAdapter.getSelectedPosition() + 1) {
					switch (mRemindType) {
						case R.id.rbAlertBoth:
							mAppContext.startRemind(true, true);
							break;
						case R.id.rbAlertShake:
							mAppContext.startRemind(false, true);
							break;
						case R.id.rbAlertSound:
							mAppContext.startRemind(true, false);
							break;
					}
				}
			}
		}

		// The next-trip time is cleared after it is shown, so the following refresh hides the
		// label again unless a new time has been stored.
		if (AppBundle.getNextBusStartTime().isEmpty()) {
			mTvPlanTime.setVisibility(View.GONE);
		} else {
			mTvPlanTime.setVisibility(View.VISIBLE);
			mTvPlanTime.setText(getString(R.string.next_trip) + ": " + AppBundle.getNextBusStartTime());
			AppBundle.setNextBusStartTime("");
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Maps HTTP bus records, whose station_no counts from the far end of the line. The matching
	 * row has stationIndex equal to size - station_no, so with 12 stations, station_no 3 matches
	 * stationIndex 9.
	 */
	public void httpFlushBus() {
		for (Station s : mStationList) {
			s.setToCount(0);
			s.setAtCount(0);
		}

		List<Bus> lstBus = AppBundle.getLstBus();
		for (Bus bus : lstBus) {
			for (int i = 0; i < mStationList.size(); i++) {
				if (mStationList.size() - bus.getStation_no() != mStationList.get(i).getStationIndex()) {
					continue;
				}
				// Both cases land on the matched row itself: stopped buses count as at it, moving
				// ones as heading to it.
				if (bus.isStop()) {
					mStationList.get(i).setAtCount(mStationList.get(i).getAtCount() + 1);
				} else {
					mStationList.get(i).setToCount(mStationList.get(i).getToCount() + 1);
				}
				break;
			}
			// 选中的站上面车站拉响通知
			if (mCbStation) {
				// Unlike the TCP path, stationIndex is compared with the 0-based selected row,
				// without the + 1.
				if (bus.getStationIndex() <= mAdapter.getSelectedPosition()
						&& bus.getStationIndex() + mRemindStation >= mAdapter.getSelectedPosition()) {
					switch (mRemindType) {
						case R.id.rbAlertBoth:
							mAppContext.startRemind(true, true);
							break;
						case R.id.rbAlertShake:
							mAppContext.startRemind(false, true);
							break;
						case R.id.rbAlertSound:
							mAppContext.startRemind(true, false);
							break;
					}
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	// 单引号转义，避免拼接SQL时被注入
	private static String escapeSql(String value) {
		// Doubling each quote, so O'Neil becomes O''Neil, keeps a value inside the quoted '%s'
		// fields of the history statements. A null value passes through, and String.format then
		// writes it as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Back stops polling before finishing. The follow button toggles a type-6 history row, the
	 * same type routeIsFollow queries. The direction icon reverses the line.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btnTitleBack) {
			stopTimer();
			finish();
		} else if (v.getId() == R.id.btnTitleMore) {// 关注该线路
			String sql;
			if (mRouteFollow) {
				// The delete matches on route id, type and direction, so only this direction is
				// unfollowed.
				sql = String.format("delete from history where route_id='%s' and type=6 and upordown=%d",
						escapeSql(mRoute.getRouteId()), mRoute.getUpAndDown());
				mDBHelper.ExecuteSql(sql);
				mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
				mRouteFollow = false;
				Utils.show(this, getString(R.string.cancel_attention));
			} else {
				sql = String.format(
						"insert into history"
								+ "(type, route_id, route_name, upordown, begin_station, end_station, begin_time, end_time,city_name) "
								+ "values(6, '%s', '%s', %d, '%s', '%s', '%s', '%s','%s')",
						escapeSql(mRoute.getRouteId()), escapeSql(mRoute.getLineName()), mRoute.getUpAndDown(),
						escapeSql(mRoute.getStartStation()), escapeSql(mRoute.getEndStation()),
						escapeSql(mRoute.getStartTime()), escapeSql(mRoute.getEndTime()), escapeSql(mCurrentCity));
				DBHelper.getInstance().ExecuteSql(sql);
				mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
				mRouteFollow = true;
				Utils.show(this, getString(R.string.attention_success));
			}
		} else if (v.getId() == R.id.ivRouteDirection) {// 更换方向
			lineReverse();
		}
	}

	/**
	 * Stops polling first. Polling resumes when the station reply for the new direction comes back
	 * through onReceive.
	 */
	public void lineReverse() {// 在站点界面更换方向
		stopTimer();
		if (AppBundle.isTcp()) {
			// In TCP mode the direction is the 0/1 flag, and the follow icon is checked again
			// because following is stored per direction.
			if (mUpAndDown == 0)
				mUpAndDown = 1;
			else
				mUpAndDown = 0;// 方向切换
			mRoute.setUpAndDown(mUpAndDown);
			this.mTcpRequestTask.tcpRequestRouteStation(mRoute);
			mRouteFollow = routeIsFollow();
			if (mRouteFollow)
				mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
			else
				mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
		} else {
			String oldRouteId = mRoute.getRouteId();
			// In HTTP mode the last character of the route id encodes the direction: '0' becomes
			// '1' and anything else becomes '0'. For example, "1230" becomes "1231".
			char flag = oldRouteId.charAt(oldRouteId.length() - 1);
			String routeId = oldRouteId.substring(0, oldRouteId.length() - 1);
			routeId = (flag == '0') ? (routeId + "1") : (routeId + "0");
			String oldStartStation = mRoute.getStartStation();
			mRoute.setRouteId(routeId);
			mRoute.setStartStation(mRoute.getEndStation());
			mRoute.setEndStation(oldStartStation);
			String routeName = mRoute.getLineName();
			// Only names with a bracket are rewritten, so "K5(A→B)" becomes "K5(B→A)" after the
			// swap above. Names without '(' keep their text.
			int lBraceIndex = routeName.indexOf('(');
			if (lBraceIndex != -1) {
				routeName = routeName.substring(0, lBraceIndex);
				routeName += "(" + mRoute.getStartStation() + "→" + mRoute.getEndStation() + ")";
				mRoute.setLineName(routeName);
			}
			// Statistics are sent again, now with the reversed route, before the new stations are
			// requested.
			appStatis();
			this.mTcpRequestTask.tcpRequestRouteStation(mRoute);

		}

	}

	/**
	 * Draws the header: fare, route title and first/last trip times. When the title needs a city
	 * and none is set, it returns early and leaves the trip times unchanged.
	 */
	public void displayRoute() {
		// 初末班车时间，票价，线路名称
		String strBeginTime = mRoute.getStartTime();
		String strEndTime = mRoute.getEndTime();
		String strRoute = mRoute.getLineName();
		// 票价
		if (mRoute.getMinticketprice() != 0) {
			Utils.setVisible(mTvFares);
			if (mRoute.getMinticketprice() == mRoute.getMaxticketprice()) {
				mTvFares.setText(String.format(getString(R.string.ticket_price1),
						mRoute.getMinticketprice() / 10));
			} else {
				mTvFares.setText(String.format(getString(R.string.ticket_price2),
						mRoute.getMinticketprice() / 10,
						mRoute.getMaxticketprice() / 10));
			}
		} else {
			Utils.setGone(mTvFares);
		}
		// When the name already contains the searched-for character, it is shown unchanged.
		// Otherwise a "(start->end)" suffix built from the route's stations is added.
		int pos = strRoute.indexOf(8594);
		if (pos != -1) {
			mTvRoute.setText(strRoute);
		} else {
			City currentCity = AppBundle.getCurrentCityInfo();
			if (currentCity == null)
				return;
			if (currentCity.getName().equals("利川公交")) {
				if (pos != -1) {
					strRoute = strRoute.substring(0, pos);
				}
				strRoute += "(" + mRoute.getStartStation() + "->" + mRoute.getEndStation() + ")";
				mTvRoute.setText(strRoute);
			} else {
				String name = mRoute.getLineName();
				name += "(" + mRoute.getStartStation() + "->" + mRoute.getEndStation() + ")";
				mTvRoute.setText(name);// 加文字
			}
		}

		// 初末班车
		if (strBeginTime != null && strEndTime != null) {
			mTvBeginEndTime.setVisibility(View.VISIBLE);
			mTvBeginEndTime
					.setText(getResources().getString(R.string.first_last_trip) + ": " + strBeginTime + "--" + strEndTime);
		} else {
			mTvBeginEndTime.setVisibility(View.GONE);
		}
	}

	/**
	 * Scans the followed-route rows for one with the same route id and direction. A null query
	 * result counts as not followed.
	 */
	public boolean routeIsFollow() {
		List<History> histories = mDBHelper.QueryHistory(6);
		if (histories == null)
			return false;
		for (int i = 0; i < histories.size(); i++) {
			History h = histories.get(i);
			if (mRoute.getRouteId().equals(h.getRouteId()) && mRoute.getUpAndDown() == h.getUpOrDown()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shared by both checkboxes in the popup and sends each click to that box's enable/disable
	 * handler.
	 */
	private View.OnClickListener mCheckChangeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == cbAlertStation) {
				onClickStation();
			} else if (v == cbAlertDistance) {
				onClickDistance();
			}
		}
	};

	/**
	 * Unchecking only disables the picker and leaves the label colours as they were.
	 */
	private void onClickStation() {
		if (cbAlertStation.isChecked()) {
			UiUtils.setEnable(npStation);
			tvAlertStation1.setTextColor(0xff34BFA2);
			tvAlertStation2.setTextColor(getResources().getColor(R.color.dialobo_title));
		} else {
			UiUtils.setDisable(npStation);
		}
	}

	/**
	 * Enables or disables both distance pickers, the whole part and the tenths, together with
	 * their label colours.
	 */
	private void onClickDistance() {
		if (cbAlertDistance.isChecked()) {
			tvAlertDistance1.setTextColor(0xff34BFA2);
			tvAlertDistance2.setTextColor(getResources().getColor(R.color.dialobo_title));
			tvAlertPoint.setTextColor(getResources().getColor(R.color.dialobo_title));
			UiUtils.setEnable(npDistanceReal, npDistanceImaginary);
		} else {
			tvAlertDistance1.setTextColor(getResources().getColor(R.color.dialobo_normal));
			tvAlertDistance2.setTextColor(getResources().getColor(R.color.dialobo_normal));
			tvAlertPoint.setTextColor(getResources().getColor(R.color.dialobo_normal));
			UiUtils.setDisable(npDistanceReal, npDistanceImaginary);
		}
	}

	/**
	 * The popup views are inflated once, but every call re-applies the listeners and the current
	 * values, so reopening it reflects the latest settings.
	 */
	private void showPopuWindow(View v) {
		if (mPopuWindow == null) {
			contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_remind, null);
			rbAlert = (RadioGroup) contentView.findViewById(R.id.rbAlert);
			mTvTips = (TextView) contentView.findViewById(R.id.tvTips);
			mTvTips.setText(getString(R.string.arrive_station_tips));

			tvAlertStation1 = (TextView) contentView.findViewById(R.id.tvAlertStation1);
			tvAlertStation2 = (TextView) contentView.findViewById(R.id.tvAlertStation2);
			tvAlertDistance1 = (TextView) contentView.findViewById(R.id.tvAlertDistance1);
			tvAlertDistance2 = (TextView) contentView.findViewById(R.id.tvAlertDistance2);
			tvAlertPoint = (TextView) contentView.findViewById(R.id.tvAlertPoint);

			cbAlertStation = (CheckBox) contentView.findViewById(R.id.cbAlertStation);
			cbAlertDistance = (CheckBox) contentView.findViewById(R.id.cbAlertDistance);

			npStation = (CustomNumberPicker) contentView.findViewById(R.id.npStation);
			npDistanceReal = (NumberPicker) contentView.findViewById(R.id.npDistanceReal);
			npDistanceImaginary = (NumberPicker) contentView.findViewById(R.id.npDistanceImaginary);
			mPopuWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		// A background drawable together with outside-touchable lets a tap outside the popup close
		// it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopuWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window while the popup is open. The dismiss listener sets the alpha
		// back to 1.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		mPopuWindow.setFocusable(true);
		mPopuWindow.setOutsideTouchable(true);
		mPopuWindow.showAtLocation((View) findViewById(R.id.llytHomelineLive), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		mPopuWindow.update();
		mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});

		// The reminder type, station count and distance fields update on every change, before
		// confirm is pressed, so a popup dismissed without confirming still changes what the next
		// refresh uses. Only the checkbox flags and the saved preferences wait for confirm.
		rbAlert.check(mRemindType);
		rbAlert.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mRemindType = checkedId;
			}
		});
		npStation.setMinValue(1);
		npStation.setMaxValue(9);
		npStation.setValue(mRemindStation);
		// The saved distance is split into a whole part from 0 to 5 and a tenth from 0 to 9, so
		// the pickers cover 0.0 to 5.9 km. For example, "1.0" sets them to 1 and 0.
		String[] split = mRemindDistance.split("\\.");
		npDistanceReal.setMinValue(0);
		npDistanceReal.setMaxValue(5);

		npDistanceImaginary.setMinValue(0);
		npDistanceImaginary.setMaxValue(9);
		npDistanceReal.setValue(Integer.parseInt(split[0]));
		npDistanceImaginary.setValue(Integer.parseInt(split[1]));

		// All pickers start disabled. onClickStation and onClickDistance below then enable them
		// again to match the saved checkbox states.
		UiUtils.setDisable(npStation, npDistanceReal, npDistanceImaginary);

		tvAlertStation1.setText(mRemindStation + "");
		tvAlertDistance1.setText(mRemindDistance);
		cbAlertStation.setOnClickListener(mCheckChangeListener);
		cbAlertDistance.setOnClickListener(mCheckChangeListener);
		npStation.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mRemindStation = newVal;
				tvAlertStation1.setText(Integer.toString(newVal));
			}
		});
		npDistanceReal.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Rebuilds the "whole.tenth" string from both pickers, so 2 and 5 give "2.5".
				mRemindDistance = String.format("%d.%d", newVal, npDistanceImaginary.getValue());
				tvAlertDistance1.setText(mRemindDistance);
			}
		});
		npDistanceImaginary.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mRemindDistance = String.format("%d.%d", npDistanceReal.getValue(), newVal);
				tvAlertDistance1.setText(mRemindDistance);
			}
		});

		cbAlertStation.setChecked(mCbStation);
		cbAlertDistance.setChecked(mCbDistance);
		onClickStation();
		onClickDistance();

		Button bSure = (Button) contentView.findViewById(R.id.btn_diabolo_sure);
		bSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Confirm copies the checkbox states into the fields, saves all five settings and
				// refreshes the summary text.
				mPopuWindow.dismiss();
				mCbStation = cbAlertStation.isChecked();
				mCbDistance = cbAlertDistance.isChecked();
				PreferenceUtil.commitInt("remindType", mRemindType);
				PreferenceUtil.commitInt("remindStation", mRemindStation);
				PreferenceUtil.commitBoolean("cbStation", mCbStation);
				PreferenceUtil.commitBoolean("cbDistance", mCbDistance);
				PreferenceUtil.commitString("remindDistance", mRemindDistance);
				updateTvRemid();
			}
		});
	}

	// 设置提醒小字条
	public void updateTvRemid() {
		// Builds the short summary under the list: the reminder kind, with any id other than the
		// three radio buttons shown as mute, then the station count only when the station reminder
		// is on. The distance setting is not included.
		StringBuilder builder = new StringBuilder();
		switch (mRemindType) {
			case R.id.rbAlertBoth:
				builder.append(getResources().getString(R.string.ring_vibration));
				break;
			case R.id.rbAlertShake:
				builder.append(getResources().getString(R.string.vibration));
				break;
			case R.id.rbAlertSound:
				builder.append(getResources().getString(R.string.ring));
				break;
			default:
				builder.append(getResources().getString(R.string.mute));
				break;
		}
		if (mCbStation) {
			builder.append("/");
			builder.append(String.format(getResources().getString(R.string.stop_near), mRemindStation));
		}
		mTvRemindTips.setText(builder);
	}
}
