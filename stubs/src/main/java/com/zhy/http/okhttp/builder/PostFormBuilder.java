// Stand-in for zhy okhttputils' PostFormBuilder: a form-encoded POST.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Only form fields are sent; okhttputils' PostFormBuilder also takes files, sent as multipart,
 * plus headers and a tag, none of which this stub has.
 */
public class PostFormBuilder {
    private String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public PostFormBuilder url(String url) { mUrl = url; return this; }

    public PostFormBuilder params(Map<String, String> params) { mParams.putAll(params); return this; }

    public PostFormBuilder addParams(String key, String val) { mParams.put(key, val); return this; }

    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : mParams.entrySet()) body.add(e.getKey(), e.getValue());
        return new RequestCall(new Request.Builder().url(mUrl).post(body.build()).build());
    }
}
