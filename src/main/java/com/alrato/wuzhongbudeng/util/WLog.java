/*
 * Debug logger under one tag; setting isOpenLog to false silences every call.
 */
package com.alrato.wuzhongbudeng.util;

import android.util.Log;

public class WLog {

    private static final String TAG = "wlog";
    public static boolean isOpenLog = true;

    public static void d(String msg){
        if(isOpenLog){
            Log.d(TAG, msg);
        }
    }

}
