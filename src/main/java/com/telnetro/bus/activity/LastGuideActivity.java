package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;

/**
 * Last page of the guide and the launcher: the enter area opens the home screen.
 */
public class LastGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_guide);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.rl_to_main)
    public void onClick(View v) {
        startActivity(new Intent(this, MenuActivity.class));
        // Finishing means Back from the home screen does not return to the guide.
        finish();
    }
}
