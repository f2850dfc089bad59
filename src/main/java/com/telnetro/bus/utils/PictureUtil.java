package com.telnetro.bus.utils;

import android.content.Context;

import java.io.File;

public class PictureUtil {

    /** The app's picture folder on external storage (internal when none), created if missing. */
    public static String getMyPetRootDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result of mkdirs is ignored. It is false both when the folder already exists and
        // when creation fails.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
