package com.telnetro.bus.widget.dialog;

import android.content.Context;

/** One shared modal wait dialog with a message; dismiss does nothing when none is showing. */
public class LoadDialog {

    private static LzProgressDialog sDialog;

    public static void show(Context context, String message) {
        // Any dialog still up is closed first, so only one is held and shown at a time.
        dismiss(context);
        sDialog = LzProgressDialog.createDialog(context);
        sDialog.setMessage(message);
        sDialog.show();
    }

    public static void dismiss(Context context) {
        if (sDialog != null && sDialog.isShowing())
            sDialog.dismiss();
        sDialog = null;
    }
}
