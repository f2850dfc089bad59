// Stand-in helper (not in AMap's SDK): GETs restapi.amap.com/amap/<path> off the main thread, answers on the main looper.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public final class AMapRest {
    /** Builds the result from the reply; json is null when the server has no data (HTTP 404). */
    public interface Parser<T> {
        T parse(JSONObject json) throws Exception;
    }

    public interface Answer<T> {
        void answer(T result, int rCode);
    }

    public static <T> void get(final String path, final Parser<T> parser, final Answer<T> answer) {
        new Thread(() -> {
            T result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://restapi.amap.com/amap/" + path).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                int http = c.getResponseCode();
                if (http == 404) {
                    result = parser.parse(null);
                } else if (http != 200) {
                    throw new IOException("HTTP " + http);
                } else {
                    try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                        result = parser.parse(new JSONObject(s.useDelimiter("\\A").next()));
                    }
                }
            } catch (IOException e) {
                code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
            } catch (Exception e) {
                code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
            }
            final T r = code == AMapException.CODE_AMAP_SUCCESS ? result : null;
            final int rc = code;
            new Handler(Looper.getMainLooper()).post(() -> answer.answer(r, rc));
        }).start();
    }
}
