package com.alrato.wuzhongbudeng.main;

import android.app.Activity;

public class BuDengMainActivity extends Activity {
}
