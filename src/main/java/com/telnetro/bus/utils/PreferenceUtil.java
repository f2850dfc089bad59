/*
 * Static wrapper over the default SharedPreferences. init must run before any getter or commit,
 * because every method uses the shared sPrefs field. Each write calls commit, which saves before
 * returning.
 */
package com.telnetro.bus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App settings; init(Context) is called once by AppContext.
 */
public class PreferenceUtil {

    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String def) {
        return sPrefs.getString(key, def);
    }

    public static int getInt(String key, int def) {
        return sPrefs.getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sPrefs.getBoolean(key, def);
    }

    /**
     * commit blocks the calling thread until the write finishes, and its boolean result is
     * discarded.
     */
    public static void commitString(String key, String value) {
        sPrefs.edit().putString(key, value).commit();
    }

    public static void commitInt(String key, int value) {
        sPrefs.edit().putInt(key, value).commit();
    }

    public static void commitBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).commit();
    }
}
