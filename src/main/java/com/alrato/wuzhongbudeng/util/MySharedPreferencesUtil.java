/*
 * Wraps one private preferences file. putData picks the typed setter from the value's runtime
 * type, and getData picks the getter from the default value's type, so a key must be read with a
 * default of the type it was stored with.
 */
package com.alrato.wuzhongbudeng.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values stored and read by their runtime type (String, Integer, Boolean, Float, Long).
 */
public class MySharedPreferencesUtil {

    private static final String FILE_NAME = "wuzhong_module";

    public static void putData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything else, null included, is stored as text via String.valueOf, so null becomes
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // A default of any type not matched above fails this cast unless it is a String.
        return sp.getString(key, (String) defValue);
    }
}
