// Stand-in for zhy okhttputils' RequestCall: runs one OkHttp request, blocking or async (answers on the main looper).
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request mRequest;
    private Call mCall;

    public RequestCall(Request request) { mRequest = request; }

    private synchronized Call newCall() {
        return mCall = OkHttpUtils.getOkHttpClient().newCall(mRequest);
    }

    public Response execute() throws IOException { return newCall().execute(); }

    /**
     * Unlike okhttputils, no onBefore or onAfter hook runs, and the id passed to callbacks is
     * always 0.
     */
    public <T> void execute(final Callback<T> callback) {
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) { deliver(callback, call, null, e); }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    deliver(callback, call, callback.parseNetworkResponse(response, 0), null);
                } catch (Exception e) {
                    deliver(callback, call, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(Callback<T> cb, Call call, T result, Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (e == null && !call.isCanceled()) cb.onResponse(result, 0);
            else cb.onError(call, e != null ? e : new IOException("Canceled"), 0);
        });
    }

    public synchronized void cancel() {
        if (mCall != null) mCall.cancel();
    }
}
