/*
 * Looks up a bus by its number, entered by typing, by voice or by tapping a history row, and opens
 * RouteStationActivity once the server's reply chain ends with a matching route line. Each search
 * stores the number in busNumber and sends a TCP request. The broadcasts handled in onReceive read
 * that number and the mRoute built from the first bus, and chain further requests until the route
 * lines arrive. A found number becomes a type-4 history row in the database, and the list is
 * rebuilt from those rows. Every search posts one shared timeout runnable, which a final reply
 * cancels.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.telnetro.bus.R;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.utils.StringUtils;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.dialog.LzNewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberSearchActivity extends BaseActivity {
	@BindView(R.id.btnTitleBack)		ImageButton 			mBtnTitleBack;
	@BindView(R.id.btnTitleMenu)		ImageButton 			mBtnTitleMenu;
	@BindView(R.id.btnTitleMore)		ImageButton 			mBtnTitleMore;
	@BindView(R.id.tvNumberSearchPrompt)	TextView 			mTvNumberSearchPrompt;
	@BindView(R.id.actvBusNumber)		AutoCompleteTextView 	mActvBusNumber;
	@BindView(R.id.tvTitleText)			TextView 				mTvTitleText;
	@BindView(R.id.lvHistory)			ListView 				mLvHistory;
	@BindView(R.id.ibDelHistory)		ImageButton 			mIbDelHistory;
	
	/**
	 * Created once in onCreate; its engine, rate and listener are set again each time speech input
	 * starts.
	 */
	private RecognizerDialog mRecognizerDialog; 
	/**
	 * Type-4 history rows in the same order as the list rows, so a list position indexes straight
	 * into it; replaced on every flushHistory.
	 */
	private List<History> 			mHistoryList;
	private History					mHistory;
	/**
	 * Number of the current search, read later by the 0x04 branch for the history row and passed
	 * to RouteStationActivity.
	 */
	private String					busNumber;
	/**
	 * Built from the first bus in the 0x04 reply; its up/down value selects which returned route
	 * line to open.
	 */
	private Route					mRoute;
	private List<Station>			lstStation;
	/**
	 * Built while the activity is constructed on the main thread, so the timeout runs on the UI
	 * thread and may close dialogs.
	 */
	private final Handler			mWaitHandler = new Handler();
	/**
	 * A single instance, so removeCallbacks can cancel whichever timeout is pending.
	 */
	private final WaitResponse		mWaitResponse = new WaitResponse();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_search);
		ButterKnife.bind(this);

		mTvTitleText.setText(getString(R.string.query_license));
		mTvNumberSearchPrompt.setText(getString(R.string.query_license_hint));
		mActvBusNumber.setHint(getString(R.string.imput_license_no));
		
		mRecognizerDialog = new RecognizerDialog(this, "appid=YOUR_APP_ID");
		mLvHistory.setOnItemClickListener(new ItemClickListener());
		mLvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The row is taken at the long press: flushHistory may reload mHistoryList while the
				// dialog is open, so the row deleted is the one shown at the time of the long press.
				final History pressed = mHistoryList.get(position);
				new LzNewDialog(NumberSearchActivity.this).showDialog(0, getString(R.string.dialog_title),
						getString(R.string.dialog_content),
						new LzNewDialog.LzNewDialogListener() {
							public void onClick(int index) {
								if(index == 1) {
									// Deletes by row id, then reloads so the list and mHistoryList
									// match the table again.
									mDBHelper.ExecuteSql(String.format("delete from history where _id=%d", pressed.getId()));
									flushHistory();
								}
							}
						});
				// Returning true consumes the long press, so the plain item click does not also
				// start a search.
				return true;
			}
		});
		mIbDelHistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new LzNewDialog(NumberSearchActivity.this).showDialog(0, getString(R.string.dialog_title),
						getString(R.string.is_del_all_history_record),
						new LzNewDialog.LzNewDialogListener() {
							public void onClick(int index) {
								if(index == 1) {
									// Clears only type-4 rows; history rows of other types stay.
									mDBHelper.ExecuteSql("delete from history where type=4");
									flushHistory();
								}
							}
						});
			}
		});
	}
	

	@OnClick({R.id.btnTitleBack, R.id.btnSpeak, R.id.btnNumberSearch})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.btnNumberSearch:
			
			// Trimming makes input of spaces only count as empty.
			busNumber = mActvBusNumber.getText().toString().trim();
			
			// On empty input no request is sent, so no timeout is posted either.
			if(busNumber.isEmpty()) {
				Toast.makeText(this, getString(R.string.imput_license_no), Toast.LENGTH_SHORT).show();
			} else {
				requestNumber();
				// Fallback if no broadcast arrives: after 6 seconds the progress dialog is closed
				// and a "not found" notice is shown. A newer search or a reply cancels the pending one.
				mWaitHandler.removeCallbacks(mWaitResponse);
				mWaitHandler.postDelayed(mWaitResponse, 6000L);
			}
			break;
		case R.id.btnSpeak:
			showReconigizerDialog();
			break;
		default:
			break;
		}
	}
	
	/**发送车牌搜索请求*/
	private void requestNumber() {
		// The progress dialog is shown first and is closed by the 0x53 or 0x08 reply or by the
		// timeout.
		showProgressDialog();
		mTcpRequestTask.tcpRequestBusPosition(null, (byte)0, busNumber, 11);
	}
	
	/**调用讯飞SDK语音识别*/
	private void showReconigizerDialog() {
		mRecognizerDialog.setEngine("sms", null, null);
		mRecognizerDialog.setSampleRate(SpeechConfig.RATE.rate16k);
		// A new builder per session, so text from an earlier recognition is not carried over.
		final StringBuilder sb = new StringBuilder();
		mRecognizerDialog.setListener(new RecognizerDialogListener() {
			public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
				// Results can arrive in several batches; each one is appended in order until
				// onEnd.
				for (RecognizerResult recognizerResult : results) {
					sb.append(recognizerResult.text);
				}
			}
			
			public void onEnd(SpeechError error) {
				// Writes the gathered text whether or not error is set; when nothing was
				// recognized the field is simply cleared.
				setText(sb.toString());
			}
		});
		// Clears the field before the dialog opens, so an old number cannot be mistaken for the
		// new result.
		setText("");
		mRecognizerDialog.show();
	}
	
	/**处理语音结果*/
	private void setText(String text) {
		// Removes full-width comma and full-width period characters, then passes the rest through
		// StringUtils.numberUppToLow.
		String str = StringUtils.numberUppToLow(text.replace("，", "").replace("。", ""));
		mActvBusNumber.setText(str);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up rows that changed while another screen was in front.
		flushHistory();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	

	@Override
	public void onReceive(String action) {
		// The reply chain runs 0x04 (bus found), then 0x51 (stations), then 0x53 (route lines);
		// 0x08 means no bus.
		if(action.equals("com.telnetro.app.tcp0x51")) {
			lstStation = AppBundle.getLstStation();
			// With no stations nothing further is requested; the timeout stays pending and later
			// closes the dialog.
			if(lstStation != null && lstStation.size() > 0) {
				mTcpRequestTask.tcpRequestRoute(lstStation.get(0).getLineName());
			}
		} else if(action.equals("com.telnetro.app.tcp0x53")) {
			List<Route> lstLine = AppBundle.getLstLine();
			// Opens the first line whose direction equals mRoute's. If none matches, no screen
			// opens, but the dialog is still closed below.
			for(int i=0; i<lstLine.size(); i++) {
				if(lstLine.get(i).getUpAndDown() == mRoute.getUpAndDown()) {
					AppBundle.setCurrentRoute(lstLine.get(i));
					Intent intent = new Intent();
					intent.putExtra("busNumber", busNumber);
					intent.setClass(this, RouteStationActivity.class);
					startActivity(intent);
					break;
				}
			}
			// Cancelled before leaving, so the timeout will not close a dialog or show a notice
			// for a search that has already finished.
			mWaitHandler.removeCallbacks(mWaitResponse);
			closeProgressDialog();
			return;
		} else if(action.equals("com.telnetro.app.tcp0x04")) {
			// quotes are doubled so the number stays a single SQL literal
			String safeNumber = busNumber == null ? null : busNumber.replace("'", "''");
			String sqlDelString = String.format("delete from history where number='%s' and type=4", safeNumber);
			String sqlInsString = String.format("insert into history(type, number, city_name) values(4, '%s', '%s')", safeNumber,
					AppBundle.getCurrentCityInfo().getName().replace("'", "''"));
			// Deleting any row with the same number before inserting keeps one history row per
			// number.
			mDBHelper.ExecuteSql(sqlDelString);
			mDBHelper.ExecuteSql(sqlInsString);
			flushHistory();
			// Continues the chain; this only sends a request when the bus list is not empty.
			queryRouteStation();
		} else if(action.equals("com.telnetro.app.tcp0x08")) {
			Toast.makeText(this, "查无此车辆", Toast.LENGTH_SHORT).show();
			mWaitHandler.removeCallbacks(mWaitResponse);
			closeProgressDialog();
		}
	}
	
	/**查询线路*/
	private void queryRouteStation() {
		List<Bus> lstBus = AppBundle.getLstBus();
		// An empty bus list sends nothing, so only the timeout ends the wait.
		if(lstBus != null && lstBus.size() > 0) {
			Bus mBus = lstBus.get(0);
			mRoute = new Route();
			mRoute.setRouteId(mBus.getRouteId());
			mRoute.setUpAndDown(mBus.getUpAndDown());
			mTcpRequestTask.tcpRequestRouteStation(mRoute);
		}
	}
	
	/**加载历史记录*/
	private void flushHistory() {
		mHistoryList = mDBHelper.QueryHistory(4);
		// A new adapter is built each time; only the "txt" key is mapped onto the row's text view.
		mLvHistory.setAdapter(new SimpleAdapter(this, getHistoryData(), R.layout.history_item, new String[]{"txt"},
    			new int[]{R.id.tv_history_item}));
	}
	
	private List<Map<String, Object>> getHistoryData() {
    	List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
    	if(mHistoryList == null)
    		return list;
    	
		for(int i=0; i<mHistoryList.size(); i++) {
			Map<String, Object> map = new HashMap<String,Object>();
			// String.format turns a null number into the text "null" instead of failing.
			map.put("txt", String.format("%s", mHistoryList.get(i).getNumber()));
    		
    		list.add(map);
		}
    	return list;
    }
	

	/**历史记录点击事件*/
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Works like the search button, but uses the stored number as it is, without the empty
			// check.
			mHistory = mHistoryList.get(position);
			busNumber = mHistory.getNumber();
			requestNumber();
			mWaitHandler.removeCallbacks(mWaitResponse);
			mWaitHandler.postDelayed(mWaitResponse, 6000L);
		}
	}
	

	/**广播无响应处理*/
	class WaitResponse implements Runnable {

		@Override
		public void run() {
			closeProgressDialog();
			// The notice appears only when AppManager reports this activity as current, so nothing
			// shows after moving to another screen; the dialog is closed either way.
			if(AppManager.getAppManager().currentActivity().getClass().equals(NumberSearchActivity.class))
				Utils.show(NumberSearchActivity.this, "查无此车牌");
		}
	}
}
