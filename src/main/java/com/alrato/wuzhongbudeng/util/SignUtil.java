/*
 * Signs request parameters: keys are sorted, joined as key=value pairs with &, a fixed app secret
 * pair is appended and the MD5 hex of that string is the signature. Values are not URL-encoded,
 * since both calls to buildKeyValue pass false.
 */
package com.alrato.wuzhongbudeng.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtil {

    public static String obtainSign(Map<String, String> params) throws Exception {
        String param = buildRequestParam(params);
        WLog.d("待签名数据："+param);
        return MD5Util.makeMD5(param + "&appSecret=YOUR_APP_SECRET");
    }

    private static String buildRequestParam(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // 排序
        Collections.sort(keys);

        StringBuilder builder = new StringBuilder();
        // The loop stops before the last key so no trailing & is written; e.g. {b=2, a=1} gives
        // a=1&b=2.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            builder.append(buildKeyValue(key, params.get(key), false));
            builder.append("&");
        }
        // With an empty map keys.size() - 1 is -1, so this get throws IndexOutOfBoundsException.
        String tailKey = keys.get(keys.size() - 1);
        builder.append(buildKeyValue(tailKey, params.get(tailKey), false));

        return builder.toString();
    }

    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder builder = new StringBuilder();
        builder.append(key);
        builder.append("=");
        if (isEncode) {
            try {
                builder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                builder.append(value);
            }
        } else {
            builder.append(value);
        }
        return builder.toString();
    }
}
