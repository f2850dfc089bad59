/*
 * A menu of four card-information entries plus a back button. A tap on an entry plays a click
 * animation and writes that entry's title and fixed page address into the shared mUrlInfo. It then
 * starts LoadUrlActivity with that object under the "url_flag" extra. The four entry labels are
 * drawn in a typeface loaded from the app's assets.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.UrlInfo;

/**
 * 刷卡乘车界面
 */
public class ICardActivity extends BaseActivity {

    @BindView(R.id.ll_common_card)
    LinearLayout mLlCommonCard;
    @BindView(R.id.ll_need_know)
    LinearLayout mLlNeedKnow;
    @BindView(R.id.ll_special_card)
    LinearLayout mLlSpecialCard;
    @BindView(R.id.ll_student_card)
    LinearLayout mLlStudentCard;
    @BindView(R.id.tvTitleText)
    TextView mTvTitleText;
    @BindView(R.id.tv_common_card)
    TextView mTvCommonCard;
    @BindView(R.id.tv_need_know)
    TextView mTvNeedKnow;
    @BindView(R.id.tv_special_card)
    TextView mTvSpecialCard;
    @BindView(R.id.tv_student_card)
    TextView mTvStudentCard;
    /**
     * Loaded once in init from fonts/Italics.ttf and shared by all four labels.
     */
    Typeface mTypeface;

    //需要认识
    public static String XH_APPLY_CARD_SHOULD_KNOWN = "http://www.transit-app.example/appdown/download/other/xh/xh/cardInfo.html";
    //普通IC卡
    public static String XH_COMMON_CARD_URL = "http://www.transit-app.example/appdown/download/other/xh/xh/normCard.html";
    //特殊群体IC卡
    public static String XH_SPECIAL_CARD_URL = "http://www.transit-app.example/appdown/download/other/xh/xh/spCard.html";
    //校园IC卡
    public static String XH_STUDENT_CARD_URL = "http://www.transit-app.example/appdown/download/other/xh/xh/construction.html";

    /**
     * One instance is reused for every tap; openUrl overwrites its title and url each time before
     * building the intent.
     */
    private UrlInfo mUrlInfo = new UrlInfo();
    /**
     * Set in init; openUrl relies on it already being loaded when a tap arrives.
     */
    private Animation mAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icard);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Must run after ButterKnife.bind, because it writes to the bound text views.
     */
    private void init() {
        mTvTitleText.setText(getString(R.string.xh_iccard));
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click);
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/Italics.ttf");
        mTvCommonCard.setTypeface(mTypeface);
        mTvNeedKnow.setTypeface(mTypeface);
        mTvSpecialCard.setTypeface(mTypeface);
        mTvStudentCard.setTypeface(mTypeface);
    }

    @OnClick({R.id.btnTitleBack, R.id.ll_student_card, R.id.ll_common_card
            , R.id.ll_need_know, R.id.ll_special_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.ll_common_card:
                // For example, tapping ll_common_card opens LoadUrlActivity with the
                // xh_common_card title and XH_COMMON_CARD_URL.
                openUrl(mLlCommonCard, getString(R.string.xh_common_card), XH_COMMON_CARD_URL, LoadUrlActivity.class);
                break;
            case R.id.ll_need_know:
                openUrl(mLlNeedKnow, getString(R.string.xh_need_know), XH_APPLY_CARD_SHOULD_KNOWN, LoadUrlActivity.class);
                break;
            case R.id.ll_special_card:
                openUrl(mLlSpecialCard, getString(R.string.xh_special_card), XH_SPECIAL_CARD_URL, LoadUrlActivity.class);
                break;
            case R.id.ll_student_card:
                openUrl(mLlStudentCard, getString(R.string.xh_student_card), XH_STUDENT_CARD_URL, LoadUrlActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转加载url的activity
     *
     * @param layout layout
     * @param title  title
     * @param url    url
     * @param cls    cls
     */
    private void openUrl(LinearLayout layout, String title, String url, Class cls) {
        // Any exception from the animation or from starting the activity is printed, and the tap
        // then does nothing.
        try {
            //点击效果
            layout.startAnimation(mAnimation);
            //存入参数跳转到目标界面
            mUrlInfo.setTitle(title);
            mUrlInfo.setUrl(url);
            startActivity(cls, mUrlInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到目标界面
     *
     * @param cls  cls
     * @param info info
     */
    public void startActivity(Class cls, UrlInfo info) {
        // This overload takes a Class plus a UrlInfo, unlike Activity.startActivity(Intent).
        Intent intent = new Intent(this, cls);
        // The receiving activity must read the info under the same "url_flag" key.
        intent.putExtra("url_flag", info);
        startActivity(intent);
    }
}
