/*
 * Each request runs on a new plain thread through the shared request method, and the body bytes
 * are posted to the caller's handler under the caller's what code. get builds a query URL and can
 * add Basic auth. appStatis posts a JSON body to the URL exactly as given.
 */
package com.telnetro.bus.utils;

import android.os.Handler;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.telnetro.bus.bean.AppBundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP on a worker thread; the reply body (null on failure) goes to the handler as Message(what, byte[]).
 * Relative paths are for HTTP-mode cities and go to the current city's server address.
 */
public class HttpUtil {

    private static final int TIMEOUT = 10000;

    public static void get(String url, final String auth, RequestParams params, final Handler h, final int what) {
        // The prefix is looked up on the caller's thread, before the worker thread starts.
        if (!url.startsWith("http")) {
            url = AppBundle.getCurrentCityInfo().getServerIP() + url;
        }
        // params are appended as a URL-encoded query string before the thread starts.
        final String fullUrl = AsyncHttpClient.getUrlWithQueryString(true, url, params);
        new Thread() {
            @Override
            public void run() {
                // The request runs on the worker thread, but the message is delivered on the
                // handler's own thread.
                h.obtainMessage(what, request(fullUrl, auth, null)).sendToTarget();
            }
        }.start();
    }

    public static void appStatis(final String url, final String json, final Handler h, final int what) {
        new Thread() {
            @Override
            public void run() {
                // The url gets no city prefix here, and the request is always a POST without auth.
                h.obtainMessage(what, request(url, null, json)).sendToTarget();
            }
        }.start();
    }

    private static byte[] request(String url, String auth, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (auth != null) {
                // auth is written as user/password, and only the first slash becomes a colon
                // before Base64, so "a/b/c" is sent as "a:b/c". NO_WRAP keeps the header value on
                // one line.
                String token = Base64.encodeToString(auth.replaceFirst("/", ":").getBytes("UTF-8"), Base64.NO_WRAP);
                conn.setRequestProperty("Authorization", "Basic " + token);
            }
            if (json != null) {
                // POST and doOutput are set before getOutputStream, and the body is encoded in
                // UTF-8 to match the declared charset.
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream os = conn.getOutputStream();
                os.write(json.getBytes("UTF-8"));
                os.close();
            }
            // Any status outside 200 to 299, for example 404 or 304, returns null just as a
            // network error does, so callers cannot tell the two apart.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            is.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return and the exception path, so the
            // connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
