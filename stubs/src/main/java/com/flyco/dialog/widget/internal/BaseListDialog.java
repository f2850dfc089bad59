// Stand-in for the list part of FlycoDialog's NormalListDialog and ActionSheetDialog, built in code.
package com.flyco.dialog.widget.internal;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class BaseListDialog extends Dialog {
    protected final LinearLayout mRoot;
    protected final TextView mTvTitle;
    protected final ListView mLv;
    private OnOperItemClickL mItemL;

    public BaseListDialog(Context context, String[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mTvTitle = new TextView(context);
        mTvTitle.setText("提示");
        mTvTitle.setTextSize(18);
        mTvTitle.setPadding(pad, pad, pad, pad);
        mRoot.addView(mTvTitle);
        mLv = new ListView(context);
        mLv.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        mLv.setOnItemClickListener((parent, view, position, id) -> {
            if (mItemL != null) mItemL.onOperItemClick(parent, view, position, id);
        });
        mRoot.addView(mLv);
        setContentView(mRoot);
    }

    public void setOnOperItemClickL(OnOperItemClickL l) { mItemL = l; }
}
