/*
 * Shows a web page whose address and title arrive as the intent extras "url" and "title", inside a
 * WebView set up for JavaScript, DOM storage, zoom, geolocation and popup windows. Each time a
 * page finishes loading, MyWebViewClient injects a script that gives every img element a click
 * handler. That handler calls the JavaScript bridge registered as "imagelistener", and the bridge
 * opens BrowserActivity with the clicked image's address. Links using http or https stay in this
 * WebView, other schemes are handed to the system, and popups get a child WebView added inside the
 * main one.
 */
package com.telnetro.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SafeBrowsingResponse;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;

/**
 * 用于加载网站界面的Activity
 */
public class BlankActivity extends BaseActivity {

    @BindView(R.id.wv)
    WebView mWvContent;
    @BindView(R.id.tvTitleText)
    TextView mTvTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        ButterKnife.bind(this);
        // The caller must supply "url"; it is parsed by Uri.parse when the page is loaded below.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        mTvTitleText.setText(title);
        // The name "imagelistener" must match window.imagelistener in the script built by
        // addImageClickListener; renaming either side silently stops image clicks from opening the
        // preview.
        mWvContent.addJavascriptInterface(new MJavascriptInterface(this), "imagelistener");
        mWvContent.getSettings().setJavaScriptEnabled(true);
        //开启 DOM storage API 功能
        mWvContent.getSettings().setDomStorageEnabled(true);
        // Needed for WebView to call onCreateWindow below when a page opens a new window.
        mWvContent.getSettings().setSupportMultipleWindows(true);
        //设置是否允许 WebView 访问文件数据
        mWvContent.getSettings().setAllowFileAccessFromFileURLs(false);
        mWvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //使页面支持双击变大变小功能
        mWvContent.getSettings().setUseWideViewPort(true);
        mWvContent.getSettings().setAllowFileAccess(true);
        // 设置可以支持缩放
        //可以进行放大缩小，可以缩放
        mWvContent.getSettings().setSupportZoom(true);
        //不显示放大缩小图标
        mWvContent.getSettings().setDisplayZoomControls(false);
        //设置是否使用flash 插件
        mWvContent.getSettings().setPluginState(WebSettings.PluginState.ON);
        //缩放至屏幕的大小
        mWvContent.getSettings().setLoadWithOverviewMode(true);
        //设置是否接受保存密码,如果设置false,webview将会不再保存密码
        mWvContent.getSettings().setSavePassword(true);
        mWvContent.getSettings().setSaveFormData(true);
        //设置是否启用地理定位
        mWvContent.getSettings().setGeolocationEnabled(true);
        // Lets scripts call window.open without a user tap, which also ends up in onCreateWindow.
        mWvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //打开新窗口而非直接跳转
        mWvContent.setWebChromeClient(new WebChromeClient() {

            // The child WebView is attached inside the parent, then passed back through the
            // WebViewTransport carried by resultMsg. sendToTarget must come after setWebView,
            // because it is what makes WebView load the popup's content into the child. Returning
            // true reports that a window was created.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                WebView newWebView = new WebView(BlankActivity.this);
                newWebView.getSettings().setJavaScriptEnabled(true);
                // 设置可以支持缩放
                newWebView.getSettings().setSupportZoom(true);
                // 设置出现缩放工具
                newWebView.getSettings().setBuiltInZoomControls(true);
                newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                newWebView.getSettings().setSupportMultipleWindows(true);
                view.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                // Keeps every link followed inside the popup in that same child WebView.
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }

            //网页请求定位时询问用户，本次有效
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Passes the requesting origin and the callback to BaseActivity's askLocation
                // before the default handling runs.
                askLocation(origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        mWvContent.loadUrl(Uri.parse(url).toString());
        //H5页面跳转重定向，并监听H5页面
        mWvContent.setWebViewClient(new MyWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断是否是网络URl(防止超链接跳转地图会打开其他软件)
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    //如果是网络URL则WebView自己加载
                    view.loadUrl(url);
                    //处理方式：false：由系统来加载、true否则自己加载
                    return true;
                } else {
                    //非http或者https协议的网址,由系统来加载网址
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //使用系统WebView时要拦截停止加载URL，否则会报ERR_UNKNOWN_URL_SCHEME错误
                    return true;
                }
            }

            // WebView calls this only on API 27 and later.
            @Override
            public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
                super.onSafeBrowsingHit(view, request, threatType, callback);
            }
        });
    }

    /**
     * Enables JavaScript at both the start and the end of each page, then injects the image-click
     * script once the page has finished. Only img elements that exist at that moment get handlers.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListener(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * The javascript: URL runs in the current page instead of navigating. For example, on a
         * page with three img elements, tapping the second calls openImage with that element's
         * src.
         */
        private void addImageClickListener(WebView webView) {
            // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "    objs[i].onclick=function()  " +
                    "    {  " +
                    "        window.imagelistener.openImage(this.src);  " +
                    "    }  " +
                    "}" +
                    "})()");
        }
    }


    @OnClick(R.id.btnTitleBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * js通信接口
     */
    public class MJavascriptInterface {
        private Context context;

        public MJavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * WebView calls bridge methods on its own background thread, so the activity launch is
         * moved onto the UI thread.
         */
        @JavascriptInterface
        public void openImage(final String img) {
            //跳转到图片预览界面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // BrowserActivity reads the image address back under the same "curImageUrl"
                    // key.
                    intent.putExtra("curImageUrl", img);
                    intent.setClass(BlankActivity.this, BrowserActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
