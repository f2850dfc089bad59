/*
 * Shows a screen whose only behaviour is setting its title text and finishing when the back button
 * is pressed.
 */
package com.telnetro.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;

public class OfficalCarActivity extends BaseActivity {

	@BindView(R.id.tvTitleText)		TextView 				mTvTitle;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offical_car);
		ButterKnife.bind(this);
		
		mTvTitle.setText(getString(R.string.offical_car));
	}
	

	@OnClick(R.id.btnTitleBack)
	public void onClick(View v) {
		// Only the back button is bound to this method, so the default case is never reached
		// through the binding.
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		default:
			break;
		}
	}
}
