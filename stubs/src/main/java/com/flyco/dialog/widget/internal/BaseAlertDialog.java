// Stand-in for FlycoDialog's BaseAlertDialog: title, content and one or two buttons, built in code.
package com.flyco.dialog.widget.internal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * Built from plain TextViews with no show or dismiss animation, while FlycoDialog's alert dialogs
 * animate in and out.
 */
@SuppressWarnings("unchecked")
public class BaseAlertDialog<T extends BaseAlertDialog<T>> extends Dialog {
    protected final TextView mTvTitle, mTvContent;
    private final TextView[] mBtns = new TextView[2];
    private final OnBtnClickL[] mBtnLs = new OnBtnClickL[2];

    public BaseAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context), bar = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(dp(280));
        mTvTitle = text(root, 18, "温馨提示");
        mTvContent = text(root, 15, null);
        root.addView(bar);
        for (int i = 0; i < 2; i++) {
            final int n = i;
            mBtns[i] = text(bar, 15, i == 0 ? "取消" : "确定");
            mBtns[i].setGravity(Gravity.CENTER);
            mBtns[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mBtns[i].setOnClickListener(v -> {
                if (mBtnLs[n] != null) mBtnLs[n].onBtnClick(); else dismiss();
            });
        }
        setContentView(root);
    }

    private int dp(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    private TextView text(LinearLayout parent, float sp, String s) {
        TextView tv = new TextView(getContext());
        tv.setPadding(dp(16), dp(12), dp(16), dp(12));
        tv.setTextSize(sp);
        tv.setText(s);
        parent.addView(tv);
        return tv;
    }

    public T title(String title) { mTvTitle.setText(title); return (T) this; }

    public T content(String content) { mTvContent.setText(content); return (T) this; }

    public T titleTextSize(float sp) { mTvTitle.setTextSize(sp); return (T) this; }

    /**
     * Only the right button is shown or hidden here, whereas FlycoDialog's dialogs take one to
     * three buttons, including a middle one this stub lacks.
     */
    public T btnNum(int num) {
        mBtns[1].setVisibility(num > 1 ? View.VISIBLE : View.GONE);
        return (T) this;
    }

    public T btnText(String... texts) {
        for (int i = 0; i < texts.length && i < 2; i++) mBtns[i].setText(texts[i]);
        return (T) this;
    }

    public T btnTextColor(int... colors) {
        for (int i = 0; i < colors.length && i < 2; i++) mBtns[i].setTextColor(colors[i]);
        return (T) this;
    }

    public T btnTextSize(float... sizes) {
        for (int i = 0; i < sizes.length && i < 2; i++) mBtns[i].setTextSize(sizes[i]);
        return (T) this;
    }

    /** One listener: left button; two: left, right. Without a listener a button just dismisses. */
    public void setOnBtnClickL(OnBtnClickL... ls) {
        System.arraycopy(ls, 0, mBtnLs, 0, Math.min(ls.length, 2));
    }

    public void superDismiss() { super.dismiss(); }
}
