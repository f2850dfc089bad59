/*
 * Drives the main menu screen: it binds the tile and weather views, applies one italic font to all
 * listed text views, restores the default city from preferences, checks for an app update and
 * fetches today's weather on a background thread. The weather JSON comes back through `handler`,
 * which fills the weather views. City data comes through `mHandler`: onResume asks for the city
 * list, and processed replies refresh the ad banner. A city switch probes the chosen server in
 * `telnetThread`, which posts the outcome to `mHandler`; success stores the city and opens
 * MainActivity. Tiles either open a web page through openUrl, which fills the shared `mUrlInfo`,
 * or start another screen. The back key asks to confirm exit, and that sets `isSure`, which
 * OnHttpResponse checks before exiting the app.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.alrato.wuzhongbudeng.main.BuDengMainActivity;
import com.telnetro.bus.R;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.ADInfo;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.UrlInfo;
import com.telnetro.bus.bean.WeatherInfo;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.task.HttpRequestTask;
import com.telnetro.bus.task.OkHttpRequest;
import com.telnetro.bus.update.UpdateManager;
import com.telnetro.bus.utils.JsonUtil;
import com.telnetro.bus.utils.PreferenceUtil;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.telnet.TelnetClient;

/**
 * Menu screen; view fields are filled by ButterKnife.bind in onCreate, so they are null until that
 * call has run.
 */
public class MenuActivity extends BaseActivity {
    /**
     * Page addresses that onClick hands to openUrl; they are static and not final, so any code may
     * replace them, and the value read is the one current at click time.
     */
    public static String HX_NOTICE_URL = "http://203.0.113.20:801/statich5/hx/notice.html";
    public static String HX_VIDEO_URL = "http://203.0.113.20:801/vedio.html";
    public static String HX_JOURNEY_URL = "http://www.huanxian.gov.cn/zjhx/hsly";
    public static String JOURNEY_URL = "http://m.ctrip.com/webapp/vacations/tour/vacations?from=ctrip_home&Allianceid=ALLIANCE_ID&sid=SID&ouid=OUID&popup=close";
    public static String WW_TICKET_URL = "http://m.ctrip.com/html5/ticket/?Allianceid=ALLIANCE_ID&sid=SID&ouid=OUID&popup=close";
    public static String WW_JOURNEY_URL = "http://www.busapp-download.example/appdown/download/other/wv/trip.html";
    public static String WW_VIDEO_URL = "http://www.busapp-download.example/appdown/download/other/wv/vedio.html";
    public static String WW_HOTEL_URL = "http://m.ctrip.com/html5/hotel/?Allianceid=ALLIANCE_ID&sid=SID&ouid=OUID&popup=close";
    public static String WW_TRAIN_URL = "http://m.ctrip.com/html5/Trains/?Allianceid=ALLIANCE_ID&sid=SID&ouid=OUID&popup=close";
    public static String WW_PLANE_URL = "http://m.ctrip.com/html5/flight/matrix.html?Allianceid=ALLIANCE_ID&sid=SID&ouid=OUID&popup=close";
    public static String WZ_VIDEO_URL = "http://www.busapp-download.example/appdown/download/other/wz/vedio.html";
    public static String WZ_FOOD_URL = "http://www.busapp-download.example/appdown/download/other/wz/delicacy.html";
    public static String LP_VIDEO_URL = "http://www.busapp-download.example/appdown/download/other/lp/vedio.html";
    public static String NOTICE_URL = "http://203.0.113.10:5011/other/message";

    public static String LP_JOURNEY_URL = "";

    public static String QUERY_EXPRESS = "https://m.kuaidi100.com/";

    public static String XH_ENTERPRISE_INTRODUCTION = "http://www.busapp-download.example/appdown/download/other/xh" +
            "/xh/aboutUs.html";
    public static String XH_ENTERPRISE_DYNAMIC = "https://mp.weixin.qq.com/mp/homepage?__biz=BIZ_ID&hid=1&sn=SN_PLACEHOLDER";
    public static String XH_ROUTE_DIRETION_URL = "https://mp.weixin.qq.com/mp/homepage?__biz=BIZ_ID&hid=2&sn=SN_PLACEHOLDER";
    public static String XH_LOST_FOUND_URL = "https://mp.weixin.qq.com/mp/homepage?__biz=BIZ_ID&hid=3&sn=SN_PLACEHOLDER";
    public static String CZ_VIDEO_URL = "http://203.0.113.10:2345/H5/vedio.html";
    public static String XH_JOUNERY_URL = "http://www.xhlyw.net/index.asp";
    /**
     * What codes: SHOW_RESPONSE is handled only by `handler`, and the other three only by
     * `mHandler`, so the shared value pattern across both never collides.
     */
    public static final int SHOW_RESPONSE = 0;
    public static final int UI_OBTAIN_CITY = 1;
    public static final int UI_TELNET_OK = 2;
    public static final int UI_TELNET_FAIL = 3;
    @BindView(R.id.tvTitleText)
    TextView mTvTitle;
    @BindView(R.id.imageCycleView)
    ImageCycleView mImageCycleView;
    @BindView(R.id.ll_budeng)
    LinearLayout mLlBudeng;
    @BindView(R.id.ll_traffic_condition)
    LinearLayout mLlTraffic;
    @BindView(R.id.ll_real_bus)
    LinearLayout mLlRealBus;
    @BindView(R.id.ll_hx_notice)
    LinearLayout mLlHxNotice;
    @BindView(R.id.ll_hotel)
    LinearLayout mLlHotel;
    @BindView(R.id.ll_ticket)
    LinearLayout mLlTicket;
    @BindView(R.id.ll_train)
    LinearLayout mLlTrain;
    @BindView(R.id.ll_plane)
    LinearLayout mLlPlane;
    @BindView(R.id.ll_journey)
    LinearLayout mLlJourney;
    @BindView(R.id.ll_ww_weather)
    LinearLayout mLlWwWeather;
    @BindView(R.id.ll_ww_public)
    LinearLayout mLlWwPublic;
    @BindView(R.id.ll_query_express)
    LinearLayout mLlQueryExpress;
    @BindView(R.id.ll_ww_food)
    LinearLayout mLlWwFood;
    @BindView(R.id.ll_enterprise_introduction)
    LinearLayout mLlIntroduction;
    @BindView(R.id.ll_enterprise_dynamic)
    LinearLayout mLlDynamic;
    @BindView(R.id.ll_xh_journey)
    LinearLayout mLlXhJourney;
    @BindView(R.id.ll_second_area)
    LinearLayout mLlSecondArea;
    @BindView(R.id.ll_third_area)
    LinearLayout mLlThirdArea;
    @BindView(R.id.ll_xh_area1)
    LinearLayout mLlXhArea1;
    @BindView(R.id.ll_xh_area2)
    LinearLayout mLlXhArea2;
    @BindView(R.id.ll_xh_iccard)
    LinearLayout mLlXhICcard;
    @BindView(R.id.tv_budeng)
    TextView mTvBudeng;
    @BindView(R.id.tv_bus)
    TextView mTvBus;
    @BindView(R.id.tv_video)
    TextView mTvVideo;
    @BindView(R.id.tv_traffic)
    TextView mTvTraffic;
    @BindView(R.id.tv_hx_notice)
    TextView mTvHxNotice;
    @BindView(R.id.tv_hotel)
    TextView mTvHotel;
    @BindView(R.id.tv_ticket)
    TextView mTvTicket;
    @BindView(R.id.tv_train)
    TextView mTvTrain;
    @BindView(R.id.tv_plane)
    TextView mTvPlane;
    @BindView(R.id.tv_journey)
    TextView mTvJourney;
    @BindView(R.id.tv_express)
    TextView mTvExpress;
    @BindView(R.id.tv_wind_humidity)
    TextView mTvWindHumidity;
    @BindView(R.id.tv_weather_forcast)
    TextView mTvWeatherForcast;
    @BindView(R.id.tv_weather)
    TextView mTvWeather;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_tempreature)
    TextView mTvTempreature;
    @BindView(R.id.tv_linyi)
    TextView mTvLinyi;
    @BindView(R.id.tv_car)
    TextView mTvCar;
    @BindView(R.id.tv_ww_journey)
    TextView mTvWwJourney;
    @BindView(R.id.tv_hotline)
    TextView mTvHotline;
    @BindView(R.id.tv_introduction)
    TextView mTvIntroduction;
    @BindView(R.id.tv_dynamic)
    TextView mTvDynamic;
    @BindView(R.id.tv_xh_iccard)
    TextView mTvXhICard;
    @BindView(R.id.tv_xh_weather)
    TextView mTvXhWeather;
    @BindView(R.id.tv_xh_journey)
    TextView mTvXhJourney;
    /**
     * Loaded in onCreate before setItalics runs, which depends on it being non-null.
     */
    Typeface mTypeface;
    /**
     * Click feedback animation shared by the tiles; it is loaded after setItalics, so it is ready
     * before any click can arrive.
     */
    Animation mAnimation;
    /**
     * A single instance reused for every web tile; openUrl overwrites both title and url before
     * each launch, so no value carries over from the previous click.
     */
    private UrlInfo mUrlInfo = new UrlInfo();
    /**
     * Stays false until the user confirms exit in the back-key dialog; OnHttpResponse ignores
     * responses while it is false.
     */
    private boolean isSure = false;
    /**
     * Null until a city reply makes processCity return true; changeCity indexes into it, so it
     * needs that reply first.
     */
    private List<City> mCityList;
    /**
     * Written by changeCity and read by the UI_TELNET_OK branch, which runs later on the main
     * thread after the probe finishes.
     */
    private City mSelectedCity;
    /**
     * Banner callbacks: taps are ignored, and image loading is handed to the shared ImageLoader
     * instance.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView
            .ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int postion, View imageView) {

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView);
        }
    };

    /**
     * 城市列表与城市切换消息处理
     */
    private Handler mHandler = new Handler() {
        // Runs on the main thread, since the Handler is created during activity construction; the
        // outer try keeps a bad message, such as a wrong obj type, from crashing the screen.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UI_OBTAIN_CITY:
                        // The city reply is raw bytes; a null payload leaves the list and the
                        // banner untouched.
                        byte data[] = (byte[]) msg.obj;
                        if (data == null) {
                            break;
                        }
                        // The list and the banner change only when processCity returns true; a
                        // false result leaves mCityList as it was, and the screen waits for a
                        // later reply.
                        boolean bFull = DBHelper.getInstance().processCity(data);
                        if (bFull) {
                            mCityList = AppBundle.getLstCityInfo();
                            setAdBanner();
                            break;
                        }
                        break;

                    case UI_TELNET_OK:
                        try {

                            // Marks the city as current and default, and saves its name under
                            // "defaultCityName", which onCreate reads on the next launch.
                            AppBundle.setCurrentCityInfo(mSelectedCity);
                            AppBundle.setDefaultCityName(mSelectedCity.getName());
                            PreferenceUtil.commitString("defaultCityName", mSelectedCity
                                    .getName());
                            // A server value without the substring "http" anywhere is treated as a
                            // raw TCP host; any value containing it switches TCP mode off.
                            if (mSelectedCity.getServerIP().indexOf("http") == -1)

                                AppBundle.setTcp(true);
                            else
                                AppBundle.setTcp(false);
                            // Sets the city-changed flag before MainActivity starts, so that
                            // screen can see the switch.
                            AppBundle.setChangeCity(true);

                            Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case UI_TELNET_FAIL:
                        // Posted by telnetThread when the probe could not connect; the previously
                        // chosen city stays in effect.
                        Toast.makeText(MenuActivity.this, "连接所选城市异常，请稍后再试！", Toast.LENGTH_LONG).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Handles only the weather reply posted by sendRequestWithHttpURLConnection.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_RESPONSE:
                    try {
                        String response = (String) msg.obj;
                        // An unparsable reply gives null here, and nothing is updated; a missing
                        // result object throws, and the catch below handles it.
                        WeatherInfo weatherInfo = JsonUtil.fromJson(response, WeatherInfo.class);
                        if (weatherInfo != null) {
                            final WeatherInfo.ResultBean.TodayBean todayBean = weatherInfo.getResult().getToday();

                            WeatherInfo.ResultBean.SkBean skBean = weatherInfo.getResult().getSk();
                            if (todayBean != null) {

                                String currentTemperature = todayBean.getTemperature();
                                String currentWeather = todayBean.getWeather();
                                String currentWeatherAdvice = todayBean.getDressingAdvice();
                                // The city label is a fixed literal and is not taken from the
                                // response.
                                mTvCity.setText("吴忠市");
                                mTvTempreature.setText(currentTemperature);
                                // Temperature is shown whenever today's data exists, but the
                                // weather text, wind/humidity line and advice appear only when the
                                // live block is also present.
                                if (weatherInfo.getResult().getSk() != null) {
                                    mTvWeather.setText(String.format("%s", currentWeather));
                                    // Joins direction and strength without a space, then humidity
                                    // after the label; e.g. "N", "3" and "40%" give "N3 湿度40%".
                                    mTvWindHumidity.setText(String.format("%s%s 湿度%s", skBean
                                                    .getWindDirection(),
                                            skBean.getWindStrength(),
                                            skBean.getHumidity()));
                                    mTvWeatherForcast.setText(currentWeatherAdvice);

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, or the bound views would not be found.
        setContentView(R.layout.activity_menu);

        ButterKnife.bind(this);
        // Overrides the layout's visibility: the traffic tile is always hidden and the notice tile
        // always shown.
        Utils.setGone(mLlTraffic);
        Utils.setVisible(mLlHxNotice);
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/Italics.ttf");
        setItalics();
        mTvTitle.setText(getString(R.string.app_name));
        mDBHelper = DBHelper.getInstance(this);
        // Falls back to the init_city_name resource when no city has been saved yet; AppBundle
        // gets the name before the database looks it up.
        String defaultCityName = PreferenceUtil.getString("defaultCityName", getString(R
                .string.init_city_name));
        AppBundle.setDefaultCityName(defaultCityName);

        if (mDBHelper != null)
            mDBHelper.obtainDefaultCity(defaultCityName);

        mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click);

        // Passes false to the update check; the weather request then starts last, off the main
        // thread.
        UpdateManager updater = new UpdateManager(this);
        updater.checkRemoteVersion(false);
        sendRequestWithHttpURLConnection();
    }

    /**
     * Gives every listed label the same asset font; each of these fields must already be bound.
     */
    private void setItalics() {
        mTvBudeng.setTypeface(mTypeface);
        mTvTitle.setTypeface(mTypeface);
        mTvWwJourney.setTypeface(mTypeface);
        mTvVideo.setTypeface(mTypeface);
        mTvBus.setTypeface(mTypeface);
        mTvTraffic.setTypeface(mTypeface);
        mTvHxNotice.setTypeface(mTypeface);
        mTvHotel.setTypeface(mTypeface);
        mTvTicket.setTypeface(mTypeface);
        mTvTrain.setTypeface(mTypeface);
        mTvPlane.setTypeface(mTypeface);
        mTvJourney.setTypeface(mTypeface);
        mTvExpress.setTypeface(mTypeface);
        mTvWindHumidity.setTypeface(mTypeface);
        mTvWeatherForcast.setTypeface(mTypeface);
        mTvWeather.setTypeface(mTypeface);
        mTvCity.setTypeface(mTypeface);

        mTvLinyi.setTypeface(mTypeface);
        mTvCar.setTypeface(mTypeface);
        mTvHotline.setTypeface(mTypeface);
        mTvIntroduction.setTypeface(mTypeface);
        mTvDynamic.setTypeface(mTypeface);
        mTvXhICard.setTypeface(mTypeface);
        mTvXhWeather.setTypeface(mTypeface);
        mTvXhJourney.setTypeface(mTypeface);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this screen for OkHttp responses on every resume, so OnHttpResponse can end
        // the app after exit is confirmed.
        OkHttpRequest.getInstance().setOnHttpResponseListener(this);
        // Replies arrive on mHandler as UI_OBTAIN_CITY.
        HttpRequestTask.getInstance().askAllCity(mHandler, UI_OBTAIN_CITY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the request that used MainActivity's unknown-source code retries the
        // APK install, whatever the result code.
        if (requestCode == MainActivity.UNKNOW_APP_SOURCE_CODE)
            new UpdateManager(this).installApk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds the banner from semicolon-separated logo URLs, taking the current city's value
     * first and the product logo as a fallback.
     */
    private void setAdBanner() {
        mImageCycleView.pushImageCycle();
        City city = AppBundle.getCurrentCityInfo();
        String url = "";
        if (city != null)
            url = city.getLogoUrl();
        // A value shorter than 6 characters counts as absent; e.g. "a.png" has length 5, so the
        // product logo is used instead.
        if (url == null || url.isEmpty() || url.length() < 6)
            url = AppBundle.getProductLogoUrl();
        // If the fallback is also too short, no images are set and the cycle is not restarted.
        if (url == null || url.isEmpty() || url.length() < 6)
            return;
        // E.g. "a.jpg;b.jpg" gives two entries tagged "top-->0" and "top-->1".
        String[] logoUrls = url.split(";");
        ArrayList<ADInfo> infos = new ArrayList<>();
        for (int i = 0; i < logoUrls.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(logoUrls[i]);

            info.setContent("top-->" + i);
            infos.add(info);

        }
        mImageCycleView.setImageResources(infos, mAdCycleViewListener);
        mImageCycleView.startImageCycle();
    }


    /**
     * Selects the city at the given list position; mCityList must already be loaded.
     */
    private void changeCity(int position) {
        mSelectedCity = mCityList.get(position);
        if (mSelectedCity == null)
            return;
        // A TCP host is probed on a worker thread before it is accepted, while an HTTP server is
        // accepted at once by posting UI_TELNET_OK directly.
        if (mSelectedCity.getServerIP().indexOf("http") == -1) {
            Thread thread = new Thread(new telnetThread(mSelectedCity
                    .getServerIP(), Integer.valueOf(mSelectedCity.getServerPort()).intValue()));
            thread.start();
        } else
            mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_OK));

    }

    @OnClick({R.id.ll_budeng, R.id.ll_real_bus, R.id.ll_hx_notice, R.id.ll_hotel, R.id.ll_ticket,
            R.id.ll_train, R.id.ll_plane, R.id.ll_journey, R.id.ll_hotline,
            R.id.ll_query_express,
            R.id.ll_enterprise_introduction, R.id.ll_enterprise_dynamic, R.id.ll_traffic_condition, R.id
            .ll_xh_iccard, R.id.ll_xh_weather,
            R.id.ll_xh_journey, R.id.ll_ww_weather, R.id.ll_ww_public, R.id.ll_ww_food})
    @Optional
    public void onClick(View view) {
        // Most tiles play the click animation, then open either a web page through openUrl or a
        // screen with a null UrlInfo.
        switch (view.getId()) {
            case R.id.ll_budeng:
                mLlBudeng.startAnimation(mAnimation);
                startActivity(BuDengMainActivity.class, null);
                break;
            case R.id.ll_real_bus:
                mLlRealBus.startAnimation(mAnimation);
                startActivity(OfficalCarActivity.class, null);
                break;
            // This tile opens the weather screen, although onCreate hides it.
            case R.id.ll_traffic_condition:
                startActivity(WeatherActivity.class, null);
                break;

            case R.id.ll_hx_notice:
                openUrl(mLlHxNotice, getString(R.string.hx_notice), HX_NOTICE_URL, LoadUrlActivity.class);
                break;
            case R.id.ll_hotel:
                openUrl(mLlHotel, getString(R.string.hotel), WW_HOTEL_URL, LoadUrlActivity.class);
                break;
            case R.id.ll_ticket:
                openUrl(mLlTicket, getString(R.string.ticket), WW_TICKET_URL, LoadUrlActivity.class);
                break;
            case R.id.ll_train:
                openUrl(mLlTrain, getString(R.string.train), WW_TRAIN_URL, LoadUrlActivity.class);
                break;
            case R.id.ll_plane:
                openUrl(mLlPlane, getString(R.string.air), WW_PLANE_URL, LoadUrlActivity.class);
                break;
            case R.id.ll_journey:
                openUrl(mLlJourney, getString(R.string.journey), JOURNEY_URL, LoadUrlActivity.class);
                break;
            case R.id.ll_query_express:
                openUrl(mLlQueryExpress, getString(R.string.express_query), QUERY_EXPRESS, LoadUrlActivity.class);
                break;
            case R.id.ll_hotline:
                dailHotline();
                break;
            case R.id.ll_enterprise_introduction:
                openUrl(mLlIntroduction, getString(R.string.xh_enterprice_introduction),
                        XH_ENTERPRISE_INTRODUCTION, LoadUrlActivity.class);
                break;
            case R.id.ll_enterprise_dynamic:
                openUrl(mLlDynamic, getString(R.string.xh_enterprice_dynamic),
                        XH_ENTERPRISE_DYNAMIC, LoadUrlActivity.class);
                break;
            case R.id.ll_xh_iccard:
                startActivity(ICardActivity.class, null);
                break;
            case R.id.ll_xh_journey:
                openUrl(mLlXhJourney, getString(R.string.xh_journey),
                        XH_JOUNERY_URL, LoadUrlActivity.class);
                break;
            case R.id.ll_xh_weather:
                startActivity(WeatherActivity.class, null);
                break;
            // This tile opens MainActivity, the same screen a successful city switch opens.
            case R.id.ll_ww_weather:
                mLlWwWeather.startAnimation(mAnimation);
                startActivity(MainActivity.class, null);
                break;
            case R.id.ll_ww_public:

                // Shown with the ww_video title, but it loads HX_VIDEO_URL.
                openUrl(mLlWwPublic, getString(R.string.ww_video),

                        HX_VIDEO_URL, LoadUrlActivity.class);

                break;
            case R.id.ll_ww_food:

                // Shown with the ww_journey title, but it loads HX_JOURNEY_URL.
                openUrl(mLlWwFood, getString(R.string.ww_journey),

                        HX_JOURNEY_URL, LoadUrlActivity.class);

                break;
        }
    }

    /**
     * Confirmation dialog: the first listener is bound to the cancel button and only closes the
     * dialog; the second places the call and then closes it.
     */
    private void dailHotline() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.content(getString(R.string.sure_dail_hotline))
                .title(getString(R.string.dialog_title))
                .style(NormalDialog.STYLE_TWO)
                .titleTextSize(23)
                .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
                .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                .btnTextSize(16, 16).show();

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
                        Utils.callPhone(MenuActivity.this, "0000-00000000");
                        dialog.superDismiss();
                    }
                });
    }

    /**
     * Any exception during the launch, such as no activity being able to handle the class, is
     * printed instead of crashing the click.
     */
    private void openUrl(LinearLayout layout, String title, String url, Class c) {
        try {
            layout.startAnimation(mAnimation);
            mUrlInfo.setTitle(title);
            mUrlInfo.setUrl(url);
            startActivity(c, mUrlInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receiving screens read the "url_flag" extra; for plain screen launches it is null.
     */
    public void startActivity(Class clazz, UrlInfo urlInfo) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("url_flag", urlInfo);
        startActivity(intent);
    }

    /**
     * Returns true for every key, so no key reaches default handling; the back key opens the exit
     * confirmation instead of finishing the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String strRequest = getResources().getString(R.string.exit_prompt);
            final NormalDialog dialog = new NormalDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.content(strRequest)
                    .title(getString(R.string.dialog_title))
                    .style(NormalDialog.STYLE_TWO)
                    .titleTextSize(23)
                    .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
                    .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                    .btnTextSize(16, 16).show();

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
                            // Confirming sets isSure first, so later HTTP responses also trigger
                            // an exit, then exits, closes the database and drops queued city
                            // replies.
                            dialog.superDismiss();
                            isSure = true;
                            AppManager.getAppManager().AppExit(MenuActivity.this);
                            destroy();
                            // Calls AppExit a second time when the device reports no network.
                            if (!Utils.isNetworkAvailable(MenuActivity.this)) {
                                AppManager.getAppManager().AppExit(MenuActivity.this);
                            }
                        }
                    });

        }
        return true;
    }

    /**
     * Closes the database and removes queued UI_OBTAIN_CITY messages, so a pending city reply is
     * not passed to DBHelper after Close.
     */
    @Override
    public void destroy() {

        if (mDBHelper != null)
            mDBHelper.Close();
        mHandler.removeMessages(UI_OBTAIN_CITY);

    }

    /**
     * Telnet测试线程
     */
    private class telnetThread implements Runnable {
        /**
         * Target host and port of the reachability probe; they are set once in the constructor.
         */
        private String mIp;
        private int mPort;


        public telnetThread(String ip, int port) {
            mIp = ip;
            mPort = port;
        }

        /**
         * Opens and then at once closes a telnet connection, with an 8 s (8 * 1000 ms) connect
         * timeout, purely to test reachability; success posts UI_TELNET_OK and returns, while any
         * of the caught exceptions falls through to UI_TELNET_FAIL.
         */
        public void run() {
            try {
                TelnetClient telnet = new TelnetClient();
                telnet.setConnectTimeout(8 * 1000);
                telnet.connect(mIp, mPort);
                telnet.disconnect();
                mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_OK));

                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_FAIL));

        }

    }

    /**
     * Fetches the weather JSON on a new thread, with 8000 ms connect and read timeouts, and posts
     * the body to `handler` as SHOW_RESPONSE.
     */
    private void sendRequestWithHttpURLConnection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {

                    URL url = new URL("http://v.juhe.cn/weather/index?cityname=%E5%90%B4%E5%BF%A0&dtype=&format" +
                            "=&key=YOUR_JUHE_APP_KEY");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the lines are joined without separators; that
                    // does not matter for the JSON parser.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }

                    Message message = new Message();
                    message.what = SHOW_RESPONSE;
                    message.obj = response.toString();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always disconnects, whether the read succeeded or threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Ignores both the code and the body; any response ends the app, but only once the user has
     * confirmed exit.
     */
    @Override
    public void OnHttpResponse(int requstCode, String response) {

        if (!isSure)
            return;
        AppManager.getAppManager().AppExit(MenuActivity.this);
    }

}
