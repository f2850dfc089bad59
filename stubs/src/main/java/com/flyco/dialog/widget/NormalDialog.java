// Stand-in for FlycoDialog's NormalDialog: title, content and one or two buttons.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public static final int STYLE_TWO = 1;

    public NormalDialog(Context context) {
        super(context);
    }

    /** STYLE_TWO centres title and content; otherwise they start at the left. */
    public NormalDialog style(int style) {
        int g = style == STYLE_TWO ? Gravity.CENTER : Gravity.START;
        mTvTitle.setGravity(g);
        mTvContent.setGravity(g);
        return this;
    }
}
