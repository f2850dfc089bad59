/*
 * Shows one web page, named by a UrlInfo passed in the "url_flag" intent extra, inside a WebView,
 * and puts that object's title in the title bar. onCreate picks screen orientation and whether the
 * bottom bar is visible from words in the URL, then configures the WebView. It installs a chrome
 * client that hosts pop-up windows in a child WebView and a web client that keeps http/https links
 * in the view and hands other schemes to the system. The back key walks the WebView history before
 * leaving the screen. A selector dialog swaps between two fixed journey pages, and onDestroy
 * releases the WebView.
 */
package com.telnetro.bus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SafeBrowsingResponse;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.UrlInfo;
import com.telnetro.bus.utils.Utils;

public class LoadUrlActivity extends BaseActivity {

    @BindView(R.id.wvContent)
    WebView mWvContent;
    @BindView(R.id.tvTitleText)
    TextView mTvTitleText;
    @BindView(R.id.llBottom)
    LinearLayout mLlBottom;
    @BindView(R.id.ll_sel_type)
    LinearLayout mLlSelType;
    @BindView(R.id.tv_sel_type)
    TextView mTvSelType;

    /**
     * Two localized labels read once in onCreate; mStringItems keeps them in the order local then
     * outland, and selJourneyType maps list position 0 and 1 by that order.
     */
    private String mLocalJourney, mOutlandJoureny;
    private String[] mStringItems;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The whole setup runs inside one try, so an exception is printed and the screen keeps
        // whatever was set before it. For example, a UrlInfo whose getTitle or getUrl returns null
        // throws on isEmpty.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_load_url);
            ButterKnife.bind(this);

            //initData
            mLocalJourney = getString(R.string.local_journey);
            mOutlandJoureny = getString(R.string.outland_journey);
            mStringItems = new String[]{mLocalJourney, mOutlandJoureny};

            // With no UrlInfo in the intent, no page loads and no clients are installed, but the
            // back-key listener below is still set.
            UrlInfo urlInfo = (UrlInfo) getIntent().getSerializableExtra("url_flag");
            if (urlInfo != null) {

                // An empty title leaves the text the layout gives the title bar.
                if (!urlInfo.getTitle().isEmpty()) {
                    mTvTitleText.setText(urlInfo.getTitle());
                }

                if (!urlInfo.getUrl().isEmpty()) {
                    // These are substring tests anywhere in the URL: ".../trip.html?id=3" shows
                    // the bottom bar and locks portrait. A URL containing both "trip.html" and
                    // "vedio.html" ends up landscape, because the second call wins.
                    if (urlInfo.getUrl().indexOf("trip.html") != -1 || urlInfo.getUrl().indexOf("delicacy.html") != -1) {
                        Utils.setVisible(mLlBottom);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    if (urlInfo.getUrl().indexOf("vedio.html") != -1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                    // The settings are applied before the loadUrl call below, so the first page
                    // already gets them.
                    mWvContent.getSettings().setJavaScriptEnabled(true);
                    mWvContent.getSettings().setDomStorageEnabled(true);
                    // Multiple-window support must be on for window.open and target=_blank links
                    // to reach onCreateWindow in the chrome client; with it off, WebView opens
                    // them in the same view.
                    mWvContent.getSettings().setSupportMultipleWindows(true);
                    mWvContent.getSettings().setAllowFileAccessFromFileURLs(true);
                    mWvContent.getSettings().setUseWideViewPort(true);
                    mWvContent.getSettings().setAllowFileAccess(true);
                    mWvContent.getSettings().setSupportZoom(true);
                    mWvContent.getSettings().setPluginState(WebSettings.PluginState.ON);
                    mWvContent.getSettings().setLoadWithOverviewMode(true);
                    mWvContent.getSettings().setSavePassword(true);
                    mWvContent.getSettings().setSaveFormData(true);
                    //启用地理定位
                    mWvContent.getSettings().setGeolocationEnabled(true);
                    //允许JS自动打开窗口
                    mWvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    // LOAD_NO_CACHE fetches every resource from the network on each load.
                    mWvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // setMixedContentMode exists only from API 21, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mWvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }
                    mWvContent.setWebChromeClient(new WebChromeClient() {

                        // Handles a pop-up request. It creates a child WebView, adds it inside the
                        // requesting view, and hands it back through the WebViewTransport carried
                        // in resultMsg. sendToTarget must come after setWebView, so that WebView
                        // loads the new window's URL into the child. Returning true reports that a
                        // window was created.
                        @Override
                        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                            // view就是目前的页面,所以可以直接添加在上面的
                            final WebView builtIn = new WebView(LoadUrlActivity.this);
                            //支持javascript
                            builtIn.getSettings().setJavaScriptEnabled(true);
                            //设置可以支持缩放  
                            builtIn.getSettings().setSupportZoom(true);
                            //设置出现缩放工具
                            builtIn.getSettings().setBuiltInZoomControls(true);
                            builtIn.getSettings().setPluginState(WebSettings.PluginState.ON);
                            builtIn.getSettings().setSupportMultipleWindows(true);
                            view.addView(builtIn);
                            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                            transport.setWebView(builtIn); // 把容器设置进去，好让webkit通过容器加载目的网址
                            resultMsg.sendToTarget();
                            // The child's client exists only to catch the URL the pop-up navigates
                            // to.
                            builtIn.setWebViewClient(new WebViewClient() {

                                // Each navigation in the pop-up opens the URL with an ACTION_VIEW
                                // intent and also starts BlankActivity with it. The current title
                                // is added only when it is non-empty. The child is then detached
                                // from mWvContent, which is the view it was added to, and
                                // destroyed. Returning true stops the child from loading the page
                                // itself.
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                    Intent blank = new Intent(view.getContext(), BlankActivity.class);
                                    blank.putExtra("url", url);
                                    if (!mTvTitleText.getText().toString().isEmpty()) {
                                        blank.putExtra("title", mTvTitleText.getText().toString());
                                    }
                                    view.getContext().startActivity(blank);
                                    // 链接已交出，弹出的窗口不再需要
                                    mWvContent.removeView(view);
                                    view.destroy();
                                    return true;
                                }

                            });
                            return true;
                        }

                        //网页请求定位时询问用户，本次有效
                        @Override
                        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                            askLocation(origin, callback);
                            super.onGeolocationPermissionsShowPrompt(origin, callback);
                        }
                    });

                    mWvContent.loadUrl(Uri.parse(urlInfo.getUrl()).toString());
                    mWvContent.setWebViewClient(new WebViewClient() {
                        // http: and https: links load in the same view, and return true because
                        // the view was told to load them already. Anything else, such as "tel:123"
                        // or "mailto:", goes to an ACTION_VIEW intent. If no app can take it, the
                        // exception is printed and true still keeps the WebView from loading it.
                        // The prefix test is case-sensitive, so "HTTP:" takes the intent path.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url.startsWith("http:") || url.startsWith("https:")) {
                                view.loadUrl(url);

                                return true;
                            }
                            // Otherwise allow the OS to handle things like tel, mailto, etc.
                            else {
                                try {
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(url));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }

                        // Only defers to WebView's default Safe Browsing response; this callback
                        // exists from API 27.
                        @Override
                        public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
                            super.onSafeBrowsingHit(view, request, threatType, callback);
                        }
                    });
                }
            }

            // Each back key event steps back through the page history while there is any. At the
            // first page it returns false, so the activity's normal back handling closes the
            // screen. This listener is set even when no URL was given.
            mWvContent.setOnKeyListener(new View.OnKeyListener() {//监听后退键

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWvContent.canGoBack()) {

                        mWvContent.goBack();
                        return true;
                    }

                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both ids get their click listeners from the view binding class; the back button closes the
     * screen and the type label opens the journey picker.
     */
    @OnClick({R.id.btnTitleBack, R.id.tv_sel_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;

            case R.id.tv_sel_type:
                selJourneyType();
                break;
        }
    }

    /**
     * 选择出游类型
     */
    private void selJourneyType() {
        // Position 0 loads WW_TICKET_URL with the local title, and any other position loads
        // JOURNEY_URL with the outland title. The dialog closes only after a pick; closing it
        // otherwise changes nothing.
        final NormalListDialog dialog = new NormalListDialog(this, mStringItems);
        dialog.title("请选择").layoutAnimation(null).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mWvContent.loadUrl(Uri.parse(MenuActivity.WW_TICKET_URL).toString());
                    mTvTitleText.setText(getString(R.string.local_journey));
                } else {
                    mWvContent.loadUrl(Uri.parse(MenuActivity.JOURNEY_URL).toString());
                    mTvTitleText.setText(getString(R.string.outland_journey));
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The null check covers onCreate failing before ButterKnife.bind assigned the WebView; destroy
     * follows super.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWvContent != null)
            mWvContent.destroy();
    }
}
