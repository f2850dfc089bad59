/*
 * The main tabbed screen of a bus app. It builds four fragment tabs and loads the saved default
 * city. When online, it either fetches the city list or, if a city is already known, reports usage
 * statistics and checks for a newer app version; when offline, it waits for a connectivity
 * broadcast before doing so. Network replies come back as messages to mHandler, which chains them:
 * city data leads to statistics and the version check, a newer version leads to a prompt, and
 * acceptance leads to the upgrade. While resumed, it routes TcpRequestTask event strings to the
 * fragment at a fixed tab index. A location fix whose area code matches another known city offers
 * a switch, which commits the city and closes the screen.
 */
package com.telnetro.bus.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaeger.library.StatusBarUtil;
import com.alrato.wuzhongbudeng.util.MySharedPreferencesUtil;
import com.telnetro.bus.R;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.base.BaseFragment;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.OperatingLine;
import com.telnetro.bus.bean.PositionEntity;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.onReceiveListener;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.fragment.FollowFragment;
import com.telnetro.bus.fragment.MeFragment;
import com.telnetro.bus.fragment.NearbyFragment;
import com.telnetro.bus.fragment.QueryFragment;
import com.telnetro.bus.location.LocationTask;
import com.telnetro.bus.net.Apk;
import com.telnetro.bus.task.HttpRequestTask;
import com.telnetro.bus.task.OnLocationGetListener;
import com.telnetro.bus.task.TcpRequestTask;
import com.telnetro.bus.update.UpdateManager;
import com.telnetro.bus.utils.HttpRequestUtil;
import com.telnetro.bus.utils.JsonUtil;
import com.telnetro.bus.utils.ParseXmlService;
import com.telnetro.bus.utils.PreferenceUtil;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.dialog.LzNewDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.net.telnet.TelnetClient;

/**
 * Acts as both the TcpRequestTask receive listener and the LocationTask location listener. Both
 * callbacks work on the tab fragments and the static AppBundle state.
 */
public class MainActivity extends FragmentActivity implements onReceiveListener,OnLocationGetListener{
	private FragmentTabHost mTabHost;
	private LayoutInflater mLayoutInflater;
	
	private DBHelper mDBHelper;
	private LocationTask mLocationTask;
	private HttpRequestUtil mHttpRequestTask;
	private TcpRequestTask mTcpRequestTask;
	/**
	 * initView indexes these three arrays in parallel by position, so they must keep the same
	 * length and order. onReceive also casts getFragment(0), (1) and (2) to FollowFragment,
	 * QueryFragment and NearbyFragment, so reordering this array breaks those casts.
	 */
	private Class<?> mFragmentArray[] = { FollowFragment.class, QueryFragment.class,NearbyFragment.class,MeFragment.class};
	
	private int mImageViewArray[] = { R.drawable.selector_tab_follow,R.drawable.selector_tab_query,R.drawable.selector_tab_nearby,R.drawable.selector_tab_me};
	
	private String mTextViewArray[] = {"关注","查询","周边","我的"};
	private String mTextViewArrayEng[] = {"Attention","Query","Nearby","Me"};
	
	/**
	 * The city picked in the switch dialog. changeCity writes it and the UI_TELNET_OK case reads
	 * it to commit the choice.
	 */
	private City mSelectedCity;
	/**
	 * Handler message codes are chained by +1, so UI_OBTAIN_CITY=1 gives UI_TELNET_FAIL=10.
	 * Inserting a constant shifts every later value, and UI_UPGRADE_PROGRESS is passed to Apk as
	 * the progress code.
	 */
	public static final int UI_OBTAIN_CITY = 1;
	public static final int UI_OBTAIN_VERSION = UI_OBTAIN_CITY+1;
	public static final int UI_START_UPGRADE = UI_OBTAIN_VERSION+1;
	public static final int UI_UPGRADE_PROGRESS = UI_START_UPGRADE + 1;
	public static final int UI_ACCESS_STATIS = UI_UPGRADE_PROGRESS+1;
	public static final int UI_ACCESS_STATIS_ROUTE_VISITOR = UI_ACCESS_STATIS + 1;
	public static final int UI_INSTALL_STATIS = UI_ACCESS_STATIS_ROUTE_VISITOR + 1;
	public static final int UI_USEEND_STATIS = UI_INSTALL_STATIS + 1;
	public static final int UI_TELNET_OK = UI_USEEND_STATIS + 1;
	public static final int UI_TELNET_FAIL = UI_TELNET_OK + 1;
	/**
	 * Endpoints of the last TCP transfer request, kept so the reply event can pass them to
	 * TansferSolutionActivity.
	 */
	private String mTransferFrom;
	private String mTransferTo;
	public static final int INSTALL_PACKAGES_REQUESTCODE = 10;
	public static final int UNKNOW_APP_SOURCE_CODE = 9;
	
	/**
	 * Static and shared: holds the last update XML parsed by isUpdate and is read by
	 * UI_START_UPGRADE. A parse that throws leaves the previous map in place.
	 */
	public static HashMap<String ,String>	mHashMap;
	/**
	 * setChangeCity creates this once and never clears it, so it also acts as a guard: only one
	 * city-switch prompt is ever built per activity instance.
	 */
	private NormalDialog dialog;
	/** Set when onCreate registered mConnReceiver (started offline); onDestroy unregisters it then. */
	private boolean mConnRegistered;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 9 resumes installing the downloaded package whatever the resultCode is.
		switch (requestCode) {
		case UNKNOW_APP_SOURCE_CODE:
			UpdateManager updateManager = new UpdateManager(this);
			updateManager.installApk();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed. The tabs and the TCP task come first, so a
		// failure in the data setup after them still leaves onResume a working screen.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			AppManager.getAppManager().addActivity(this);
			StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.menu_bus));//状态栏颜色
			
			mTcpRequestTask = TcpRequestTask.getInstance();
			initView();
			mDBHelper = DBHelper.getInstance(this);
			mLocationTask = LocationTask.getInstance(this);
			mLocationTask.setOnLocationGetListener(this);
			
			// On first run the saved name falls back to the init_city_name resource. The name then
			// goes to AppBundle, the database lookup and a second preference store under the key
			// city_name.
			String defaultCityName = PreferenceUtil.getString("defaultCityName", this.getString(R.string.init_city_name));
			AppBundle.setDefaultCityName(defaultCityName);
			if(mDBHelper != null)
			{
				mDBHelper.obtainDefaultCity(defaultCityName);
			}
			MySharedPreferencesUtil.putData(this, "city_name", defaultCityName);
			// When starting offline, initData is deferred to mConnReceiver; when online, it runs
			// now.
			boolean connected = Utils.isNetworkConnected(this);
			if(connected == false){
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				registerReceiver(mConnReceiver, filter);
				mConnRegistered = true;
			}
			else{
				initData();
			}
			Intent intent = getIntent();
			int intentFlag = intent.getFlags();
			// A launch that only brought an existing task to the front closes this new instance,
			// after the setup above has already run.
			if ((intentFlag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
			{
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initData(){

		City info = AppBundle.getCurrentCityInfo();
		// With no current city, or with the one named here, the full city list is requested. Its
		// reply arrives as UI_OBTAIN_CITY and continues in mHandler.
		if (info == null || info.getName().equals("惠州公交")){

			HttpRequestTask.getInstance().askAllCity(mHandler, UI_OBTAIN_CITY);
		}
		else if(info != null){
			if(info.getServerIP().indexOf("http") == -1)
			{
				AppBundle.setTcp(true);
			}
			else
			{
				AppBundle.setTcp(false);
			}
			appStatis();
			UpdateManager updateManager = new UpdateManager(MainActivity.this);
			updateManager.checkRemoteVersion(false);
		}
	}
	private void appStatis(){
		City info = AppBundle.getCurrentCityInfo();
		if (info != null)
		{
			// An empty appStats URL means this city gets no statistics upload.
			if(!info.getAppStats().isEmpty())
			{
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("sig", "");
				StringBuilder systemBuilder = new StringBuilder();
				systemBuilder.append("android ");
				systemBuilder.append(Build.VERSION.RELEASE);
				// For example, platform release 9 gives the os field "android 9".
				map.put("os", systemBuilder.toString());
				
				String model = Build.MODEL;
				map.put("brand", model);
				
				String city = info.getName();

				map.put("city", city);
				
				map.put("maptype","AMap");
				
				String appname = "掌上公交";
				map.put("appname", appname);
				String networkType = getNetworkType();
				map.put("networkType", networkType);
				String version = Utils.getAppVersionName(this);
				map.put("appversion", version);
				// getDeviceId needs the phone-state permission, and on newer platforms may throw
				// or return null. The record then goes with a null imei, put into the map as is.
				String imei = null;
				try {
					imei = Utils.getTelephonyManager(this).getDeviceId();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				map.put("imei",imei);
				String time = Utils.getUTCTimeStr();
				map.put("time", time);
				// The map becomes one JSON object, posted to the city's appStats URL; the reply
				// comes back as UI_ACCESS_STATIS.
				String uploadJson = JsonUtil.toJson(map);
				
				String statisUrl = info.getAppStats();

				HttpRequestTask.getInstance().appStatis(mHandler, statisUrl, uploadJson, UI_ACCESS_STATIS);
			}
		}
		
	}
	private void initView() {
		// 实例化布局对象
		mLayoutInflater = LayoutInflater.from(this);
		// 实例化TabHost对象，得到TabHost
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);
		// 得到fragment的个数
		int count = mFragmentArray.length;

		// Each tab's tag is its label from mTextViewArray, while its indicator view comes from
		// getTabItemView.
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置图标、文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextViewArray[i])
					.setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);
			// 设置Tab按钮的背景
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.tab_bar_background);
		}
		// Index 1 is the query tab, so the screen opens on it.
		mTabHost.setCurrentTab(1);
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(int index) {
		View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);

		ImageView tabImageView = (ImageView) view
				.findViewById(R.id.tabImageView);
		tabImageView.setImageResource(mImageViewArray[index]);

		TextView tabTextView = (TextView) view.findViewById(R.id.tabTextView);
		// The array label set here is replaced by a string resource for indexes 0 to 3; only an
		// index outside that range would keep it.
		tabTextView.setText(mTextViewArray[index]);
		if(index == 0){
			tabTextView.setText(getString(R.string.attention));
		}else if(index == 1){
			tabTextView.setText(getString(R.string.query));
		}else if(index == 2){
			tabTextView.setText(getString(R.string.nearby));
		}else if(index == 3){
			tabTextView.setText(getString(R.string.me));
		}
		
		return view;
	}

	@Override
    protected void onResume() {
    	assignBroadcast(true);
    	if(mLocationTask != null)
    	{
    		mLocationTask.startLocate();
    	}
    	// The listener is attached only between onResume and onPause, so TCP events arriving while
    	// paused are not delivered to this activity.
    	mTcpRequestTask.setmOnReceiveListener(this);
    	super.onResume();  
    }  
      
	@Override  
    protected void onPause() 
	{ 
		assignBroadcast(false);
		mTcpRequestTask.setmOnReceiveListener(null);
    	super.onPause();  
    }
	
	private void assignBroadcast(boolean bCreate) {
		int curIndex = mTabHost.getCurrentTab();
		BaseFragment curFragment = (BaseFragment) mTabHost.getFragment(curIndex);
	}
	
	/**
	 * Closes the shared database helper, then clears queued handler messages through dumpHandler.
	 */
	public void destroy() {

		if(mDBHelper != null)
		{
			mDBHelper.Close();
		}
			
		dumpHandler();
	}

	private BroadcastReceiver mConnReceiver = new BroadcastReceiver(){
		// These flags persist across broadcasts and are updated only when the matching NetworkInfo
		// is non-null, so a missing network type keeps its last value.
		boolean isWifiConnected = false;
		boolean isMobileConnected = false;
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(wifiInfo!=null)
				isWifiConnected = wifiInfo.isConnected();
			NetworkInfo mobileInfo = connMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(mobileInfo!=null)
				isMobileConnected = mobileInfo.isConnected();
			// The no-connection toast appears only when both Wi-Fi and mobile are down.
			if(!isWifiConnected && !isMobileConnected){
				Toast.makeText(MainActivity.this,  MainActivity.this.getString(R.string.conn_no), Toast.LENGTH_LONG).show();
			}
			else{
				// initData runs on every connected broadcast while registered. The receiver is
				// only unregistered in onDestroy, so repeated changes repeat the city and version
				// requests.
				initData();
			}
		}
	};
    
	/**
	 * Runs on the main thread. Every case sits inside the try, so a bad reply, such as a
	 * non-numeric version reaching UI_OBTAIN_VERSION, is printed rather than crashing the app.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UI_OBTAIN_CITY:
				{
					byte[] data = (byte[]) msg.obj;
					if(data != null)
					{
						DBHelper dbHelper = DBHelper.getInstance();
						// processCity parses the city list bytes. Only a true result goes on to
						// statistics and the version check, the same steps initData takes when a
						// city is already known.
						boolean result = dbHelper.processCity(data);
						if(result)
						{
							appStatis();		
							UpdateManager updateManager = new UpdateManager(MainActivity.this);
							updateManager.checkRemoteVersion(false);
						}
					}
				}
				break;
				case UI_OBTAIN_VERSION: {
					byte[] data = (byte[]) msg.obj;
					if (data != null) {
						// isUpdate also fills mHashMap, which UI_START_UPGRADE reads after the
						// user accepts the prompt.
						boolean judgeUpdate = isUpdate(data);

						if (judgeUpdate) {
							updatePrompt();
						}
					}
				}
				break;
				case UI_START_UPGRADE: {
					// mHashMap must already hold the result of isUpdate.
					Apk.startUpgrade(mHashMap, MainActivity.this, mHandler, UI_UPGRADE_PROGRESS);
				}
				break;
				// Each progress message that Apk posts back with this code refreshes the
				// notification.
				case UI_UPGRADE_PROGRESS: {
					Apk.customNotify(getApplicationContext());
				}
				break;
				case UI_ACCESS_STATIS: {
					byte[] data = (byte[]) msg.obj;
					int len = 0;
					if (data != null) {
						len = data.length;
					}
				}
				break;
				case UI_USEEND_STATIS: {
					byte[] data = (byte[]) msg.obj;
					int len = 0;

					if (data != null) {
						len = data.length;
					}
				}
				break;
				case UI_TELNET_OK:
					try
					{
						// Commits the selection: it becomes the current city and the default name
						// in both AppBundle and preferences. The TCP flag follows the same "http"
						// test as in initData.
						AppBundle.setCurrentCityInfo(mSelectedCity);
						AppBundle.setDefaultCityName(mSelectedCity.getName());
						PreferenceUtil.commitString("defaultCityName",mSelectedCity.getName());
						if(mSelectedCity.getServerIP().indexOf("http") == -1){
							AppBundle.setTcp(true);

						}
						else{

							AppBundle.setTcp(false);
						}
						// Marks the city as changed in AppBundle, then closes this activity.
						AppBundle.setChangeCity(true);
						finish();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				// A failed probe leaves the current city unchanged and shows nothing.
				case UI_TELNET_FAIL:
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Removes only the city, version, upgrade and progress codes; statistics and telnet messages
	 * already queued still run.
	 */
	public void dumpHandler() {
		mHandler.removeMessages(UI_OBTAIN_CITY);
		mHandler.removeMessages(UI_OBTAIN_VERSION);
		mHandler.removeMessages(UI_START_UPGRADE);
		mHandler.removeMessages(UI_UPGRADE_PROGRESS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private boolean isUpdate(byte[] xmlStream) {
		boolean flag = false;
		int versionCode = getVersionCode(this);
		ParseXmlService service = new ParseXmlService();
		try {
			String xmlStr = new String(xmlStream);
			// The bytes are decoded with the platform default charset, then re-encoded as UTF-8
			// before parsing.
			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
			try
			{
				mHashMap = service.parseUpdateXml(byteInputStream);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (mHashMap != null) {
				// The version string must parse as an int; otherwise NumberFormatException leaves
				// isUpdate and is caught in mHandler. For example, server version 12 against
				// installed 11 returns true, while 11 or less returns false.
				int serverCode = Integer.valueOf(mHashMap.get("version"));
				// 版本判断
				if (serverCode > versionCode) {
					flag = true;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 更新提示信息
	 */
	private void updatePrompt() {
		new LzNewDialog(this).showDialog(0,"系统提示", "发现新版本，是否更新？", new LzNewDialog.LzNewDialogListener() {
			@Override
			public void onClick(int which) {
				// Only the button reported as 1 starts the upgrade, by posting UI_START_UPGRADE.
				if (which == 1) {
					mHandler.sendMessage(mHandler.obtainMessage(UI_START_UPGRADE));
				}
			}
		});
	}

	// 获取应用程序的版本号
	private int getVersionCode(Context context) {
		// Stays 0 if the package lookup fails, so any server version above 0 then counts as newer.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Returns "WIFI" for Wi-Fi, and "cmnet" or "wap" for mobile with non-empty extra info. It
	 * returns "" for mobile without extra info or any other type, and "non" when there is no
	 * active network.
	 */
	public String getNetworkType()
	{
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info != null) 
		{
		    int type = info.getType();
		    switch (type) {
				case ConnectivityManager.TYPE_WIFI:
					return "WIFI";
				case ConnectivityManager.TYPE_MOBILE: {
					String extraInfo = info.getExtraInfo();
					if (extraInfo != null && !extraInfo.isEmpty()) {
						// Case is ignored: extra info "CMNET" gives "cmnet", and any other
						// non-empty value, such as "3gwap", gives "wap".
						if (extraInfo.toLowerCase().equals("cmnet")) {
							return "cmnet";
						}
						return "wap";
					}
					break;
				}
				default:
					break;
			}
		    return "";
		}
		return "non";
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if(mLocationTask != null)
		{
			mLocationTask.stopLocate();
		}	
		// Unregisters only when onCreate registered the receiver, since unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		if(mConnRegistered)
		{
			unregisterReceiver(mConnReceiver);
		}
	}
	
	/**
	 * Opens RouteStationActivity with only the fromQueryFragment flag; the route argument is not
	 * put into the intent.
	 */
	public void tcpRequestRouteStation(Route route)
	{
		Intent intent = new Intent();
    	intent.putExtra("fromQueryFragment", true);
    	intent.setClass(this, RouteStationActivity.class);
    	startActivity(intent);
	}
	/**
	 * Opens the transfer screen directly with the endpoints, unlike tcpRequestTansferSolution
	 * below, which first sends a TCP request.
	 */
	public void tcpRequestTransferSolution(String from,String to)
	{
		Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("fromQueryFragment", true);
        intent.setClass(this, TansferSolutionActivity.class);
        startActivity(intent);
	}
	public void tcpRequestTansferSolution(String from,String to)
	{
		// The endpoints are saved first because the TCP reply handled in onReceive carries none,
		// and the intent needs them.
		mTransferFrom = from;
		mTransferTo = to;
		if(mTcpRequestTask != null)
		{
			mTcpRequestTask.tcpRequestTransferSolution(from, to);
		}
	}
	/**
	 * This and the following forwarders do nothing when mTcpRequestTask is null.
	 */
	public void tcpRequestRunningLine(List<OperatingLine>lstStartPoint)
	{
		if(mTcpRequestTask != null)
		{
			mTcpRequestTask.tcpRequestRunningLine(lstStartPoint);
		}
	}
	public void tcpRequestNearbyStation(LatLng latLng,int range)
	{
		if(mTcpRequestTask != null)
		{
			mTcpRequestTask.tcpRequestNearbyStation(latLng,range);
		}
	}

	public void tcpRequestAdInfo(){
		if(mTcpRequestTask != null){

			mTcpRequestTask.tcpRequestAdContent();
		}
	}
	
	public void tcpRequestLine(String schedule,int n){

		if(mTcpRequestTask != null){

			mTcpRequestTask.tcpRequestClassInfo(schedule,n);
		}
	}

	@Override
	public void onReceive(String event) {

		// Each event string maps to one action. Fragments are fetched by fixed tab index and cast,
		// so the order of mFragmentArray must match these casts.
		if(event.equals("com.telnetro.app.tcp0x55")){
			// An empty solution list shows a message instead of opening the transfer screen.
			if(AppBundle.getLstSolution().size() == 0){

				Utils.show(this,"当前条件下无乘车方案");
			}
			else{
				Intent intent = new Intent();
				intent.putExtra("from", mTransferFrom);
				intent.putExtra("to",mTransferTo);
				intent.setClass(this, TansferSolutionActivity.class);
				startActivity(intent);
			}

		}else if(event.equals("com.telnetro.app.tcp0x59")){

			FollowFragment curFragment = (FollowFragment) mTabHost.getFragment(0);
			curFragment.setListItemColor();

		}else if(event.equals("com.telnetro.app.tcp0x5A")){

			QueryFragment curFragment = (QueryFragment) mTabHost.getFragment(1);
			curFragment.getAdContent();
		}else if(event.equals("com.telnetro.app.tcp0x5B")){

			NearbyFragment curFragment = (NearbyFragment) mTabHost.getFragment(2);
			curFragment.showNearbyStation();

		}else if(event.equals("com.telnetro.app.tcp0x53")){

			NearbyFragment curFragment = (NearbyFragment) mTabHost.getFragment(2);
			curFragment.showNearbyLines();

		}
	}

	@Override
	public void onLocationGet(PositionEntity position) {
		String code = position.code;
		City currentCity = AppBundle.getCurrentCityInfo();

		// Nothing happens unless both area codes are known and they differ. Every listed city with
		// the fix's area code is then offered, but setChangeCity builds its dialog only once, so
		// at most the first match is shown.
		if (currentCity.getAreaCode() != null && code != null) {

			if(!currentCity.getAreaCode().equals(code)){

				List<City> list = AppBundle.getLstCityInfo();
				int i;
				for (i = 0; i < list.size() ; i++) {
					String areaCode = list.get(i).getAreaCode();
					if(areaCode != null){

						if(areaCode.equals(code)){
							setChangeCity("当前位于"+position.city+"是否切换到"+list.get(i).getName(),list.get(i));
						}
					}
				}
			}
		}
	}
	private void setChangeCity(String content, final City city) {
		// Once dialog is set it is never reset, so later calls show nothing, including after a
		// cancel.
		if(dialog == null){
			
			dialog = new NormalDialog(MainActivity.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.content(content).title(getString(R.string.dialog_title)).style(NormalDialog.STYLE_TWO).titleTextSize(20)
			.btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok)).btnTextColor(Color.parseColor("#383838") , Color.parseColor("#383838"))
			.btnTextSize(16f,16f).show();
			dialog.setOnBtnClickL(new OnBtnClickL() {
				@Override
				public void onBtnClick() {

					dialog.dismiss();
				}
			}, new OnBtnClickL() {
				@Override
				public void onBtnClick() {

					// Confirming closes the dialog and starts the switch to the city captured in
					// this call.
					dialog.superDismiss();
					changeCity(city);
				}
			});
		}
	}


	/**
	 * Probes a TCP server off the main thread by opening and then closing a telnet connection.
	 * Only reachability is tested, and the result returns to mHandler as UI_TELNET_OK or
	 * UI_TELNET_FAIL.
	 */
	private class telnetThread implements Runnable{

		private String mIp;
		private int mPort;
		
		public telnetThread(String ip,int port)
		{
			mIp = ip;
			mPort = port;
		}
		
		@Override
		public void run() {
			
			TelnetClient client = null;
			try 
			{	
				client = new TelnetClient();			
				// Waits at most 8000 ms for the connection before treating it as failed.
				client.setConnectTimeout(8000);				
				client.connect(mIp, mPort);
				client.disconnect();
				mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_OK));
				return;
			} 
			catch(NumberFormatException e) 
			{
				e.printStackTrace();
			}
		    catch (SocketException e) 
			{
				e.printStackTrace(); 
		    }
		    catch (IOException e) 
		    {
		    	e.printStackTrace();
			}
			// Reached only when a caught exception skipped the early return above.
			mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_FAIL));
		}
	}
	
	private void changeCity(City city){
		if(city == null)
		{
			return;
		}
		this.mSelectedCity = city;
		// TCP cities are probed first, while HTTP cities are committed at once by posting
		// UI_TELNET_OK. The port string must parse as an int before the probe thread starts.
		if(city.getServerIP().indexOf("http") == -1)
		{
			City currentCity = this.mSelectedCity;
			new Thread(new telnetThread(currentCity.getServerIP(),Integer.valueOf(currentCity.getServerPort()))).start();
		}
		else
		{
			mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_OK));
		}
	}
}
