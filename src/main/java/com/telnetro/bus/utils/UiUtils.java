/*
 * Varargs helpers that apply one visibility state or enabled flag to each given view in turn. A
 * null view in the array throws NullPointerException.
 */
package com.telnetro.bus.utils;

import android.view.View;

public class UiUtils {

    public static void setVisible(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void setGone(View... views) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE hides the view but keeps its layout space, unlike GONE.
     */
    public static void setInvisible(View... views) {
        for (View v : views) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    public static void setEnable(View... views) {
        for (View v : views) {
            v.setEnabled(true);
        }
    }

    public static void setDisable(View... views) {
        for (View v : views) {
            v.setEnabled(false);
        }
    }
}
