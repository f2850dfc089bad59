package com.telnetro.bus.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /** null when the text is not JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> c) {
        try {
            // Gson also returns null without throwing when json is null or empty.
            return GSON.fromJson(json, c);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
