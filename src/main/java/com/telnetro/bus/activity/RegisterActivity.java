/*
 * Drives a registration form. The get-code button is enabled only while the phone field holds 11
 * characters. Pressing it with a number that passes Utils.checkPhoneNumber starts a 60-second
 * countdown: a Timer thread queues messages to a main-thread Handler that rewrites the button
 * label, and stopTimer resets everything when the count reaches zero. The register button checks
 * that no field is empty and that both passwords match, then shows a success toast. Any touch
 * hides the soft keyboard first.
 */
package com.telnetro.bus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

/**用户注册类*/
public class RegisterActivity extends BaseActivity {
	
	@BindView(R.id.tvTitleText)			TextView mTvTitleText;
	@BindView(R.id.etPhone)				ClearEditText mEtPhoneNumber;
	@BindView(R.id.etPwd)				ClearEditText mEtPwd;
	@BindView(R.id.etNickName)			ClearEditText mEtNickName;
	@BindView(R.id.etSmsCode)			ClearEditText mEtCode;
	@BindView(R.id.btnGainCode)			Button mBtnGainCode;
	@BindView(R.id.et2Pwd)				ClearEditText mEt2Pwd;
	private InputMethodManager 			mInputMethodManager;
	private String 						mUserPhone;
	private String 						mUserPwd;
	private String 						mUserPwd2;
	private String 						mVerifyCode;
	private String						mNickName;
	private boolean						mIsLegal;
	/**
	 * Seconds left in the countdown: decremented on the Timer thread, read on the main thread by
	 * updateTextView, and put back to 60 by stopTimer.
	 */
	private int							count=60;				//倒计时时间
	
	private Timer 						mTimer = null;
    private TimerTask 					mTimerTask = null;
    
    private final static int UPDATE_TEXTVIEW = 0;
    
    /**
     * Created on the main thread with the activity, so handleMessage runs where the views may be
     * changed.
     */
    private Handler mHandler = new Handler() {
    	@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TEXTVIEW:
				updateTextView();
				break;
			default:
				break;
			}
			
			super.handleMessage(msg);
		}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ButterKnife.bind(this);
		
		mTvTitleText.setText(R.string.register_title);
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		validate();
	}
	
	/**对用户输入的合法性处理*/
	private void validate() {
		// Sets the button's state once before any typing, since the watcher fires only on changes.
		isVerifyEnabled();			//验证码可点击状态
		
		mEtPhoneNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isVerifyEnabled();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void isVerifyEnabled() {
		// Checks only the length; the real number check happens in onClick through
		// Utils.checkPhoneNumber.
		if(mEtPhoneNumber.getText().toString().length() == 11) {
			mBtnGainCode.setEnabled(true);
			mBtnGainCode.setBackgroundResource(R.drawable.opinion_submit_selector);
		} else {
			mBtnGainCode.setEnabled(false);
			mBtnGainCode.setBackgroundResource(R.drawable.opinion_submit_no);
		}
	}
	
	/**
	 * 对用户输入的信息处理
	 */
	@OnClick({R.id.btnTitleBack, R.id.btnGainCode, R.id.btnStartReg})
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		// Every field is read on each click, back included, before the button is known.
		mUserPhone = mEtPhoneNumber.getText().toString();
		mUserPwd = mEtPwd.getText().toString();
		mUserPwd2 = mEt2Pwd.getText().toString();
		mVerifyCode = mEtCode.getText().toString();
		mNickName = mEtNickName.getText().toString();
		mIsLegal = Utils.checkPhoneNumber(mUserPhone);
		switch (v.getId()) {
		case R.id.btnGainCode:
			if(!mIsLegal) {
				Utils.show(this, "请输入合法手机号");
			} else {
				startTimer();
				// startTimer's own stopTimer call enables the button, and startTimer then disables
				// it; this line repeats that and sets the greyed background.
				mBtnGainCode.setEnabled(false);
				mBtnGainCode.setBackgroundResource(R.drawable.opinion_submit_no);
			}
			break;
		case R.id.btnStartReg:
			// Only a length of zero counts as empty, so a field of spaces passes.
			if(mUserPhone.length() <= 0 || mUserPwd.length() <= 0 || mUserPwd2.length() <= 0 
					|| mVerifyCode.length() <= 0 || mNickName.length() <= 0) {
				Utils.show(this, "输入项不可为空");
			} else if(!mUserPwd.equals(mUserPwd2)) {
				Utils.show(this, "两次输入密码不一致!");
			} else {
				Utils.show(this, "注册成功");
			}
			break;
		case R.id.btnTitleBack:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void updateTextView() {
        // At zero, stopTimer resets count to 60, re-enables the inputs and puts the label back.
        if(count == 0) {
        	stopTimer();
        	mBtnGainCode.setText(getResources().getString(R.string.validate));
        	mBtnGainCode.setBackgroundResource(R.drawable.opinion_submit_selector);
        } else {
	    	// Pads to two digits: a count of 7 shows as "07", while 12 shows as "12".
	    	if(count < 10)
	    		mBtnGainCode.setText(String.format(getResources().getString(R.string.get_yz1), "0"+String.valueOf(count)));
	    	else	
	    		mBtnGainCode.setText(String.format(getResources().getString(R.string.get_yz1), ""+count));
        }
	}
	
	private void startTimer() {
		// Cancels any running countdown and resets count to 60, so pressing again restarts from
		// 60.
		stopTimer();
    	mEtPhoneNumber.setEnabled(false);
    	mEtPhoneNumber.setFocusable(false);
        mBtnGainCode.setEnabled(false);
        mEtCode.setEnabled(true);
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain(mHandler, UPDATE_TEXTVIEW);
                    // The message is queued before the decrement, so the handler normally reads
                    // the lowered value: about 59 after the first second, and 0 after the sixtieth
                    // tick, which stops the timer.
                    mHandler.sendMessage(message);
                    count--;
                }
            };
        }
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 1000, 1000);
    }
	
	private void stopTimer() {
        mEtPhoneNumber.setEnabled(true);
        // Making the field focusable in touch mode also makes it focusable again, undoing
        // setFocusable(false) in startTimer.
        mEtPhoneNumber.setFocusableInTouchMode(true);

        mBtnGainCode.setEnabled(true);
        if (mTimer != null) {
            // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped and
            // startTimer builds new ones.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }    
        count = 60;
        mBtnGainCode.setText(String.format(getResources().getString(R.string.get_yz1), ""+count));
    }
	
	@Override
	protected void onDestroy() {
		// Stops the ticks so no further label updates are queued once the activity is destroyed.
		stopTimer();
		super.onDestroy();
	}
	
	/**
	 * 点击屏幕键盘消失
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
					// The keyboard is hidden on the finger-down event and the event is still
					// dispatched below, so the tapped view still gets it.
					mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.dispatchTouchEvent(event);
	}
}
