/*
 * Runs the search screen for bus routes or stations, in the mode given by the "searchType" extra.
 * Typing, the search key and voice input send queries through mTcpRequestTask. Replies arrive
 * through onReceive actions or mHandler and are stored in AppBundle. The query methods and
 * ListRoute then rebuild the shared mItemList rows that mSimpleAdapter shows. Choosing a row first
 * writes a history record through mDBHelper. It then opens a route or station screen, or returns
 * the station name and coordinates as the activity result and finishes.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.task.HttpRequestTask;
import com.telnetro.bus.utils.StringUtils;
import com.telnetro.bus.utils.UiUtils;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.utils.XmlParser;
import com.telnetro.bus.widget.dialog.LzNewDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mTcpRequestTask and mDBHelper are not declared here, so they come from BaseActivity, as does the
 * overridden onReceive hook.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Minimum gap, in milliseconds, between two accepted taps on the search button.
     */
    public static final long TIME_INTERVAL = 1000;

    /**
     * Read once in onCreate from the "searchType" extra. Every listener and the watcher branch on
     * it, so it must not change after setup.
     */
    private int mSearchType; // 搜索的类型

    /**
     * The delayed route query still pending, and the handler it was posted to. The pair is kept so
     * the next edit can cancel it.
     */
    private TcpRequest mTcpRequest;
    private Handler mHandlerTcpRequest;

    /**
     * Shared by the result list. Every method that changes mItemList must call
     * notifyDataSetChanged afterwards.
     */
    private SimpleAdapter mSimpleAdapter;

    private RecognizerDialog mRecognizerDialog; // 语音识别对话框
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Row maps for mLvSearch. "img" and "txt" are bound to the row views. Station rows built by
     * searchStation also carry "lat" and "lng".
     */
    private List<Map<String, Object>> mItemList;
    /**
     * Station history rows (type 3) as last loaded by flushHistory. History list positions index
     * into it.
     */
    private List<History> mHistoryList;

    /**
     * Time of the last accepted search-button tap, shared by the route and station click handlers.
     */
    private long mLastClickTime = 0;
    @BindView(R.id.actvSearch) AutoCompleteTextView mActvSearch;
    @BindView(R.id.llytHistory) LinearLayout mLlytHistory;
    @BindView(R.id.lvSearch) ListView mLvSearch;
    @BindView(R.id.ibSearch) ImageButton mIbSearch;
    @BindView(R.id.ibSpeak) ImageButton mIbSpeak;
    @BindView(R.id.lvHistory) ListView mLvHistory;
    @BindView(R.id.ibDelHistory) ImageButton mIbDelHistory;
    @BindView(R.id.llytStationHistory) LinearLayout mLlytStationHistory;
    @BindView(R.id.ivSp) ImageView mIvSp;

    /**
     * Mode values for the "searchType" extra. onCreate sets up only ROUTE_SEARCH, STATION_SEARCH
     * and STATION_MAP, so the other values leave the screen without listeners.
     */
    public static final int DEFAULT_SEARCH = 0;
    public static final int ROUTE_SEARCH = 1;
    public static final int STATION_SEARCH = 2;
    public static final int STATION_MAP = 3;
    public static final int MAP_ROUTE_SEARCH = 4;
    public static final int MAP_STATION_FROM = 5;   //地图查找  起点
    public static final int MAP_STATION_TO = 6;     //地图查找  终点
    /**
     * Replaced by AppBundle.getLstStationName() on each queryStation call.
     */
    private List<String> mStationList = new ArrayList<String>();
    /**
     * Stations from the last station reply, with later entries that share a name removed by
     * removeDuplicateStation.
     */
    private List<Station> mHzStationList = new ArrayList<Station>();
    private LzNewDialog mSyncDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must follow setContentView, or the @BindView fields would find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        ButterKnife.bind(this);
        mRecognizerDialog = new RecognizerDialog(this, "appid=YOUR_APP_ID");

        // The adapter keeps this same list instance. Later code only clears and refills it, never
        // reassigns it, so notifyDataSetChanged keeps working.
        mItemList = new ArrayList<Map<String, Object>>();
        mSimpleAdapter = new SimpleAdapter(this, mItemList, R.layout.search_list_item,
                new String[]{"img", "txt"}, new int[]{R.id.ivSearchItem, R.id.tvSearchItem});
        mLvSearch.setAdapter(mSimpleAdapter);
        mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row choice can lead to a network request, so it is refused with a message
                // when offline.
                if (!Utils.isNetworkConnected(SearchActivity.this)) {
                    String net_error = getString(R.string.net_error);
                    Utils.show(SearchActivity.this, net_error);
                    return;
                }

                //隐藏键盘
                if (getWindow().peekDecorView() != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // In route modes the position is used, because selectedRoute matches it against
                // AppBundle's line list. Station modes pass the row text instead.
                if ((mSearchType == ROUTE_SEARCH || mSearchType == STATION_MAP)) {
                    selectedRoute(position);
                } else if (mSearchType == STATION_SEARCH || mSearchType == MAP_STATION_TO || mSearchType == MAP_STATION_FROM) {
                    // Only rows built by searchStation hold "lat" and "lng". Rows built by
                    // queryStation lack those keys, and parsing a missing key would throw. For
                    // that city, the coordinates are stored in AppBundle so selectedStation can
                    // put them in the result.
                    if (AppBundle.getCurrentCityInfo().getName().equals("惠州公交")) {
                        double lat = Double.parseDouble(mItemList.get(position).get("lat").toString());
                        AppBundle.setLat(Double.parseDouble(mItemList.get(position).get("lat").toString()));
                        AppBundle.setLng(Double.parseDouble(mItemList.get(position).get("lng").toString()));
                    }
                    selectedStation(mItemList.get(position).get("txt").toString());
                }
            }
        });

        Intent intent = getIntent();
        // The default of 0 matches no case below, so a missing extra sets up nothing.
        mSearchType = intent.getIntExtra("searchType", DEFAULT_SEARCH);
        switch (mSearchType) {
            case ROUTE_SEARCH:
                mActvSearch.setHint(getString(R.string.input_route));
                if (mActvSearch.getText().toString().isEmpty()) {
                    // The field is freshly inflated here, so an empty-query request is sent before
                    // the user types anything.
                    mTcpRequestTask.tcpRequestClassInfo("", 0);
                }
                routeSearch();
                break;
            case STATION_SEARCH:
                mActvSearch.setHint(getString(R.string.input_station));
                stationSearch();
                break;
            case STATION_MAP:
                ListRoute();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears stale rows on returning to the screen, then sends the current text again, or the
        // empty query, so the list is rebuilt from a fresh reply.
        if (mItemList != null) {
            mItemList.clear();
        }
        if (!mActvSearch.getText().toString().isEmpty()) {
            mTcpRequestTask.tcpRequestClassInfo(mActvSearch.getText().toString(), 0);
        } else {
            mTcpRequestTask.tcpRequestClassInfo("", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 接收站点数据
    private Handler mHandler = new Handler() {
        byte[] input = null;
        InputStream response = null;

        // Only replies with the condition-stations code are handled. The raw bytes are parsed as
        // XML into stations and stored in AppBundle.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpRequestTask.UI_OBTAIN_CONDITION_STATIONS:
                    input = (byte[]) msg.obj;
                    if (input != null) {
                        response = new ByteArrayInputStream(input);
                        List<Station> station = XmlParser.parseStation(response);
                        AppBundle.setLstHzStation(station);
                        for (int i = 0; i < station.size(); i++) {
                            double lat = station.get(i).getStationLatitude();
                            double lng = station.get(i).getStationLongitude();
                        }
                    }
                    // Runs even when no bytes came. The list is then rebuilt from whatever
                    // AppBundle already holds. removeDuplicateStation clears mItemList first, and
                    // searchStation then appends, so this order must stay.
                    removeDuplicateStation();
                    searchStation();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Keeps the first station of each name and removes later ones. For each i, j walks back from
     * the end, so removing at j never shifts any index still to be checked. Example: names
     * [A,B,A,C,B]. When i=0, index 2 is removed, giving [A,B,C,B]. When i=1, index 3 is removed,
     * giving [A,B,C].
     */
    private List<Station> removeDuplicateStation() {
        mItemList.clear();
        mHzStationList = AppBundle.getLstHzStation();

        System.out.println(mHzStationList);
        for (int i = 0; i < mHzStationList.size() - 1; i++) {
            for (int j = mHzStationList.size() - 1; j > i; j--) {
                if (mHzStationList.get(i).getStationName().equals(mHzStationList.get(j).getStationName())) {
                    double lng = mHzStationList.get(j).getStationLongitude();
                    double lat = mHzStationList.get(j).getStationLatitude();
                    mHzStationList.remove(j);
                }
            }
        }
        return mHzStationList;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mActvSearch.setText(list.get(position).get("TaxiDestination").toString());
    }

    /**
     * The back button hides the keyboard through hideSoftKeyboard, which also finishes the
     * activity.
     */
    @OnClick({R.id.ibSpeak, R.id.iv_back})
    public void onClick(View v) {
        if (v.getId() == R.id.ibSpeak) {
            showReconigizerDialog();
        } else if (v.getId() == R.id.iv_back) {
            hideSoftKeyboard(mActvSearch);
        }
    }

    /**
     * Sets the recognizer up again on each show, then clears the search box and opens the dialog.
     */
    private void showReconigizerDialog() {
        mRecognizerDialog.setEngine("sms", null, null);
        mRecognizerDialog.setSampleRate(SpeechConfig.RATE.rate16k);

        // A new buffer is made for each dialog, so text from an earlier session never leaks in.
        // Partial results are appended in order, and the box is only set once the dialog ends.
        final StringBuilder sb = new StringBuilder();
        mRecognizerDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
                for (RecognizerResult r : results) {
                    sb.append(r.text);
                }
            }

            @Override
            public void onEnd(SpeechError error) {
                rgSetText(sb.toString());
            }
        });

        rgSetText("");
        mRecognizerDialog.show();

    }

    /**
     * 将语音输入的文字整理后填入搜索框
     *
     * @param text 文字
     */
    private void rgSetText(String text) {
        // Removes the full-width comma and full stop that dictation inserts, lowercases the text,
        // then runs StringUtils.numberUppToLow. Modes other than the three listed leave the box as
        // it is.
        String txt;
        txt = text.replace("，", "");
        txt = txt.replace("。", "");
        txt = txt.toLowerCase();
        txt = StringUtils.numberUppToLow(txt);
        switch (mSearchType) {
            case ROUTE_SEARCH:
                mActvSearch.setText(txt);
                break;
            case STATION_SEARCH:
                mActvSearch.setText(txt);
                break;
            case STATION_MAP:
                mActvSearch.setText(txt);
                break;
        }
    }

    /**
     * Builds the STATION_MAP list from AppBundle's line list. Each row reads "<processed name>
     * <go_to text> <end station>". When the list is null, the rows stay cleared and mIvSp is left
     * as it was.
     */
    private void ListRoute() {
        UiUtils.setGone(mLlytHistory);
        UiUtils.setVisible(mLvSearch);
        mItemList.clear();

        List<Route> list = AppBundle.getLstLine();
        if (list == null) {
            return;
        }

        for (Route r : list) {
            String name = processRouteName(r.getLineName());
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.mipmap.tips_route);
            map.put("txt", String.format("%s %s %s", name, getString(R.string.go_to), r.getEndStation().trim()));
            int carNum = r.getCarNum();
            if (carNum > 0) {
                map.put("color", R.color.blue);
            } else {
                map.put("color", R.color.gray);
            }
            mItemList.add(map);
        }
        if (list != null && list.size() > 0) {
            UiUtils.setVisible(mIvSp);
        } else {
            UiUtils.setGone(mIvSp);
        }
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * 路线搜索
     */
    private void routeSearch() {
        UiUtils.setGone(mLlytHistory);
        UiUtils.setVisible(mLvSearch);
        // The search key sends the current text as a route query, or shows a tip when the box is
        // empty. Returning true on IME_ACTION_SEARCH consumes the key so the editor takes no
        // default action.
        mActvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mActvSearch.getText().toString().isEmpty()) {
                        Toast.makeText(SearchActivity.this,
                                getString(R.string.input_rout_name_tips), Toast.LENGTH_SHORT).show();
                    } else {
                        mTcpRequestTask.tcpRequestClassInfo(mActvSearch.getText().toString(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // Each edit clears the rows and schedules a debounced route query; see SearchTextWatcher.
        mActvSearch.addTextChangedListener(new SearchTextWatcher());
        mIbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Debounce: a tap counts only when more than TIME_INTERVAL ms have passed since
                // the last accepted tap. Taps at T, T+600 and T+1200 give requests at T and
                // T+1200. Ignored taps do not move mLastClickTime.
                if (currentTime - mLastClickTime > TIME_INTERVAL) {
                    if (mActvSearch.getText().toString().isEmpty()) {
                        Toast.makeText(SearchActivity.this,
                                getString(R.string.input_rout_name_tips), Toast.LENGTH_SHORT).show();
                    } else {
                        mTcpRequestTask.tcpRequestClassInfo(mActvSearch.getText().toString(), 0);
                    }
                    mLastClickTime = currentTime;
                }
            }
        });
    }

    /**
     * Opens the route only when the row text before "to"/"开往" equals that position's line name
     * (in map mode, the name as processRouteName shortens it for the row).
     * Any other non-empty row is treated as a station name and opens StationAllRouteActivity.
     * Exceptions are caught and printed, so a bad index just does nothing.
     */
    private void selectedRoute(int position) {
        try {
            List<Route> route = AppBundle.getLstLine();
            String busNumName = "";
            String busName = "";
            // A row's "txt" has the form "<name> <go_to text> <end station>". The part before "to"
            // or "开往" is cut out, to be compared with the line name at the same position.
            if (!mItemList.get(position).isEmpty()) {
                busNumName = mItemList.get(position).get("txt").toString();
                if (route.size() > position && !route.get(position).getLineName().isEmpty()) {
                    busName = route.get(position).getLineName();
                    // Map-mode rows show the name shortened by processRouteName, so it is
                    // compared the same way.
                    if (mSearchType == STATION_MAP) {
                        busName = processRouteName(busName);
                    }
                }
                if (busNumName.contains("to") && busNumName.contains(" ")) {
                    busNumName = busNumName.substring(0, busNumName.indexOf("to")).trim();
                } else if (busNumName.contains("开往") && busNumName.contains(" ")) {
                    busNumName = busNumName.substring(0, busNumName.indexOf("开往")).trim();
                }
            }
            // Station rows that queryStation appends after the route rows have positions at or
            // past route.size(). busName stays "" for them, so they fall through to the station
            // branch.
            if (route != null && route.size() > position && busNumName.equals(busName)) {
                Route item = route.get(position);
                AppBundle.setCurrentRoute(item);
                // Saves the chosen route in AppBundle before asking for its stations. A later
                // station reply can then read the current route.
                mTcpRequestTask.tcpRequestRouteStation(item);


                String city_name = "";

                if (AppBundle.getCurrentCityInfo() != null) {
                    city_name = AppBundle.getCurrentCityInfo().getName();
                }
                //执行Sql语句前先删除之前的重复数据，防止出现重复的值
                String deleteSql = String.format("delete from history "
                                + "where route_id='%s' and type=1 "
                                + "and upordown='%d'",
                        escapeSql(item.getRouteId()), item.getUpAndDown());

                //将数据插入到history表中
                String insertSql = String.format("insert into history"
                                + "(type, route_id, route_name, upordown, begin_station, "
                                + "end_station, begin_time, end_time, min_price, max_price,city_name) "
                                + "values(1, '%s', '%s', %d, '%s', '%s', '%s', '%s', %d, %d,'%s')",
                        escapeSql(item.getRouteId()), escapeSql(item.getLineName()), item.getUpAndDown(),
                        escapeSql(item.getStartStation()), escapeSql(item.getEndStation()),
                        escapeSql(item.getStartTime()), escapeSql(item.getEndTime()),
                        item.getMinticketprice(), item.getMaxticketprice(), escapeSql(city_name));
                mDBHelper.updateHistory(deleteSql, insertSql);
            } else if (!busNumName.isEmpty()) {
                Intent intent = new Intent(SearchActivity.this, StationAllRouteActivity.class);
                intent.putExtra("station_name", mItemList.get(position).get("txt").toString());
                startActivity(intent);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(Object value) {
        // Example: O'Neil becomes O''Neil, which SQLite reads back as O'Neil inside a quoted
        // literal. A null input stays null.
        return value == null ? null : value.toString().replace("'", "''");
    }

    private void stationSearch() {
        // Station mode shows the history panel beside the results. The search key and button here
        // only warn on empty input. Queries are sent from SearchTextWatcher as the text changes.
        UiUtils.setVisible(mLlytHistory, mLvSearch);
        mActvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mActvSearch.getText().toString().isEmpty()) {
                        Toast.makeText(SearchActivity.this, getString(R.string.input_station_name),
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        mActvSearch.addTextChangedListener(new SearchTextWatcher());
        mIbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - mLastClickTime > TIME_INTERVAL) {
                    if (mActvSearch.getText().toString().isEmpty()) {
                        Toast.makeText(SearchActivity.this, getString(R.string.input_station_name),
                                Toast.LENGTH_SHORT).show();
                    }
                    mLastClickTime = currentTime;
                }
            }
        });
        mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history tap selects the stored station directly. This records it again and
                // returns it as the result.
                selectedStation(mHistoryList.get(position).getBeginStation());
            }
        });
        mLvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The long-press confirm dialog uses the left button to cancel. The right button
                // deletes only the pressed row, by its _id, then reloads the list.
                String name = getResources().getString(R.string.dialog_content);
                final NormalDialog dialog = new NormalDialog(SearchActivity.this);
                dialog.setCanceledOnTouchOutside(false);

                dialog.content(name)//
                        .title(getString(R.string.dialog_title))
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))//
                        .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                        .btnTextSize(16f, 16f)
                        .show();

                dialog.setOnBtnClickL(
                        new OnBtnClickL() {//left
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {//right
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();
                                // 删除历史记录
                                mDBHelper.ExecuteSql(String.format("delete from history where _id=%d",
                                        mHistoryList.get(position).getId()));
                                flushHistory();
                            }
                        });
                return true;
            }
        });
        mIbDelHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right button deletes every station history row (type 3) and reloads. Route
                // history rows (type 1) are kept.
                String name = getResources().getString(R.string.is_del_all_history_record);
                final NormalDialog dialog = new NormalDialog(SearchActivity.this);
                dialog.setCanceledOnTouchOutside(false);

                dialog.content(name)//
                        .title(getString(R.string.dialog_title))
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))//
                        .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                        .btnTextSize(16f, 16f)
                        .show();

                dialog.setOnBtnClickL(
                        new OnBtnClickL() {//left
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {//right
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();
                                //删除所有历史纪录
                                mDBHelper.ExecuteSql("delete from history where type=3");
                                flushHistory();
                            }
                        });
            }
        });
        // Loads the saved station history once the listeners are in place.
        flushHistory();
    }

    private void searchStation() {
        // Appends to mItemList without clearing it, because removeDuplicateStation has already
        // cleared it. Rows with blank names are skipped. Each row keeps the station's coordinates
        // for the item-click handler.
        for (int k = 0; k < mHzStationList.size(); k++) {
            String name = mHzStationList.get(k).getStationName().trim();
            double lat = mHzStationList.get(k).getStationLatitude();
            double lng = mHzStationList.get(k).getStationLongitude();
            if (!name.isEmpty()) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("img", R.mipmap.tips_bus);
                map.put("txt", name);
                map.put("lat",lat);
                map.put("lng",lng);
                mItemList.add(map);
            }
        }
        Utils.setGone(mLlytStationHistory);
        if (mHzStationList != null && mHzStationList.size() > 0) {
            UiUtils.setVisible(mIvSp);
        } else {
            UiUtils.setGone(mIvSp);
        }
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * In STATION_SEARCH the rows are replaced. In ROUTE_SEARCH the route rows are kept, and
     * station names are appended below them.
     */
    private void queryStation() {
        if (mSearchType == STATION_SEARCH) {
            mItemList.clear();
        } else if (mSearchType == ROUTE_SEARCH && mStationList != null && mStationList.size() > 0) {
            mStationList.clear();
        }
        // The list is reassigned from AppBundle here, so the clear above only empties the previous
        // instance.
        mStationList = AppBundle.getLstStationName();
        for (String s : mStationList) {
            String str = s.trim();
            if (!str.isEmpty()) {
                Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.mipmap.tips_bus);
            map.put("txt", str);
            mItemList.add(map);
            }

        }
        if (mStationList != null && mStationList.size() > 0) {
            UiUtils.setVisible(mIvSp);
        } else {
            UiUtils.setGone(mIvSp);
        }
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from AppBundle's lines after Utils.sortLineList orders them. The icon
     * shows whether carNum is above zero. Any exception is printed, and the list is left as built
     * so far.
     */
    private void queryRoute() {
        try {
            if (mItemList != null && mItemList.size() > 0) {
                mItemList.clear();
            }
            List<Route> list = AppBundle.getLstLine();
            Utils.sortLineList(list);
            for (Route route : list) {
                String name = route.getLineName();
                int carNum = route.getCarNum();
                Map<String, Object> map = new HashMap<String, Object>();
                if (carNum > 0) {
                    map.put("img", R.mipmap.iv_exsit_car);
                } else {
                    map.put("img", R.mipmap.iv_empty_car);
                }
                map.put("txt",
                        String.format("%s %s %s", name, getString(R.string.go_to), route.getEndStation().trim()));
                mItemList.add(map);
            }
            if (list != null && list.size() > 0) {
                UiUtils.setVisible(mIvSp);
            } else {
                UiUtils.setGone(mIvSp);
            }
            // With text in the box, stations matching it are also requested. The reply then goes
            // through queryStation, which in route mode appends station rows after these route
            // rows.
            if (!mActvSearch.getText().toString().isEmpty()) {
                mTcpRequestTask.tcpRequestStation(mActvSearch.getText().toString());
            }
            mSimpleAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deleting before inserting keeps one type 3 row per station name. The result carries whatever
     * coordinates AppBundle last held. In the special-cased city these are the ones the item click
     * just stored.
     */
    private void selectedStation(String stationName) {
        String city_name = "";
        if (AppBundle.getCurrentCityInfo() != null) {
            city_name = AppBundle.getCurrentCityInfo().getName();
        }
        String deleteSql = String.format("delete from history where begin_station='%s' and type=3",
                escapeSql(stationName));
        String insertSql = "insert into history(type, begin_station,city_name) values(3, '"
                + escapeSql(stationName) + "','" + escapeSql(city_name) + "')";

        mDBHelper.updateHistory(deleteSql, insertSql);

        Intent intent = new Intent();
        intent.putExtra("station", stationName);
        intent.putExtra("lat",AppBundle.getLat());
        intent.putExtra("lng",AppBundle.getLng());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the route stations screen only when AppBundle holds at least one station. Otherwise
     * the event is ignored.
     */
    private void queryRouteStation() {
        if (AppBundle.getLstStation() == null || AppBundle.getLstStation().size() == 0) {
            return;
        }
        startActivity(new Intent(this, RouteStationActivity.class));
    }

    /**
     * A new adapter is made on each call. This works because getHistoryStation builds a new list
     * from the freshly queried rows.
     */
    private void flushHistory() {
        mHistoryList = mDBHelper.QueryHistory(3);
        mLvHistory.setAdapter(new SimpleAdapter(SearchActivity.this, getHistoryStation(), R.layout.history_item,
                new String[]{"txt"}, new int[]{R.id.tv_history_item}));
    }

    /**
     * Returns one row per history entry, labelled with its begin station. For the city
     * special-cased elsewhere, the list is always empty, so no history is shown.
     */
    private List<Map<String, Object>> getHistoryStation() {
        List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();

        if (mHistoryList == null || mHistoryList.size() == 0) {
            return history;
        }

        if(!AppBundle.getCurrentCityInfo().getName().equals("惠州公交")) {
            for (int i = 0; i < mHistoryList.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("txt", String.format("%s", mHistoryList.get(i).getBeginStation()));
                history.add(map);
            }
        }
        return history;
    }

    /**
     * Shortens a line name for display. It trims, then cuts at the first '(', so " 12(外环)" becomes
     * "12". Outside the named city, when the character with code 36335 is present, the name is cut
     * just after it, or one character later when the name contains "A" or "B" and a character
     * follows it.
     */
    protected String processRouteName(String routeName) {
        // With no current city, "" is returned before routeName is used at all.
        City currentCity = AppBundle.getCurrentCityInfo();
        if (currentCity == null) {
            return "";
        }

        String name = routeName.trim();
        int _pos = name.indexOf('(');
        if (_pos != -1) {
            name = name.substring(0, _pos);
        }

        if (!currentCity.getName().equals("利川公交")) {
            // When the name contains "A" or "B", the cut keeps one more character if one exists.
            // Example: pos=2 in a four-character name gives min(4, 4) = 4 characters. With pos=2
            // in a three-character name, min(4, 3) keeps all 3.
            int pos = name.indexOf(36335);
            if (pos != -1) {
                if (name.contains("A") || name.contains("B")) {
                    name = name.substring(0, Math.min(pos + 2, name.length()));
                } else {
                    name = name.substring(0, pos + 1);
                }
            }
        }
        return name;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReceive(String action) {
        if (action.equals("com.telnetro.app.tcp0xA3")) {
            queryRoute();
        } else if (action.equals("com.telnetro.app.tcp0x02")) {
            queryStation();
        } else if (action.equals("com.telnetro.app.tcp0x51")) {
            queryRouteStation();
        } else if (action.equals("com.telnetro.app.tcp0x53")) {
            queryRoute();
        }
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftKeyboard(AutoCompleteTextView editText) {
        // The activity is finished either way. The keyboard is only hidden first when
        // isSoftShowing reports it open.
        if (isSoftShowing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            IBinder token = editText.getWindowToken();
            imm.hideSoftInputFromWindow(token, 0);
        }
        finish();
    }

    /**
     * 判断软键盘是否打开
     */
    private boolean isSoftShowing() {
        // 获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        // 获取View可见区域的bottom
        Rect rect = new Rect();
        // DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Any gap between the decor height and the visible frame's bottom counts as the keyboard
        // being open. Example: a height of 1920 with a bottom of 1100 leaves 820, which returns
        // true.
        return screenHeight - rect.bottom != 0;
    }



    /**
     * 延迟发送线路查询请求
     */
    class TcpRequest implements Runnable {

        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            String txt = mActvSearch.getText().toString();
            String city_name = "";
            if (AppBundle.getCurrentCityInfo() != null) {
                city_name = AppBundle.getCurrentCityInfo().getName();

                if (AppBundle.getCurrentCityInfo() != null) {
                    mTcpRequestTask.tcpRequestClassInfo(sb.append(txt).toString(),
                            0);
                }
            }
        }
    }

    /**
     * Each instance is added by routeSearch or stationSearch. The switch in afterTextChanged reads
     * mSearchType at each edit.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Clears the rows before every edit, so results for the old text vanish at once,
            // before any new reply arrives.
            SearchActivity.this.mItemList.clear();
            SearchActivity.this.mSimpleAdapter.notifyDataSetChanged();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (mSearchType) {
                case ROUTE_SEARCH:
                    // Debounce: each edit cancels the pending request and posts a new one 500 ms
                    // later. Typing "1" and then "2" within 500 ms sends a single query for "12".
                    // A new Handler is made each time, and the old one is kept just long enough to
                    // remove its callback.
                    if (mTcpRequest != null && mHandlerTcpRequest != null) {
                        mHandlerTcpRequest.removeCallbacks(mTcpRequest);
                    }
                    mTcpRequest = new TcpRequest();
                    mHandlerTcpRequest = new Handler();
                    mHandlerTcpRequest.postDelayed(mTcpRequest, 500);
                    break;
                case STATION_SEARCH:
                    // Station queries are sent at once on each non-empty edit, except when there
                    // is no current city or in the city special-cased above.
                    if (!s.toString().isEmpty() && AppBundle.getCurrentCityInfo() != null&&!AppBundle.getCurrentCityInfo().getName().equals("惠州公交")) {
                        mTcpRequestTask.tcpRequestStation(s.toString());
                    }
                    break;
            }
        }
    }
}
