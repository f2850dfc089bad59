/*
 * Provides a login screen that checks a phone number and password on the device and reports the
 * outcome with Utils.show messages. Clicks arrive through onClick: login runs checkUserEnter, the
 * register link opens RegisterActivity, and the back button finishes the screen.
 * dispatchTouchEvent hides the soft keyboard on every touch-down while still passing the touch on.
 */
package com.telnetro.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.ClearEditText;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tvTitleText)
    TextView mTvTitleText;
    @BindView(R.id.etPhoneNumber)
    ClearEditText mEtPhoneNumber;
    @BindView(R.id.etPwd)
    ClearEditText mEtPwd;

    /**
     * Overwritten from the input fields on each login attempt.
     */
    private String mUserPhone, mUserPwd;
    /**
     * Utils.checkPhoneNumber's verdict on the latest phone input.
     */
    private boolean mIsLegal;
    //软键盘管理类
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        mTvTitleText.setText(R.string.login);
        //获取InputMethodManager实例
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The phone field is listed here and gets a click listener from the binding, but its case does
     * nothing.
     */
    @OnClick({R.id.btnTitleBack, R.id.btnLogin, R.id.etPhoneNumber, R.id.tvRegister})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.etPhoneNumber:
                break;

            case R.id.tvRegister:
                Intent register = new Intent(this, RegisterActivity.class);
                startActivity(register);
                break;

            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.btnLogin:
                checkUserEnter();
                break;
        }
    }

    /**
     * 点击登陆按钮
     */
    private void checkUserEnter() {
        mUserPhone = mEtPhoneNumber.getText().toString();
        mUserPwd = mEtPwd.getText().toString();
        //校验手机号正则表达式
        mIsLegal = Utils.checkPhoneNumber(mUserPhone);

        try {

            // Both fields must be non-empty to get past the first test. A legal number then shows
            // success or a wrong-password message depending on the password, and an illegal number
            // shows the invalid-number message. For example, an empty phone with a filled password
            // shows "手机号或密码不能为空".
            if (mUserPhone.length() > 0 && mUserPwd.length() > 0) {
                if (mUserPhone.length() <= 0) {
                    Utils.show(this, "手机号不能为空");
                } else if (mUserPwd.length() <= 0) {
                    Utils.show(this, "密码不能空");
                } else if (mIsLegal && mUserPwd.length() > 0) {
                    if (mUserPwd.equals("PASSWORD_PLACEHOLDER")) {
                        Utils.show(this, "登录成功!");
                    } else {
                        Utils.show(this, "密码输入错误!");
                    }
                } else {
                    Utils.show(this, "请输入合法的手机号");
                }
            } else {
                Utils.show(this, "手机号或密码不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听用户触屏事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Runs for every touch before the views get it. Hiding the keyboard on ACTION_DOWN and
        // then calling super means that a tap on the login button both closes the keyboard and
        // clicks. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // getCurrentFocus is null when nothing has focus, so both checks guard the call.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }
}
