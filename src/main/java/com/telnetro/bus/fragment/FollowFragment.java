/*
 * Shows two lists read from the local history database, followed routes and saved transfer pairs,
 * with a segment control switching between them, and polls live vehicle data for the followed
 * routes. initList builds the backing lists and adapters and hooks up their click and long-press
 * handlers. showAttentionStationList and showAttentionTransferList refill the lists from
 * DBHelper.QueryHistory with 6 or 5. startTimer copies the route list into OperatingLine requests
 * and has a Timer hand them to MainActivity every 3 s, and setListItemColor merges car counts held
 * in AppBundle into the same History objects. Polling restarts on resume, when the fragment is
 * shown and after a deletion, and stops when it is hidden or destroyed.
 */
package com.telnetro.bus.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.SearchActivity;
import com.telnetro.bus.activity.TansferSolutionActivity;
import com.telnetro.bus.adapter.StationAttentionAdapter;
import com.telnetro.bus.adapter.TransferAttentionAdapter;
import com.telnetro.bus.base.BaseFragment;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.OperatingLine;
import com.telnetro.bus.bean.OperatingLineResult;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.SegmentControlView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FollowFragment extends BaseFragment {
    @BindView(R.id.tvTitleText)
    TextView mTvTitleText;
    @BindView(R.id.btnTitleBack)
    ImageView mIvTitleBack;
    @BindView(R.id.lvAttention)
    ListView mAttentionlst;
    @BindView(R.id.lvTransferAttention)
    ListView mTransferAttention;

    @BindView(R.id.llytAddAttention)
    LinearLayout mLlytAddAttention;
    @BindView(R.id.sc_view)
    SegmentControlView mScView;
    @BindView(R.id.llytStationAttention)
    LinearLayout mLlytStationAttention;
    @BindView(R.id.llytTransferAttention)
    LinearLayout mLlytTransferAttention;
    /**
     * Latest running-line results, copied from AppBundle each time setListItemColor runs.
     */
    private List<OperatingLineResult.RoutesBean> mOperaLineslst;
    private StationAttentionAdapter mAttentionAdapter;
    private TransferAttentionAdapter mTransferAttentionAdapter;
    /**
     * Backing list of the route adapter. initList swaps in a new list; everywhere else it is
     * cleared and refilled in place, so the adapter keeps reading the same object.
     */
    private List<History> mStationHistory;
    /**
     * Backing list of the transfer adapter, handled the same way as mStationHistory.
     */
    private List<History> mTransferHistory;
    private String mTransferFrom;
    private String mTransferTo;
    /**
     * At most one timer is live, because startTimer always calls stopTimer first. Both fields stay
     * null while no route is followed.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private static boolean mHasInited;
    /**
     * False while the route list is showing and true while the transfer list is, so the segment
     * callback does nothing when the segment already on screen is picked again.
     */
    private boolean mIsClickChanged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_follow, container, false);
        ButterKnife.bind(this, view);

        mTvTitleText.setText(getString(R.string.attention));
        // Reset because a freshly created view always starts on the route list.
        mIsClickChanged = false;

        // initList must run first: showing the list and starting the timer both fill and read the
        // lists it creates.
        initList();
        showAttentionStationList();
        startTimer();
        switchRouteAndTransfer();

        return view;
    }

    /**
     * 切换【线路】或【换乘】进行查询
     */
    public void switchRouteAndTransfer() {
        mScView.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {

            @Override
            public void onSegmentChanged(int index) {
                // Index 0 is the route segment and 1 the transfer segment; any other index is
                // ignored.
                switch (index) {
                    case 0:
                        if (mIsClickChanged) {
                            mIsClickChanged = false;
                            showAttentionStationList();
                        }
                        break;
                    case 1:
                        if (!mIsClickChanged) {
                            mIsClickChanged = true;
                            showAttentionTransferList();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // initList replaces both lists and adapters, so every resume rebuilds them from the
            // database. It has to come before the refills below, or they would fill lists that are
            // then thrown away.
            initList();
            mStationHistory.clear();
            List<History> list = DBHelper.getInstance(getActivity()).QueryHistory(6);
            mStationHistory.addAll(list);
            mAttentionAdapter.notifyDataSetChanged();

            mTransferHistory.clear();
            list = DBHelper.getInstance(getActivity()).QueryHistory(5);
            mTransferHistory.addAll(list);
            mTransferAttentionAdapter.notifyDataSetChanged();
            //开启计时器
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so it makes no further requests through getActivity once the
        // fragment is gone.
        stopTimer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a fragment with hide/show does not call onResume, so polling is restarted here
        // instead.
        if (!hidden) {
            startTimer();
        } else {
            stopTimer();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 初始化list
     */
    public void initList() {
        // New lists on every call. The listeners below read the fields when a click happens, so
        // they always index the current list.
        mStationHistory = new ArrayList<>();
        mAttentionAdapter = new StationAttentionAdapter(mStationHistory, getActivity());
        mAttentionlst.setAdapter(mAttentionAdapter);

        mTransferHistory = new ArrayList<>();
        mTransferAttentionAdapter = new TransferAttentionAdapter(mTransferHistory, getActivity());
        mTransferAttention.setAdapter(mTransferAttentionAdapter);

        mAttentionlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the History row into a Route, publishes it as AppBundle's current route,
                // then asks MainActivity to fetch that route's stations. The host activity must be
                // MainActivity or the cast fails.
                Route cr = new Route();
                History history = mStationHistory.get(position);

                cr.setRouteId(history.getRouteId());
                cr.setLineName(history.getRouteName());
                cr.setStartStation(history.getBeginStation());
                cr.setEndStation(history.getEndStation());
                cr.setStartTime(history.getBeginTime());
                cr.setEndTime(history.getEndTime());
                cr.setUpAndDown(history.getUpOrDown());
                AppBundle.setCurrentRoute(cr);

                ((MainActivity) getActivity()).tcpRequestRouteStation(cr);

            }

        });
        //为listview添加长按监听，长按后可删除收藏
        mAttentionlst.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The pressed route is taken at the long press: position updates re-sort the list
                // while the dialog is open.
                final History pressed = mStationHistory.get(position);
                final String title = getResources().getString(R.string.dialog_title);
                final String content = getResources().getString(R.string.dialog_content);
                // Two-button dialog: the cancel button only dismisses it, and the confirm button
                // deletes the entry.
                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.content(content)//
                        .title(title)//
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
                        .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                        .btnTextSize(16.0f, 16.f)
                        .show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();

                                // The route id is formatted into the SQL text, so a quote inside
                                // an id would change the statement.
                                String sql = String.format("delete from history " +
                                                "where route_id='%s' and upordown=%d and type=6",
                                        pressed.getRouteId(),
                                        pressed.getUpOrDown());
                                // Deletes the followed rows for that route id in that one
                                // direction only; the route's other direction stays followed.
                                DBHelper.getInstance(getActivity()).ExecuteSql(sql);
                                List<History> list = DBHelper.getInstance(getActivity())
                                        .QueryHistory(6);
                                // Sorted with Utils.sortList, the same ordering setListItemColor
                                // applies after merging car counts.
                                Utils.sortList(list);
                                mStationHistory.clear();
                                mStationHistory.addAll(list);
                                mAttentionAdapter.notifyDataSetChanged();
                                // Restarting rebuilds the polled request list without the deleted
                                // route. startTimer also re-reads the table itself, so the list
                                // shown afterwards is in query order until the next car-count
                                // merge.
                                startTimer();
                            }
                        });
                return true;
            }
        });

        mTransferAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's begin and end stations become the "from" and "to" extras;
                // mTransferFrom and mTransferTo keep the last pair chosen.
                History history = mTransferHistory.get(position);
                mTransferFrom = history.getBeginStation();
                mTransferTo = history.getEndStation();
                Intent intent = new Intent();
                intent.putExtra("from", mTransferFrom);
                intent.putExtra("to", mTransferTo);
                intent.putExtra("fromQueryFragment", true);
                intent.setClass(getActivity(), TansferSolutionActivity.class);
                startActivity(intent);
            }


        });

        mTransferAttention.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final String title = getResources().getString(R.string.dialog_title);
                final String content = getResources().getString(R.string.dialog_content);
                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.content(content)//
                        .title(title)//
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
                        .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                        .btnTextSize(16.0f, 16.f)
                        .show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();

                                // Deletes by the row's _id. The row is read from mTransferHistory
                                // when the user confirms, using the position captured at the long
                                // press.
                                String sql = String.format("delete from history " +
                                                "where _id=%d",
                                        mTransferHistory.get(position).getId());
                                DBHelper.getInstance(getActivity()).ExecuteSql(sql);

                                // Only reloaded, not sorted, and the timer is left alone because
                                // transfers are not polled.
                                mTransferHistory.clear();
                                List<History> history = DBHelper.getInstance(getActivity())
                                        .QueryHistory(5);

                                mTransferHistory.addAll(history);
                                mTransferAttentionAdapter.notifyDataSetChanged();
                            }
                        });

                return true;
            }
        });
    }


    /**
     * 启动计时器
     */
    public void startTimer() {
        try {
            //停掉计时器
            stopTimer();
            //查询历史记录数据库
            mStationHistory.clear();
            List<History> list = DBHelper.getInstance(getActivity()).QueryHistory(6);

            mStationHistory.addAll(list);
            mAttentionAdapter.notifyDataSetChanged();
            // operList is built once here, so later changes to mStationHistory reach the task only
            // when startTimer runs again.
            final List<OperatingLine> operList = new ArrayList<OperatingLine>();
            for (int i = 0; i < mStationHistory.size(); i++) {
                OperatingLine operatingLine = new OperatingLine();
                operatingLine.setRid(mStationHistory.get(i).getRouteId().toString());
                // Direction is narrowed to a byte; values outside -128..127 would wrap.
                operatingLine.setUpDown((byte) mStationHistory.get(i).getUpOrDown());
                operList.add(operatingLine);
            }
            // With no followed routes no timer is created, nothing is polled and mTimer stays
            // null.
            if (mStationHistory.size() > 0) {
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).tcpRequestRunningLine(operList);
                    }
                };
                // The task runs on the Timer's own background thread, immediately and then every
                // 3000 ms. With three followed routes, one request carrying three entries goes out
                // at 0 s, 3 s, 6 s and so on.
                mTimer.schedule(mTimerTask, 0, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 停掉计时器
     */
    public void stopTimer() {
        try {
            if (mTimer != null) {
                // A cancelled Timer cannot be scheduled again, so the field is cleared and
                // startTimer creates a new one.
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置关注界面行接车辆实时位置
     */
    public void setListItemColor() {

        mOperaLineslst = AppBundle.getmRouteList();

        // A null or empty result leaves the list and adapter untouched.
        if (mOperaLineslst != null && mOperaLineslst.size() > 0) {
            for (int i = 0; i < mOperaLineslst.size(); i++) {
                OperatingLineResult.RoutesBean route = mOperaLineslst.get(i);
                for (History item : mStationHistory) {
                    // Both the rid, converted with String.valueOf, and the direction must match.
                    // For example, rid 12 with upDown 1 updates history "12" direction 1 but not
                    // "12" direction 0.
                    if (String.valueOf(route.getRid()).equals(item.getRouteId()) &&
                            route.getUpDown() == item.getUpOrDown()) {
                        item.setCarNum(route.getCarnum());
                    }
                }
            }
            // Re-sorted with Utils.sortList and redrawn after the counts change.
            Utils.sortList(mStationHistory);
            mAttentionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关注-线路
     */
    private void showAttentionStationList() {
        try {
            // Shows the route panel, hides the transfer panel, then reloads the route rows.
            Utils.setVisible(mLlytStationAttention);
            Utils.setGone(mLlytTransferAttention);
            mStationHistory.clear();
            List<History> list = DBHelper.getInstance(getActivity()).QueryHistory(6);
            mStationHistory.addAll(list);
            mAttentionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关注-换乘
     */
    private void showAttentionTransferList() {
        try {
            // Mirror of showAttentionStationList for the transfer panel and its rows.
            Utils.setVisible(mLlytTransferAttention);
            Utils.setGone(mLlytStationAttention);
            mTransferHistory.clear();
            List<History> history = DBHelper.getInstance(getActivity()).QueryHistory(5);
            mTransferHistory.addAll(history);
            mTransferAttentionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Both bound views are routed to this handler by their view id.
     */
    @OnClick({R.id.llytAddAttention, R.id.btnTitleBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llytAddAttention:
                Intent intent = new Intent();
                // Opens SearchActivity in route-search mode, where routes to follow are picked.
                intent.putExtra("searchType", SearchActivity.ROUTE_SEARCH);
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btnTitleBack:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }
}
