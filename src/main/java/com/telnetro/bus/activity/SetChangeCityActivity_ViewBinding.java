/*
 * Fills SetChangeCityActivity's @BindView fields from a root view and sets them back to null in
 * unbind. No click listeners are attached here, so unbind only clears the fields. The one-argument
 * constructor searches the activity window's decor view.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class SetChangeCityActivity_ViewBinding implements Unbinder {
  private SetChangeCityActivity target;

  @UiThread
  public SetChangeCityActivity_ViewBinding(SetChangeCityActivity target) {
    // The layout must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetChangeCityActivity_ViewBinding(SetChangeCityActivity target, View source) {
    this.target = target;

    // Each id must exist under source and match the field's widget type.
    target.mBtnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    target.mBtnTitleMore = Utils.findRequiredViewAsType(source, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mLvCity = Utils.findRequiredViewAsType(source, R.id.lvCity, "field 'mLvCity'", ListView.class);
    target.mBtnChange = Utils.findRequiredViewAsType(source, R.id.btnChange, "field 'mBtnChange'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetChangeCityActivity target = this.target;
    // A second unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the bindings as cleared before the fields are nulled.
    this.target = null;

    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mLvCity = null;
    target.mBtnChange = null;
  }
}
