/*
 * Shows a tool settings screen whose title and four labels are filled from string resources after
 * view injection, and the back button closes it.
 */
package com.telnetro.bus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;

public class SetToolSetActivity extends Activity {

  @BindView(R.id.btnTitleBack)
  ImageButton mBtnTitleBack;
  @BindView(R.id.btnTitleMenu)
  ImageButton mBtnTitleMenu;
  @BindView(R.id.btnTitleMore)
  ImageButton mBtnTitleMore;
  @BindView(R.id.tvTitleText)
  TextView mTvTitleText;
  @BindView(R.id.tvFlushSpeed)
  TextView mTvFlushSpeed;
  @BindView(R.id.tvModules)
  TextView mTvModules;
  @BindView(R.id.tvVibrate)
  TextView mTvVibrate;
  @BindView(R.id.tvIsClose)
  TextView mTvIsClose;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.set_tool_set);
    // bind must follow setContentView, because the fields are found in the inflated layout and
    // stay null until this call.
    ButterKnife.bind(this);
    mTvTitleText.setText(getResources().getString(R.string.tool_set));
    mTvFlushSpeed.setText(getResources().getString(R.string.flush_speed));
    mTvModules.setText(getResources().getString(R.string.modules));
    mTvVibrate.setText(getResources().getString(R.string.vibrate_tip));
    mTvIsClose.setText(getResources().getString(R.string.close_gps));
  }

  @OnClick(R.id.btnTitleBack)
  public void onClick(View v) {
    // Only the back button is bound to this handler, so any other id falls through and does
    // nothing.
    switch (v.getId()) {
      case R.id.btnTitleBack:
        finish();
        break;
    }
  }
}
