// Stand-in for zhy okhttputils' PersistentCookieStore: cookies kept per host in SharedPreferences.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * Unlike okhttputils, there is no in-memory cache: each call rereads this host's cookies from
     * plain text lines in SharedPreferences.
     */
    private Map<String, Cookie> load(HttpUrl url) {
        Map<String, Cookie> m = new LinkedHashMap<>();
        for (String s : mPrefs.getString(url.host(), "").split("\n")) {
            Cookie c = Cookie.parse(url, s);
            if (c != null && c.expiresAt() > System.currentTimeMillis()) m.put(c.name() + "@" + c.domain() + c.path(), c);
        }
        return m;
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> m = load(url);
        for (Cookie c : cookies) m.put(c.name() + "@" + c.domain() + c.path(), c);
        StringBuilder sb = new StringBuilder();
        for (Cookie c : m.values()) if (c.expiresAt() > System.currentTimeMillis()) sb.append(c).append('\n');
        mPrefs.edit().putString(url.host(), sb.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> r = new ArrayList<>();
        for (Cookie c : load(url).values()) if (c.matches(url)) r.add(c);
        return r;
    }
}
