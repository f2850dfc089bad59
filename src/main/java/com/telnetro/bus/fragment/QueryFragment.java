/*
 * Implements the query screen of a bus app: a from/to station form, a route-history list, a
 * transfer-history list, a scrolling notice bar and an image banner. Station and route requests go
 * to the hosting MainActivity, which this fragment casts to; history is read from and written to
 * the database's history table, where type 1 holds route queries and type 2 holds transfer
 * queries. Every change to that table is followed by flushHistory, which reloads both lists and
 * rebuilds the adapters so list positions match the loaded rows. onResume starts two timer
 * threads: one that asks the activity for notice data every 3 seconds until getAdContent stops it,
 * and one that waits for the current city before building the banner on the handler's thread.
 * Several members (mHistoryList, mRouteHistoryList, the timers) are shared between click
 * callbacks, timer threads and lifecycle methods.
 */
package com.telnetro.bus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.SearchActivity;
import com.telnetro.bus.app.AppContext;
import com.telnetro.bus.base.BaseFragment;
import com.telnetro.bus.bean.ADInfo;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.NoticeResult;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.NoticeMF;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.ImageCycleView;
import com.telnetro.bus.widget.MarqueeFactory;
import com.telnetro.bus.widget.MarqueeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that owns the query form and both history tabs; it relies on being hosted by
 * MainActivity, since its callbacks cast getActivity() to that type.
 */
public class QueryFragment extends BaseFragment {
    @BindView(R.id.btnTitleBack) ImageView mIvTitleBack;
    @BindView(R.id.marqueeView) MarqueeView marqueeView;
    @BindView(R.id.ivLoudspeaker) ImageView mIvLoudspeak;
    @BindView(R.id.tvTitleText) TextView mTvTitleText;
    @BindView(R.id.llytAd) LinearLayout mLlytAd;

    @BindView(R.id.tvFromStation) TextView mTvFromStation;
    @BindView(R.id.tvToStation) TextView mTvToStation;

    @BindView(R.id.rbRouteHistory) RadioButton mRbRouteHistory;
    @BindView(R.id.rbTransferHistory) RadioButton mRbTransferHistory;
    @BindView(R.id.llytRouteHistory) LinearLayout mLlytRouteHistory;
    @BindView(R.id.llytTransferHistory) LinearLayout mLlytTransferHistory;
    @BindView(R.id.btn_close_hotpois) ImageButton mRouteIbDelHistory;//删除线路查询
    @BindView(R.id.ibDelHistory) ImageButton mIbDelHistory;     //删除换乘查询
    @BindView(R.id.imageCycleView) ImageCycleView mImageCycleView;
    public String mFromStation;
    private String mToStation;

    ByteBuffer frameBuf = ByteBuffer.allocate(128);
    @BindView(R.id.lvHotpois) ListView mLvRouteHistory; //线路查询
    @BindView(R.id.lvHistory) ListView mLvHistory;      //换乘查询


    protected AppContext mAppContext;
    protected DBHelper mDBHelper;
    /**
     * Notice-request timer; startTimer replaces it and stopTimer cancels and clears it, so at most
     * one instance is kept here.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Timer for the city-info poll in adBanner; kept so a later adBanner call or onDestroy can
     * cancel the previous one.
     */
    private Timer mBannerTimer;

    /**
     * Transfer-query rows (type 2) as last loaded; list positions in mLvHistory index straight
     * into it, so it must be reloaded with the adapter.
     */
    private List<History> mHistoryList;
    private boolean mIsSwitch;
    /**
     * Route-query rows (type 1), indexed by position from mLvRouteHistory in the same way.
     */
    private List<History> mRouteHistoryList;
    /**
     * The four coordinates are filled from SearchActivity results in onActivityResult, defaulting
     * to 0 when the result carries none.
     */
    private double mSlat ;// 源纬度
    private double mSlng ;// 源经度
    private double mDlat ;// 目的纬度
    private double mDlng ;// 目的经度
    public QueryFragment() {
    }

    // 广告轮播图片加载
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView);// 使用ImageLoader加载图片
        }
    };

    /**
     * Inflates the layout, binds views, fills the stations from the hosting activity's intent,
     * then wires every list and delete button; the lists themselves are first filled by
     * flushHistory in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_query, container, false);
        ButterKnife.bind(this, view);
        Utils.setVisible(mIvTitleBack);
        Utils.setGone(mLlytAd);
        mTvTitleText.setText(getString(R.string.query));
        mRbRouteHistory.setText(getString(R.string.route_query_history));
        mRbTransferHistory.setText(getString(R.string.transfer_query_history));

        mDBHelper = DBHelper.getInstance();

        // The extras come from the hosting activity's intent, not from fragment arguments, so the
        // same values are seen each time the view is recreated.
        Intent intent = getActivity().getIntent();
        String from = intent.getStringExtra("from");
        String to   = intent.getStringExtra("to");

        mIsSwitch = false;
        // A given from-station with an empty to-field puts the placeholder text in the to-field;
        // for example from="X", to=null leaves "X" and the placeholder.
        if(from != null && from.length() > 0){
            mTvFromStation.setText(from);
            if(mTvToStation.getText().toString().isEmpty()){
                mTvToStation.setText("我的位置");
            }
        }
        // The mirror case: a given to-station fills an empty from-field with the placeholder, so a
        // query always has both ends set.
        if(to != null && to.length() > 0){
            if(mTvFromStation.getText().toString().isEmpty()){
                mTvFromStation.setText("我的位置");
            }
            mTvToStation.setText(to);
        }

        // 单击查询线路
        mLvRouteHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the stored history row into a new Route, since the station request and
                // the route screen work on Route rather than History.
                Route route = new Route();
                History history = mRouteHistoryList.get(position);
                route.setRouteId(history.getRouteId());
                route.setLineName(history.getRouteName());
                route.setStartStation(history.getBeginStation());
                route.setEndStation(history.getEndStation());
                route.setStartTime(history.getBeginTime());
                route.setEndTime(history.getEndTime());
                route.setUpAndDown(history.getUpOrDown());

                route.setMinticketprice(history.getMinticketprice());
                route.setMaxticketprice(history.getMaxticketprice());
                // Publishes the chosen route through AppBundle before the request, so whatever
                // handles the reply can find the current route there.
                AppBundle.setCurrentRoute(route);
                AppBundle.setShowSpecialline(true);
                ((MainActivity) getActivity()).tcpRequestRouteStation(route);
            }
        });
        // 长按
        mLvRouteHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Long press asks for confirmation and then deletes only the pressed row, found by its
            // database _id.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                String title = QueryFragment.this.getResources().getString(R.string.dialog_title);
                String content = QueryFragment.this.getResources().getString(R.string.dialog_content);

                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.content(content) .title(title).style(NormalDialog.STYLE_TWO).titleTextSize(23).btnText(getString(R.string.dialog_cancel),getString(R.string.dialog_ok)).btnTextColor(Color.parseColor("#383838"),Color.parseColor("#383838")) .btnTextSize(16f, 16f).show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {//left btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {//right btn click listener
                            @Override
                            public void onBtnClick() {
                                // superDismiss closes the dialog before the delete; flushHistory
                                // then reloads both lists so the positions used by later clicks
                                // match the new rows.
                                dialog.superDismiss();
                                DBHelper.getInstance(getActivity()).ExecuteSql(
                                        String.format("delete from history where _id=%d",
                                                mRouteHistoryList.get(position).getId()));
                                flushHistory();
                            }
                        });

                // Returning true consumes the long press so the item click does not also fire and
                // start a query for a row being deleted.
                return true;
            }
        });


        // 单击查询换乘
        mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null list means flushHistory has not run yet, so a wait message is shown; an
                // empty list does nothing.
                if (mHistoryList != null) {
                    if(mHistoryList.size() > 0) {
                        // Unlike inputTips, replaying a saved transfer fills both fields and sends
                        // the request straight away without rewriting the history row.
                        History history = mHistoryList.get(position);
                        mFromStation = history.getBeginStation();
                        mToStation = history.getEndStation();
                        mTvFromStation.setText(mFromStation);
                        mTvToStation.setText(mToStation);
                        // 直接查询

                        ((MainActivity) getActivity()).tcpRequestTransferSolution(mFromStation,
                                mToStation);
                    }
                }
                else
                    Utils.show(getActivity(),"请稍候...");
            }
        });
        // 长按
        mLvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Same confirm-and-delete flow as the route list, applied to the transfer list.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                String title = QueryFragment.this.getResources().getString(R.string.dialog_title);
                String content = QueryFragment.this.getResources().getString(R.string.dialog_content);

                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.content(content) .title(title).style(NormalDialog.STYLE_TWO).titleTextSize(23).btnText(getString(R.string.dialog_cancel),getString(R.string.dialog_ok)).btnTextColor(Color.parseColor("#383838"),Color.parseColor("#383838")) .btnTextSize(16f, 16f).show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {//left btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {//right btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();
                                // Deletes by _id of the row at the pressed position in
                                // mHistoryList, then refreshes both adapters.
                                DBHelper.getInstance(getActivity()).ExecuteSql(
                                        String.format("delete from history where _id=%d",
                                                mHistoryList.get(position).getId()));
                                flushHistory();
                            }
                        });

                return true;
            }
        });




        // 删除所有历史查询线路
        mRouteIbDelHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloads the route rows first so the empty check reflects the database now, not
                // the last refresh.
                mRouteHistoryList = DBHelper.getInstance(getActivity()).QueryHistory(1);

                // Only an empty, non-null list stops here with a notice; a null result still goes
                // on to the confirmation dialog.
                if(mRouteHistoryList != null && mRouteHistoryList.size() == 0) {
                    Utils.show(getActivity(),
                            getString(R.string.no_history_record));
                    return;
                }
                String title = QueryFragment.this.getResources().getString(R.string.dialog_title);
                String content = QueryFragment.this.getResources().getString(R.string.is_del_all_history_record);

                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.content(content) .title(title).style(NormalDialog.STYLE_TWO).titleTextSize(23).btnText(getString(R.string.dialog_cancel),getString(R.string.dialog_ok)).btnTextColor(Color.parseColor("#383838"),Color.parseColor("#383838")) .btnTextSize(16f, 16f).show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {//left btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {//right btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();
                                // Clears every route-query row (type 1) at once; transfer rows
                                // stay.
                                DBHelper.getInstance(null).ExecuteSql(
                                        "delete from history where type=1");
                                flushHistory();
                            }
                        });
            }
        });
        // 删除所有历史查询换乘
        mIbDelHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pre-check as the route button, for transfer rows (type 2).
                mHistoryList = DBHelper.getInstance(getActivity()).QueryHistory(2);

                if(mHistoryList != null && mHistoryList.size() == 0) {
                    Utils.show(getActivity(),
                            getString(R.string.no_history_record));
                    return;
                }
                String title = QueryFragment.this.getResources().getString(R.string.dialog_title);
                String content = QueryFragment.this.getResources().getString(R.string.is_del_all_history_record);

                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.content(content) .title(title).style(NormalDialog.STYLE_TWO).titleTextSize(23).btnText(getString(R.string.dialog_cancel),getString(R.string.dialog_ok)).btnTextColor(Color.parseColor("#383838"),Color.parseColor("#383838")) .btnTextSize(16f, 16f).show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {//left btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {//right btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();
                                // Clears every transfer-query row; route rows stay.
                                DBHelper.getInstance(null).ExecuteSql(
                                        "delete from history where type=2");
                                flushHistory();
                            }
                        });
            }
        });

        return view;
    }
    // 开始定时请求广告信息
    public void startTimer() {
        // Calls stopTimer first so repeated calls, such as one per onResume, never leave two
        // notice timers running.
        try {
            stopTimer();
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    ((MainActivity) getActivity()).tcpRequestAdInfo();
                }
            };
            // First run after 1 ms, then every 3000 ms; run() executes on the Timer thread and
            // calls into the activity from there until stopTimer cancels it.
            mTimer.schedule(mTimerTask, 1, 3 * 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 销毁时停止定时器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ad request timer and the city-info poll so they do not keep firing after the
        // fragment is gone.
        stopTimer();
        if (mBannerTimer != null) {
            mBannerTimer.cancel();
        }
    }
    /**
     * Cancels both the Timer and its task and clears the fields so startTimer can build fresh
     * ones; exceptions are only printed.
     */
    public void stopTimer()
    {
        try {
            if (mTimer != null)
            {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null)
            {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * 获取广告文本，没有显示默认
     */
    public void getAdContent(){
        // 获取公告信息
        List<NoticeResult.NoticesBean> adList = AppBundle.getNoticeList();
        // Titles and texts are filled in the same order, so a marquee item's position picks the
        // matching full text for the dialog.
        List<String> adContentlst = new ArrayList<String>();
        List<String> adTitlelst = new ArrayList<String>();
        try {
            // Three cases: a non-empty list shows the marquee and hides the title; an empty list
            // changes no views; a null list shows the title and keeps the timer running to ask
            // again.
            if (adList != null) {
                if (adList.size() > 0) {
                    Utils.setVisible(marqueeView,mIvLoudspeak);
                    Utils.setGone(mTvTitleText);
                    // 广告不为空就输出
                    for (int i = 0; i < adList.size(); i++) {
                        adContentlst.add(adList.get(i).getText());
                        adTitlelst.add(adList.get(i).getTitle());
                    }
                    // NoticeMF builds the marquee item views from the title list; a click opens
                    // the full notice text at the same position.
                    MarqueeFactory<TextView, String> marqueeFactory = new NoticeMF(getActivity());
                    marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<TextView, String>() {
                        @Override
                        public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, String> holder) {
                            NormalDialogShowAd(adContentlst,holder.position);
                        }
                    } );
                    // For example two notices with titles T0, T1 scroll as T0 then T1, and tapping
                    // T1 opens the text of notice 1.
                    marqueeFactory.setData(adTitlelst);
                    marqueeView.setMarqueeFactory(marqueeFactory);
                    marqueeView.startFlipping();
                }
                // 停止广告请求定时器
                stopTimer();
            } else {
                // Without notice data the plain title is shown in place of the marquee and
                // loudspeaker icon.
                Utils.setVisible(mTvTitleText);
                Utils.setGone(marqueeView,mIvLoudspeak);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Shows the notice text at position in a single-button dialog whose one button closes it.
     */
    private void  NormalDialogShowAd(List<String> contList ,int position){
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(contList.get(position)).title(getString(R.string.ad_content)).btnNum(1).btnText(getString(R.string.close_ad)).show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//right btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Polls every 2 seconds on its own timer for the current city info, because setAdBanner needs
     * it; once found, the timer cancels itself and hands off to mHandler.
     */
    private void adBanner(){
        final Timer time = new Timer();
        // Cancels the poll left by an earlier onResume before storing the new timer, so only the
        // latest poll is kept.
        if (mBannerTimer != null) {
            mBannerTimer.cancel();
        }
        mBannerTimer = time;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // The banner cannot be built on the timer thread, so the task only sends message 1
                // and lets mHandler do the view work.
                if (AppBundle.getCurrentCityInfo() != null) {
                    time.cancel();
                    mHandler.sendMessage(mHandler.obtainMessage(1));
                }
            }
        };
        time.schedule(task, 0, 2000);
    }
    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment; message 1 builds the banner there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                // 城市信息就绪后设置广告轮播
                if (msg.what == 1) {
                    setAdBanner();
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Resets the cycle view, then picks the banner URL list: the city's logo URL, or the product
     * logo URL when the city one is null, empty or shorter than 6 characters.
     */
    private void setAdBanner() {
        mImageCycleView.pushImageCycle();
        City city = AppBundle.getCurrentCityInfo();
        String logoUrl = city.getLogoUrl();

        if(logoUrl == null || logoUrl.isEmpty() || (logoUrl.length() < 6))
            logoUrl = AppBundle.getProductLogoUrl();

        // The same length test applies to the fallback; if it also fails, no images are set and
        // the cycle view stays as pushImageCycle left it.
        if(logoUrl != null && !logoUrl.isEmpty() && (logoUrl.length() >= 6)) {
            // The URL string is a ';'-separated list; for example "a.jpg;b.jpg" gives two ADInfo
            // items with contents "top-->0" and "top-->1".
            String[] imgArr = logoUrl.split(";");
            ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
            for (int i = 0; i < imgArr.length; i++) {
                ADInfo info = new ADInfo();
                info.setUrl(imgArr[i]);
                info.setContent("top-->" + i);
                infos.add(info);

            }
            mImageCycleView.setImageResources(infos, mAdCycleViewListener);
            mImageCycleView.startImageCycle();
        }
    }

    /**
     * When the fragment is shown again after a city change, clears the flag and both stations,
     * since they belong to the old city, and rebuilds the banner.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(AppBundle.isChangeCity()){
                AppBundle.setChangeCity(false);
                mTvFromStation.setText("");
                mTvToStation.setText("");
                setAdBanner();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // 显示历史查询
        flushHistory();

        // Each resume starts a new polling timer in place of the last; it ends once city info is
        // present.
        adBanner();
        // 非特殊城市不显示公告
        String currCityName = AppBundle.getDefaultCityName();
        // A null city name leaves the notice views as they are; getAdContent may still show the
        // marquee once notice data arrives.
        if ((currCityName != null) && (!currCityName.equals(getString(R.string.special_city_name)))) {
            Utils.setVisible(mTvTitleText);
            Utils.setGone(marqueeView, mIvLoudspeak);
        }
        // Restarted on every resume; getAdContent stops it again once notice data has been
        // received.
        startTimer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled searches return without touching either station.
        if(resultCode == Activity.RESULT_OK)
        {
            switch(requestCode)
            {
                // Request code 1 is the from-station search started in onClick; it sets the text
                // and the source coordinates.
                case 1:
                    mTvFromStation.setText(data.getStringExtra("station"));
                    mSlat = data.getDoubleExtra("lat",0);
                    mSlng = data.getDoubleExtra("lng",0);
                    break;
                // Request code 2 is the to-station search; it sets the destination text and
                // coordinates.
                case 2:
                    mTvToStation.setText(data.getStringExtra("station"));
                    mDlat = data.getDoubleExtra("lat", 0);
                    mDlng =  data.getDoubleExtra("lng", 0);
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tvRouteNumber, R.id.tvFromStation, R.id.tvToStation, R.id.ivRouteSearch,
            R.id.ivStationExchange, R.id.rbRouteHistory, R.id.rbTransferHistory, R.id.btnTitleBack})
    public void onClick(View view) {
        // One handler for every bound clickable view, dispatched on the view id.
        switch (view.getId()) {
            case R.id.ivRouteSearch:
                inputTips();
                break;
            case R.id.ivStationExchange:

                // Reads both fields before writing either, so the values swap: from "A", to "B"
                // becomes from "B", to "A".
                mToStation = mTvFromStation.getText().toString();
                mFromStation = mTvToStation.getText().toString();
                mTvFromStation.setText(mFromStation);
                mTvToStation.setText(mToStation);
                // Flips on each swap, so two swaps bring it back to false.
                mIsSwitch = !mIsSwitch;
                break;
            // Opens the station search for the from-field; the result returns with request code 1.
            case R.id.tvFromStation:  {
                Intent intent = new Intent();
                intent.putExtra("searchType", SearchActivity.STATION_SEARCH);

                intent.setClass(getActivity(), SearchActivity.class);
                startActivityForResult(intent,1);
            }
            break;
            case R.id.tvToStation: {
                Intent intent = new Intent();
                intent.putExtra("searchType",SearchActivity.STATION_SEARCH);
                intent.setClass(getActivity(),SearchActivity.class);
                startActivityForResult(intent,2);
            }
            break;
            // The two radio buttons act as tabs: the chosen one gets the highlight colour and its
            // list panel, the other is dimmed and hidden.
            case R.id.rbRouteHistory:
                mRbRouteHistory.setTextColor(getResources().getColor(R.color.tab_light));
                mRbTransferHistory.setTextColor(getResources().getColor(R.color.lightblack));
                Utils.setVisible(mLlytRouteHistory);
                Utils.setGone(mLlytTransferHistory);
                break;
            case R.id.rbTransferHistory:
                mRbRouteHistory.setTextColor(getResources().getColor(R.color.lightblack));
                mRbTransferHistory.setTextColor(getResources().getColor(R.color.tab_light));
                Utils.setGone(mLlytRouteHistory);
                Utils.setVisible(mLlytTransferHistory);
                break;
            case R.id.tvRouteNumber:
                // 跳转到输入线路查询界面
            {
                // Route search is started without a result code, so nothing comes back to
                // onActivityResult for it.
                Intent intent = new Intent();
                intent.putExtra("searchType",SearchActivity.ROUTE_SEARCH);
                intent.setClass(getActivity(),SearchActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btnTitleBack:
                getActivity().finish();
                break;
            default:
                break;

        }
    }

    /**
     * 换乘查询
     */

    private void inputTips() {
        // Validates in order: from empty, to empty, then both equal, each with its own toast; only
        // a pair that passes all three is saved and sent.
        mFromStation = mTvFromStation.getText().toString();
        if (mFromStation.isEmpty()) {
            Toast.makeText(getActivity(),getString(R.string.src_tips),Toast.LENGTH_SHORT).show();
            return;
        }

        mToStation = mTvToStation.getText().toString();
        if (mToStation.isEmpty()) {
            Toast.makeText(getActivity(),getString(R.string.des_tips),Toast.LENGTH_SHORT).show();
            return;
        }

        if (mToStation.equals(mFromStation)) {
            Toast.makeText(getActivity(),getString(R.string.src_des_compare),Toast.LENGTH_SHORT).show();
            return;
        }

        //获取当前城市信息
        String cityName = "";
        // A missing city stores an empty city name in the history row.
        City city = AppBundle.getCurrentCityInfo();
        if (city != null) {
            cityName = city.getName();
        }
        // 转义单引号，避免拼接SQL出错
        String fromSql = mTvFromStation.getText().toString().replace("'", "''");
        String toSql = mTvToStation.getText().toString().replace("'", "''");
        // cityName is only null when the City returns a null name; otherwise its quotes are
        // doubled like the station names.
        String citySql = cityName == null ? null : cityName.replace("'", "''");
        //首先删掉相同的历史，然后保存最新的查询
        String deleteSql = String.format("delete from history where begin_station='%s' and end_station='%s' and type=2",
                fromSql, toSql);
        String insertSql = String.format("insert into history(type, begin_station, end_station,city_name) values(2, '%s', '%s','%s')",
                fromSql, toSql, citySql);
        // The delete runs before the insert so a repeated from/to pair is kept once, as a newly
        // inserted row, rather than duplicated.
        mDBHelper.updateHistory(deleteSql, insertSql);
        // 刷新历史
        flushHistory();
        ((MainActivity) getActivity()).tcpRequestTansferSolution(mFromStation, mToStation);
    }

    /**
     * 查询历史
     *
     * */
    private List<Map<String, Object>> getHistoryData() {

        // Builds one row per transfer record with the single key "txt"; for example begin "A", end
        // "B" gives "A -> B". Null or empty input gives an empty list.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (mHistoryList != null) {
            if(mHistoryList.size() != 0) {
                for (int i = 0; i < mHistoryList.size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("txt", String.format("%s -> %s",
                            mHistoryList.get(i).getBeginStation(),
                            mHistoryList.get(i).getEndStation()));
                    list.add(map);
                }
            }
        }

        return list;
    }
    private List<Map<String, Object>> getRouteHistoryData() {

        // Each route row has an icon under "img" and text under "txt" made of the processed route
        // name, the go-to word and the trimmed end station.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (mRouteHistoryList != null) {
            if(mRouteHistoryList.size() != 0) {
                for (int i = 0; i < mRouteHistoryList.size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("img",R.mipmap.tips_route);
                    map.put("txt", String.format("%s %s %s",
                            processRouteName(mRouteHistoryList.get(i).getRouteName()),getString(R.string.go_to),
                            mRouteHistoryList.get(i).getEndStation().trim()));
                    list.add(map);
                }
            }
        }

        return list;
    }
    /**
     * Returns an empty string when no city is loaded, so route rows then show no name; only two
     * specific city names get trimming and cutting.
     */
    protected String processRouteName(String routeName) {
        //处理路线名
        City currentCity=AppBundle.getCurrentCityInfo();

        if(currentCity==null)
            return  "";
        // For those cities the name is cut at the first '('; for example "12(X)" becomes "12", and
        // a name starting with '(' becomes empty.
        if("利川公交".equals(currentCity.getName())){
            routeName=routeName.trim();
            int firstPosi=routeName.indexOf('(');
            if(firstPosi!=-1){ //1路(A线) 只显示 1路
                routeName=routeName.substring(0, firstPosi);
            }
        }
        else if("惠州公交".equals(currentCity.getName())){
            routeName=routeName.trim();
            int firstPosi=routeName.indexOf('(');
            if(firstPosi!=-1){ //L1(机荔) 只显示 L1
                routeName=routeName.substring(0, firstPosi);
            }
        }

        // Names for any other city are returned as stored, without trimming.
        return routeName;
    }
    /**
     * Reloads both history types from the database and replaces both adapters, so the lists and
     * the position-based click handlers stay in step.
     */
    private void flushHistory() {
        mHistoryList = DBHelper.getInstance(getActivity()).QueryHistory(2);
        mRouteHistoryList = DBHelper.getInstance(getActivity()).QueryHistory(1);

        // The "from" keys map in order to the "to" view ids: "txt" fills tv_history_item, and for
        // route rows "img" fills ivSearchItem and "txt" fills tvSearchItem.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                getHistoryData(),
                R.layout.history_item,
                new String[]{"txt"},
                new int[]{R.id.tv_history_item});
        SimpleAdapter routeHistoryAdapter = new SimpleAdapter(getActivity(),
                getRouteHistoryData(),
                R.layout.search_list_item,
                new String[]{"img","txt"},
                new int[]{R.id.ivSearchItem,R.id.tvSearchItem});
        // Setting new adapters rather than notifying the old ones redraws each list from the
        // freshly loaded rows.
        mLvHistory.setAdapter(adapter);
        mLvRouteHistory.setAdapter(routeHistoryAdapter);
    }

}
