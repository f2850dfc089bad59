// Stand-in for FlycoDialog's NormalListDialog: a titled list of items to pick from.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.animation.LayoutAnimationController;

import com.flyco.dialog.widget.internal.BaseListDialog;

public class NormalListDialog extends BaseListDialog {
    public NormalListDialog(Context context, String[] items) {
        super(context, items);
    }

    public NormalListDialog title(String title) { mTvTitle.setText(title); return this; }

    public NormalListDialog layoutAnimation(LayoutAnimationController animation) {
        mLv.setLayoutAnimation(animation);
        return this;
    }
}
