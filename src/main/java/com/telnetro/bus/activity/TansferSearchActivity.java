/*
 * Form for planning a transfer between two stations, with two saved-history tabs read from the
 * history table: type 2 rows are past from/to searches and type 1 rows are remembered routes.
 * flushHistory reloads both lists and rebuilds their adapters on every resume and after every
 * insert or delete, so a row's position always indexes the list it was drawn from. Stations are
 * picked through SearchActivity and come back in onActivityResult. A search, or a tap on a past
 * search, opens the solution screen with the two names; a tap on a route rebuilds a Route into
 * AppBundle for the stations screen.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.dialog.LzNewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer search form, as on the query tab: from/to stations, route history (type 1) and transfer
 * history (type 2).
 */
public class TansferSearchActivity extends BaseActivity {

    @BindView(R.id.btnTitleBack) ImageButton mBtnTitleBack;
    @BindView(R.id.btnTitleMenu) ImageButton mBtnTitleMenu;
    @BindView(R.id.btnTitleMore) ImageButton mBtnTitleMore;
    @BindView(R.id.tvTitleText) TextView mTvTitleText;
    @BindView(R.id.rbHotpois) RadioButton mRbHotpois;
    @BindView(R.id.rbHistory) RadioButton mRbHistory;
    @BindView(R.id.llytHotpois) LinearLayout mLlytHotpois;
    @BindView(R.id.llytHistory) LinearLayout mLlytHistory;
    @BindView(R.id.lvHotpois) ListView mLvHotpois;
    @BindView(R.id.lvHistory) ListView mLvHistory;
    @BindView(R.id.ibDelHistory) ImageButton mIbDelHistory;
    @BindView(R.id.ivStationExchange) ImageView mIvStationExchange;
    @BindView(R.id.tvFromStation) TextView mTvFromStation;
    @BindView(R.id.tvToStation) TextView mTvToStation;
    @BindView(R.id.btnTransferSearch) Button mBtnTransferSearch;

    /**
     * Transfer searches (type 2), reloaded by flushHistory; the lvHistory rows are built from it
     * in the same order.
     */
    private List<History> mHistoryList;
    /**
     * Route history (type 1), shown in lvHotpois and reloaded and drawn in order by flushHistory.
     */
    private List<History> mRouteHistoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tansfer_search);
        ButterKnife.bind(this);
        mTvTitleText.setText(getString(R.string.transfer_search));

        mLvHotpois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies every saved route field into a new Route and makes it AppBundle's current
                // route, with the special-line flag set, before opening the stations screen.
                History history = mRouteHistoryList.get(position);
                Route route = new Route();
                route.setRouteId(history.getRouteId());
                route.setLineName(history.getRouteName());
                route.setStartStation(history.getBeginStation());
                route.setEndStation(history.getEndStation());
                route.setStartTime(history.getBeginTime());
                route.setEndTime(history.getEndTime());
                route.setUpAndDown(history.getUpOrDown());
                route.setMinticketprice(history.getMinticketprice());
                route.setMaxticketprice(history.getMaxticketprice());
                AppBundle.setCurrentRoute(route);
                AppBundle.setShowSpecialline(true);
                Intent intent = new Intent(TansferSearchActivity.this, RouteStationActivity.class);
                intent.putExtra("fromQueryFragment", true);
                startActivity(intent);
            }
        });
        mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                History history = mHistoryList.get(position);
                // Replaying a past search fills both fields and opens the solution directly,
                // without saving the pair again.
                mTvFromStation.setText(history.getBeginStation());
                mTvToStation.setText(history.getEndStation());
                showSolution(history.getBeginStation(), history.getEndStation());
            }
        });
        // 长按删除单条历史
        AdapterView.OnItemLongClickListener delete = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // One listener serves both lists, so the pressed view decides which history list
                // the position belongs to.
                List<History> list = parent == mLvHistory ? mHistoryList : mRouteHistoryList;
                confirmDelete(getString(R.string.dialog_content), "delete from history where _id=?",
                        list.get(position).getId());
                // Returning true consumes the long press, so the item's ordinary click does not
                // fire as well.
                return true;
            }
        };
        mLvHotpois.setOnItemLongClickListener(delete);
        mLvHistory.setOnItemLongClickListener(delete);
    }

    @Override
    protected void onResume() {
        // Rebuilds both lists from the database whenever the screen comes to the front, including
        // the first time after onCreate.
        flushHistory();
        super.onResume();
    }

    @OnClick({R.id.btnTitleMore, R.id.rbHotpois, R.id.rbHistory, R.id.ibDelHistory,
            R.id.ivStationExchange, R.id.tvFromStation, R.id.tvToStation, R.id.btnTransferSearch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.ivStationExchange: {
                // Swaps the two station texts through a temporary; empty fields are swapped too.
                CharSequence from = mTvFromStation.getText();
                mTvFromStation.setText(mTvToStation.getText());
                mTvToStation.setText(from);
            }
            break;
            case R.id.tvFromStation:
            case R.id.tvToStation: {
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("searchType", SearchActivity.STATION_SEARCH);
                // Request code 1 marks the from field and 2 the to field; onActivityResult uses
                // the code to put the result back in the right field.
                startActivityForResult(intent, v.getId() == R.id.tvFromStation ? 1 : 2);
            }
            break;
            case R.id.rbHotpois:
            case R.id.rbHistory: {
                boolean hotpois = v.getId() == R.id.rbHotpois;
                // The pressed tab gets the highlight color and its panel is shown; the other tab
                // is dimmed and its panel hidden.
                mRbHotpois.setTextColor(getResources().getColor(hotpois ? R.color.tab_light : R.color.lightblack));
                mRbHistory.setTextColor(getResources().getColor(hotpois ? R.color.lightblack : R.color.tab_light));
                mLlytHotpois.setVisibility(hotpois ? View.VISIBLE : View.GONE);
                mLlytHistory.setVisibility(hotpois ? View.GONE : View.VISIBLE);
            }
            break;
            case R.id.ibDelHistory:
                // Only transfer history counts here; with none saved, a hint is shown instead of
                // the confirm dialog.
                if (mHistoryList.size() == 0) {
                    Utils.show(this, getString(R.string.no_history_record));
                    break;
                }
                // Deletes every type 2 row; the type 1 route history is left in place.
                confirmDelete(getString(R.string.is_del_all_history_record), "delete from history where type=2");
                break;
            case R.id.btnTransferSearch:
                inputTips();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both fields unchanged; any request code other than 1 writes to
        // the to field.
        if (resultCode == RESULT_OK) {
            (requestCode == 1 ? mTvFromStation : mTvToStation).setText(data.getStringExtra("station"));
        }
    }

    /**
     * 换乘查询
     */
    private void inputTips() {
        // The checks run in order (missing start, missing end, then identical names), and each one
        // stops with its own hint.
        String from = mTvFromStation.getText().toString();
        String to = mTvToStation.getText().toString();
        if (from.isEmpty()) {
            Utils.show(this, getString(R.string.src_tips));
            return;
        }
        if (to.isEmpty()) {
            Utils.show(this, getString(R.string.des_tips));
            return;
        }
        if (to.equals(from)) {
            Utils.show(this, getString(R.string.src_des_compare));
            return;
        }
        // With no current city, the row is saved with an empty city name.
        City city = AppBundle.getCurrentCityInfo();
        // 先删掉相同的历史，再保存最新的查询
        mDBHelper.getWritableDatabase().execSQL(
                "delete from history where begin_station=? and end_station=? and type=2", new Object[]{from, to});
        // Together with the delete just before it, this keeps one type 2 row per from/to pair; the
        // delete does not match on city_name, so the same pair saved under another city is
        // replaced too.
        mDBHelper.getWritableDatabase().execSQL(
                "insert into history(type, begin_station, end_station, city_name) values(2, ?, ?, ?)",
                new Object[]{from, to, city == null ? "" : city.getName()});
        // Refreshes the lists with the new row before the solution screen opens.
        flushHistory();
        showSolution(from, to);
    }

    private void showSolution(String from, String to) {
        Intent intent = new Intent(this, TansferSolutionActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("fromQueryFragment", true);
        startActivity(intent);
    }

    /**
     * Shows a yes/no dialog and, only when the dialog reports button 1, runs sql with args as bind
     * arguments and reloads the lists; for the delete-all case args is empty.
     */
    private void confirmDelete(String prompt, final String sql, final Object... args) {
        new LzNewDialog(this).showDialog(0, getString(R.string.dialog_title), prompt,
                new LzNewDialog.LzNewDialogListener() {
                    @Override
                    public void onClick(int btnId) {
                        if (btnId == 1) {
                            mDBHelper.getWritableDatabase().execSQL(sql, args);
                            flushHistory();
                        }
                    }
                });
    }

    private void flushHistory() {
        // Both lists are replaced with fresh query results, so the click handlers index the same
        // data the new adapters show.
        mHistoryList = mDBHelper.QueryHistory(2);
        mRouteHistoryList = mDBHelper.QueryHistory(1);
        List<String> transfers = new ArrayList<>();
        for (History h : mHistoryList) {
            // Each transfer row reads start -> end; each route row reads the line name, the go_to
            // text, then the trimmed end station.
            transfers.add(String.format("%s -> %s", h.getBeginStation(), h.getEndStation()));
        }
        List<String> routes = new ArrayList<>();
        for (History h : mRouteHistoryList) {
            routes.add(String.format("%s %s %s", h.getRouteName(), getString(R.string.go_to), h.getEndStation().trim()));
        }
        // New adapters are created on each call rather than notifying old ones, since the string
        // lists are built fresh here.
        mLvHistory.setAdapter(new ArrayAdapter<>(this, R.layout.history_item, R.id.tv_history_item, transfers));
        mLvHotpois.setAdapter(new ArrayAdapter<>(this, R.layout.history_item, R.id.tv_history_item, routes));
    }
}
