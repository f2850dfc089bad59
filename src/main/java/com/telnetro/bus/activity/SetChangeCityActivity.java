/*
 * Shows a list of cities and switches the app to the one the user confirms. onCreate binds the
 * views and calls HttpRequestTask's askAllCity with mHandler and UI_OBTAIN_CITY; that handler case
 * stores any byte array it receives through DBHelper and then calls ListCity, which fills the list
 * from AppBundle. A confirmed row goes to changeCity, which probes a non-http server with a telnet
 * connection on a worker thread and reports other servers as reachable at once. On success the
 * city is saved in AppBundle and preferences and the screen closes; on failure a toast is shown.
 */
package com.telnetro.bus.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.task.HttpRequestTask;
import com.telnetro.bus.utils.PreferenceUtil;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.telnet.TelnetClient;

public class SetChangeCityActivity extends Activity {

	/**
	 * Message codes for mHandler: UI_OBTAIN_CITY is handed to askAllCity, and the other two are
	 * sent by changeCity or the telnet thread.
	 */
	public static final int UI_OBTAIN_CITY = 1;
	public static final int UI_TELNET_OK = 2;
	public static final int UI_TELNET_FAIL = 3;

	private List<City> mCityList;

	public List<String> mCityData;

	/**
	 * Read from AppBundle in ListCity; its name is shown on mBtnChange, which decides which row
	 * gets the selected icon.
	 */
	private City mCurrentCity;

	/**
	 * Set by changeCity and read by the UI_TELNET_OK case, which stores it as the new current
	 * city.
	 */
	private City mSelectedCity;

	@BindView(R.id.btnTitleBack) ImageButton mBtnTitleBack;//左侧按钮
	@BindView(R.id.btnTitleMenu) ImageButton mBtnTitleMenu;//右侧按钮
	@BindView(R.id.btnTitleMore) ImageButton mBtnTitleMore;//右侧按钮1
	@BindView(R.id.tvTitleText) TextView mTvTitleText;//标题

	@BindView(R.id.lvCity) ListView mLvCity;
	@BindView(R.id.btnChange) Button mBtnChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面
		setContentView(R.layout.set_change_city);

		ButterKnife.bind(this);

		mTvTitleText.setText(getResources().getString(R.string.change_city));

		// The UI_OBTAIN_CITY case builds the list even when no bytes arrive, using whatever
		// AppBundle already holds.
		HttpRequestTask.getInstance().askAllCity(this.mHandler, UI_OBTAIN_CITY);
	}

	/**
	 * 初始化所有城市
	 */
	private void ListCity() {

		mCityList = AppBundle.getLstCityInfo();
		mCurrentCity = AppBundle.getCurrentCityInfo();
		mCityData = new ArrayList<String>();

		// mBtnChange must be set before getCityData, which compares each row's name with this
		// text; with no current city the button keeps its layout text.
		if (this.mCurrentCity != null){
			this.mBtnChange.setText(this.mCurrentCity.getName());
		}

		// Each row map's "img" value goes to the row's image view and its "txt" value to its text
		// view.
		SimpleAdapter adapter = new SimpleAdapter(this,
				this.getCityData(), R.layout.set_change_city_item,
				new String[] { "img", "txt" }, new int[] {
				R.id.iv_city_item, R.id.tv_city_item });

		mLvCity.setAdapter(adapter);

		mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				final NormalDialog dialog = new NormalDialog(
						SetChangeCityActivity.this);
				dialog.setCanceledOnTouchOutside(false);
				dialog.content(getString(R.string.change_city_prompt))
						.title(getString(R.string.dialog_title)).style(NormalDialog.STYLE_TWO)
						.titleTextSize(23)
						.btnText(getString(R.string.dialog_cancel),
								getString(R.string.dialog_ok))
						.btnTextColor(Color.parseColor("#383838"),
								Color.parseColor("#383838")).btnTextSize(16, 16)
						.show();

				dialog.setOnBtnClickL(new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				}, new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						// position indexes mCityList directly, because getCityData builds exactly
						// one row per list entry in the same order.
						dialog.superDismiss();
						changeCity(position);
					}
				});
			}
		});

		mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				final NormalDialog dialog = new NormalDialog(
						SetChangeCityActivity.this);
				dialog.setCanceledOnTouchOutside(false);
				dialog.content(getString(R.string.change_city_prompt))
						.title(getString(R.string.dialog_title)).style(NormalDialog.STYLE_TWO)
						.titleTextSize(23)
						.btnText(getString(R.string.dialog_cancel),
								getString(R.string.dialog_ok))
						.btnTextColor(Color.parseColor("#383838"),
								Color.parseColor("#383838")).btnTextSize(16, 16)
						.show();

				dialog.setOnBtnClickL(new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				}, new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.superDismiss();
						changeCity(position);
					}
				});
			}
		});
	}

	private List<Map<String, Object>> getCityData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// A null list yields no rows. For names A, B, C with the button showing B, the rows get
		// icons nor, sel, nor.
		if(mCityList != null){
			for (int i = 0; i < mCityList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("txt", mCityList.get(i).getName());
				if (this.mBtnChange.getText().toString().equals(mCityList.get(i).getName())){
					map.put("img", R.mipmap.ic_qiehuanchengshi_stase_sel);
				} else{
					map.put("img", R.mipmap.ic_qiehuanchengshi_stase_nor);
				}
				data.add(map);
			}
		}
		return data;
	}

	/**
	 * 获取城市列表
	 */
	private List<Map<String, Object>> getCityList() {
		// Builds rows that carry only an "img" key, picked by comparing the button text with
		// mCityData at the same index; any exception is printed and the rows built so far are
		// returned.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		try {
			if (mCityList != null) {
				for (int i = 0; i < mCityList.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					if (this.mBtnChange.getText().toString()
							.equals(this.mCityData.get(i))) {
						map.put("img",
								R.mipmap.ic_qiehuanchengshi_stase_sel);
					} else {
						map.put("img",
								R.mipmap.ic_qiehuanchengshi_stase_nor);
					}
					data.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.print(e.toString());
		}
		return data;
	}

	/**
	 * 更新城市
	 */
	private void changeCity(int position) {
		mSelectedCity = mCityList.get(position);
		// A null entry in the list ends the switch with no message sent.
		if(mSelectedCity == null)
			return;

		// A server address without the substring "http" is probed on host and port; one containing
		// "http" goes straight to UI_TELNET_OK.
		if(mSelectedCity.getServerIP().indexOf("http") == -1){ //http方式不用验证端口是否真的被接受
			// The port is stored as a string and parsed here, on the UI thread, before the thread
			// starts.
			new Thread(new telnetThread(mSelectedCity.getServerIP(),
					Integer.valueOf(mSelectedCity.getServerPort()))).start();
		} else {
			this.mHandler.sendMessage(this.mHandler.obtainMessage(UI_TELNET_OK));
		}

	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there; the telnet
	 * thread posts its result here so that the UI changes happen on the main thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {

			switch (msg.what) {
				case UI_OBTAIN_CITY: {
					byte[] b = (byte[]) msg.obj;
					if (b != null) {
						DBHelper.getInstance().processCity(b);
					}
					ListCity();
					break;
				}

				case UI_TELNET_OK: {
					try {
						// Saves the city in AppBundle and under the "defaultCityName" preference
						// before setting flags and closing; if any step throws, the trace is
						// printed and the screen stays open.
						AppBundle.setCurrentCityInfo(mSelectedCity);
						AppBundle.setDefaultCityName(mSelectedCity.getName());
						PreferenceUtil.commitString("defaultCityName", mSelectedCity.getName());

						// The same "http" test as changeCity: a plain host means TCP mode.
						if(mSelectedCity.getServerIP().indexOf("http") == -1){
							AppBundle.setTcp(true);
						} else {
							AppBundle.setTcp(false);
						}

						AppBundle.setChangeCity(true);

						finish();
					} catch (Exception e){
						e.printStackTrace();
					}
					break;
				}

				case UI_TELNET_FAIL: {
					Toast.makeText(
							SetChangeCityActivity.this,
							"连接所选城市异常，切换失败！",
							Toast.LENGTH_LONG).show();
					break;
				}

				default:
					break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Closes the screen only for the back-button id; any other view is ignored.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btnTitleBack) {
			finish();
		}
	}

	/**
	 * Runs off the UI thread because connect blocks for up to the connect timeout.
	 */
	private class telnetThread implements Runnable {
		private String mIp;
		private int mPort;
		public telnetThread(String ip, int port){
			mIp = ip;
			mPort = port;
		}
		@Override
		public void run() {
			try {
				TelnetClient telnet = new TelnetClient();
				// 8000 ms, so an unreachable server shows the failure toast after about eight
				// seconds.
				telnet.setConnectTimeout(8000);
				telnet.connect(mIp, mPort);
				// The connection is closed at once, since only reaching host and port matters.
				telnet.disconnect();
				mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_OK));
				// Returning skips the failure message; each caught exception falls through to
				// UI_TELNET_FAIL.
				return;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_FAIL));
		}

	}
}
