// Stand-in for zhy okhttputils' PostStringBuilder: a POST whose body is one string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Unlike the library, no headers, tag or id.
 */
public class PostStringBuilder {
    private String mUrl, mContent;
    private MediaType mMediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder url(String url) { mUrl = url; return this; }

    public PostStringBuilder content(String content) { mContent = content; return this; }

    public PostStringBuilder mediaType(MediaType mediaType) { mMediaType = mediaType; return this; }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(mUrl)
                .post(RequestBody.create(mMediaType, mContent)).build());
    }
}
