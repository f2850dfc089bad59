// Stand-in for FlycoDialog's ActionSheetDialog: items and a cancel row at the bottom of the screen.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.internal.BaseListDialog;

/**
 * animateView is ignored here, unlike FlycoDialog, which animates that view as the sheet shows.
 */
public class ActionSheetDialog extends BaseListDialog {
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, items);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(18);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 30, 0, 30);
        cancel.setOnClickListener(v -> dismiss());
        mRoot.addView(cancel);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        mTvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
