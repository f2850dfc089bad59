/*
 * Sends JSON payloads over HTTP through the OkHttpUtils wrapper and reports each outcome to one
 * registered IHttpResponse listener. The first getInstance call builds a client with 10-second
 * connect and read timeouts and a persistent cookie jar, then installs it into OkHttpUtils.
 * postString sends the JSON as the request body, while post sends it as a form field named data.
 * Each of the four request methods turns a map into JSON and picks an endpoint and a fixed result
 * code, 7 to 10. On success the listener gets that code and the response text; on failure it gets
 * 1111 and an empty string.
 */
package com.telnetro.bus.task;

import com.telnetro.bus.api.Api;
import com.telnetro.bus.app.AppContext;
import com.telnetro.bus.base.IHttpResponse;
import com.telnetro.bus.utils.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * des:新用OkHttp框架
 */
public class OkHttpRequest {
    private static OkHttpRequest sInstance = null;
    /**
     * The install and use requests and getAbsoluteUrl append their paths to this base.
     */
    private static String BASE_URL = "http://203.0.113.10:5566/AppStats";

    private OkHttpRequest() {
        initOkHttpClient();
    }

    private void initOkHttpClient() {
        //使用cookieJar管理cookie
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(AppContext.getInstance()));
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar) //使用cookieJar管理cookie
                .build();

        // Runs only when getInstance creates a new object, which happens while sInstance is still
        // null.
        OkHttpUtils.initClient(okHttpClient);
    }

    public static OkHttpRequest getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpRequest();
        }

        return sInstance;
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    /**
     * Only one listener is held; setting another replaces it. Both callbacks read this field when
     * they fire, so a request reports to whichever listener is current at that moment.
     */
    private IHttpResponse mOnHttpResponseListener;
    public void setOnHttpResponseListener(IHttpResponse listener) {
        mOnHttpResponseListener = listener;
    }

    /**
     * @param url
     * @param postStr 这里是Json字符串
     */
    public void postString(String url, String postStr, final int result_code) {
        OkHttpUtils
                .postString()
                .url(url)
                .content(postStr)
                .mediaType(MediaType.parse("Content-Type; application/json"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        // The try also catches exceptions thrown by the listener, so this error
                        // callback does not propagate them; the error path in post has no such
                        // guard.
                        try {
                            if (mOnHttpResponseListener != null) {
                                mOnHttpResponseListener.OnHttpResponse(1111, "");
                            }

                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        // With no listener set, the response text is dropped.
                        if (mOnHttpResponseListener != null) {
                            mOnHttpResponseListener.OnHttpResponse(result_code, json);
                        }
                    }
                });
    }

    public void post(String url, String jsonStr, final int result_code) {
        OkHttpUtils
                .post()
                .url(url)
                .addParams("data", jsonStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        // Failure is reported as code 1111 with an empty body, whatever
                        // result_code the caller passed.
                        if (mOnHttpResponseListener != null) {
                            mOnHttpResponseListener.OnHttpResponse(1111, "");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        if (mOnHttpResponseListener != null) {
                            mOnHttpResponseListener.OnHttpResponse(result_code, json);
                        }
                    }
                });
    }


    public void reqInstallApp(Map<String, Object> map) {
        String jsonStr = JsonUtil.toJson(map);
        // JsonUtil.toJson turns the map into the request body. For example, reqInstallApp posts to
        // BASE_URL plus /API/AppInstall and reports code 7 on success.
        postString(BASE_URL + "/API/AppInstall", jsonStr, 7);
    }

    public void reqUseApp(Map<String, Object> map) {
        String jsonStr = JsonUtil.toJson(map);
        postString(BASE_URL + "/API/AppUse", jsonStr, 8);
    }

    public void submitComplaintPic(Map<String, Object> map) {
        String jsonStr = JsonUtil.toJson(map);
        // Complaints and suggestions go to URLs from Api instead of BASE_URL, with codes 9 and 10,
        // and send the JSON as the data form field instead of the body.
        post(Api.COMPLAINT_URL, jsonStr, 9);
    }

    public void submitMessageOpinion(Map<String, Object> map) {
        String jsonStr = JsonUtil.toJson(map);
        post(Api.SUGGEST_URL, jsonStr, 10);
    }

}
