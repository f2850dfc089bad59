/*
 * Shows the user's saved route-search history and lets them reopen, delete or clear entries, or
 * open a route-number search. Rows come from mDBHelper.QueryHistory(1) into mHistoryList,
 * getHistoryData turns them into display strings, and a SimpleAdapter shows them. flushHistory
 * repeats this after every delete and on each resume. Tapping a row copies its entry into a Route,
 * stores it in AppBundle and sends a TCP station request. onReceive later opens the station screen
 * when the matching reply arrives with stations.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.utils.UiUtils;
import com.telnetro.bus.widget.dialog.LzNewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteSearchActivity extends BaseActivity {

	@BindView(R.id.btnTitleBack) ImageButton mBtnTitleBack;
	@BindView(R.id.btnTitleMenu) ImageButton mBtnTitleMenu;
	@BindView(R.id.btnTitleMore) ImageButton mBtnTitleMore;
	@BindView(R.id.tvTitleText) TextView mTvTitleText;
	@BindView(R.id.lvHistory) ListView mLvHistory;
	@BindView(R.id.ibDelHistory) ImageButton mIbDelHistory;

	/**
	 * Row order matches the ListView order, so a list position indexes straight into it. Replaced
	 * on every flushHistory.
	 */
	private List<History> mHistoryList; // 历史记录查询结果集

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载 线路查询界面
		setContentView(R.layout.route_search);
		// Binding must follow setContentView, since the views are looked up in the layout just
		// set.
		ButterKnife.bind(this);

		UiUtils.setGone(mBtnTitleMenu);
		mTvTitleText.setText(getResources().getString(R.string.route_search));
		mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				queryRouteStation(position); //查询路线站点
            }
        });

		//长按listview中的单个项，删除单个项历史记录
		mLvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				LzNewDialog dialog = new LzNewDialog(RouteSearchActivity.this);
				dialog.showDialog(0, getResources().getString(R.string.dialog_title), getResources().getString(R.string.dialog_content),
						new LzNewDialog.LzNewDialogListener() {
							@Override
							public void onClick(int btnId) {
								// Only button id 1 deletes; any other button closes the dialog
								// without changes.
								if (btnId == 1) {
									// The position was captured when the dialog opened, so it
									// refers to the list as it stood then.
									int id = mHistoryList.get(position).getId();
									mDBHelper.ExecuteSql(String.format("delete from history where _id=%d", id));
									flushHistory();
								}
							}
						});
				// Returning true consumes the long press so the normal item click does not also
				// fire.
				return true;
			}
		});

		// This listener replaces the one ButterKnife.bind attached to ibDelHistory, so taps on
		// this button open this dialog rather than reaching onClick.
		mIbDelHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LzNewDialog dialog = new LzNewDialog(RouteSearchActivity.this);
				dialog.showDialog(0, getResources().getString(R.string.dialog_title), getResources().getString(R.string.is_del_all_history_record),
						new LzNewDialog.LzNewDialogListener() {
							@Override
							public void onClick(int btnId) {
								if (btnId == 1) {
									// Clears rows with type=1, the same value passed to
									// QueryHistory in flushHistory.
									mDBHelper.ExecuteSql("delete " + "from history where type=1");
									flushHistory();
								}
							}
						});
			}
		});
	}

	@Override
	protected void onResume() {
		// Reloading on each resume picks up history changed while another screen was shown.
		flushHistory();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 返回，或打开线路搜索
	 */
	@OnClick({R.id.btnTitleBack,R.id.tvRouteNumber, R.id.ibDelHistory})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.tvRouteNumber:
			Intent intent = new Intent();
			intent.putExtra("searchType", 1);
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		// The ibDelHistory id listed in the annotation has no case of its own and falls through to
		// here.
		default:
			break;
		}
	}

	/**
	 * Builds one map per history entry under the key txt, which the adapter maps to
	 * tv_history_item. For route name 12 ending at station A, the row reads "12, 开往 A". A null
	 * mHistoryList yields an empty list and so an empty ListView.
	 */
	private List<Map<String, Object>> getHistoryData() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		if(mHistoryList != null){
			for (int i = 0; i < mHistoryList.size(); i++) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("txt",mHistoryList.get(i).getRouteName() + ", 开往 " + mHistoryList.get(i).getEndStation());
                items.add(item);
            }
		}
		return items;
	}

	private void flushHistory(){
		//刷新历史记录
		mHistoryList = mDBHelper.QueryHistory(1);

		// Each refresh builds a new adapter rather than updating the old one.
		SimpleAdapter adapter = new SimpleAdapter(this, getHistoryData(), R.layout.history_item,
                new String[] {"txt" },
                new int[] { R.id.tv_history_item });

        mLvHistory.setAdapter(adapter);
	}

	 /** 查询路线站点 */
	private void queryRouteStation(int itmIdx) {
		Route route = new Route();
		route.setRouteId(mHistoryList.get(itmIdx).getRouteId());
		route.setLineName(mHistoryList.get(itmIdx).getRouteName());
		route.setUpAndDown(mHistoryList.get(itmIdx).getUpOrDown());
		route.setStartStation(mHistoryList.get(itmIdx).getBeginStation());
		route.setEndStation(mHistoryList.get(itmIdx).getEndStation());
		route.setStartTime(mHistoryList.get(itmIdx).getBeginTime());
		route.setEndTime(mHistoryList.get(itmIdx).getEndTime());
		AppBundle.setCurrentRoute(route);

		mTcpRequestTask.tcpRequestRouteStation(route);
	}


	@Override
	public void onReceive(String action) {
		// Only the 0x51 reply is handled; an empty or null station list gives a toast instead of
		// opening the screen.
		if (action.equals("com.telnetro.app.tcp0x51")) {
			if (AppBundle.getLstStation() != null
					&& AppBundle.getLstStation().size() != 0) {
				Intent intent = new Intent(RouteSearchActivity.this,
						RouteStationActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "当前线路没有站点！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
